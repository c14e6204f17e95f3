/*
 * The background scan starts in the constructor, so results arrive without any further call once
 * an instance exists. The scan keeps files ending in .jpg, .jpeg or .png, ignoring case. It then
 * calls onLoaded whenever the folder could be listed, even when the folder holds no photos, and
 * calls onFailed when it could not be listed.
 */
package com.VallaNia.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the photo statuses that WhatsApp keeps on external storage. The folder is read off the main
 * thread; the callback then runs on the main thread.
 */
public class StatusManager {

    public interface Callback {
        void onLoaded();

        void onFailed(String message);
    }

    /**
     * This list is filled on the worker thread. It should be read only after onLoaded, because
     * posting to the Handler orders the worker's writes before the callback runs.
     */
    private final ArrayList<File> photoStatuses = new ArrayList<File>();

    public StatusManager(Context context, final Callback callback) {
        // This Handler posts to the main looper, so the callbacks run on the main thread whatever
        // thread built the manager.
        final Handler handler = new Handler(context.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final File folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
                // listFiles returns null when the folder is missing or cannot be read. That null
                // is what selects onFailed below.
                final File[] files = folder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String name = file.getName().toLowerCase();
                        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                            photoStatuses.add(file);
                        }
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (files == null) {
                            callback.onFailed("WhatsApp status folder is missing: " + folder);
                        } else {
                            callback.onLoaded();
                        }
                    }
                });
            }
        }.start();
    }

    public ArrayList<File> getPhotoStatuses() {
        return photoStatuses;
    }
}
