package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp ad (not served here): it never loads, so showing it shows nothing.
 */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void onResume() {
    }

    public void loadAd() {
    }

    public boolean showAd() {
        // Always false, unlike StartApp's after loading.
        return false;
    }
}
