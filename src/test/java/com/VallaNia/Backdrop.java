package com.VallaNia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * What the tests share: the backend stand-in serving a test's own data folder, and waiting for
 * answers that Volley and Glide deliver on the (paused) main looper.
 */
public class Backdrop {

    public static File serve(File data) throws Exception {
        Backend.serve(data);
        return data;
    }

    public static void write(File data, String hostAndPath, String text) throws Exception {
        File file = new File(data, hostAndPath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(File data, String hostAndPath) throws Exception {
        return new String(Files.readAllBytes(new File(data, hostAndPath).toPath()), StandardCharsets.UTF_8);
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
