/*
 * Subclasses call defineStatusManager before loading; the manager reports back through onLoaded,
 * which logs the photo status count, or onFailed.
 */
package com.VallaNia.activities;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.VallaNia.util.StatusManager;

public class BaseActivity extends AppCompatActivity implements StatusManager.Callback {

    public StatusManager statusManager;

    /**
     * onLoaded reads statusManager, so this must run before any load completes.
     */
    public void defineStatusManager() {
        statusManager = new StatusManager(this, this);
    }

    @Override
    public void onLoaded() {
        Log.e("LOADED", "OnLoaded");
        Log.e("LOADED", "" + statusManager.getPhotoStatuses().size());

    }

    @Override
    public void onFailed(String message) {
        Log.e("FAILED", "onFailed");

    }
}
