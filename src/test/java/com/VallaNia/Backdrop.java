/*
 * Files written under a test's data folder are laid out as host/path, matching the urls the app
 * requests, and Backend.serve answers from that folder. waitUntil runs the main looper itself
 * between polls, so callbacks posted there actually run. pending and retries read the app's Volley
 * queue through reflection on App's mRequestQueue field. leftBeforeTheAnswer combines them to show
 * pages, remove them and then let their requests finish.
 */
package com.VallaNia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * What the tests share: the backend stand-in serving a test's own data folder, and waiting for
 * answers that Volley and Glide deliver on the (paused) main looper.
 */
public class Backdrop {

    /**
     * The folder is returned so a call can be nested, as in write(serve(root), ...).
     */
    public static File serve(File data) throws Exception {
        Backend.serve(data);
        return data;
    }

    public static void write(File data, String hostAndPath, String text) throws Exception {
        File file = new File(data, hostAndPath);
        // The parent folders are created so a nested host/path works. Files.write replaces any
        // existing file.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(File data, String hostAndPath) throws Exception {
        return new String(Files.readAllBytes(new File(data, hostAndPath).toPath()), StandardCharsets.UTF_8);
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 20 ms sleep give about ten seconds before failing. idle runs the tasks
        // already posted, and the sleep lets worker threads for network and decoding post more.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The requests in the app's Volley queue that are not finished yet. */
    static List<Request<?>> pending() throws Exception {
        Field queue = App.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        List<Request<?>> requests = new ArrayList<>();
        ((RequestQueue) queue.get(App.getInstance())).cancelAll(request -> !requests.add(request));
        return requests;
    }

    /** How often each unfinished request in the app's Volley queue would retry after timeouts. */
    static List<Integer> retries() throws Exception {
        List<Integer> retries = new ArrayList<>();
        for (Request<?> request : pending()) {
            int n = 0;
            try {
                // This counts the successful retry calls before the policy throws. A policy
                // allowing one retry passes once, so n becomes 1, and then throws, so 1 is
                // recorded. A policy allowing none throws at once and records 0.
                for (; ; n++) {
                    request.getRetryPolicy().retry(new TimeoutError());
                }
            } catch (VolleyError e) {
                retries.add(n);
            }
        }
        return retries;
    }

    /**
     * Shows the pages, takes them away before their answers are handled, then lets the answers
     * arrive. Gives how often each page's request would retry after timeouts.
     */
    public static List<Integer> leftBeforeTheAnswer(Fragment... pages) throws Exception {
        // Each call builds a fresh activity. commitNow attaches the pages synchronously, so their
        // requests are already queued when retries() reads the queue.
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        for (Fragment page : pages) {
            fm.beginTransaction().add(android.R.id.content, page).commitNow();
        }
        List<Integer> retries = retries();
        for (Fragment page : pages) {
            fm.beginTransaction().remove(page).commitNow();
        }
        // An empty queue means every request has been answered or dropped after its page was
        // removed.
        waitUntil(() -> pending().isEmpty());
        return retries;
    }
}
