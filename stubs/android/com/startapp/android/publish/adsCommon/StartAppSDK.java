package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK (not served here): initialising it does nothing.
 */
public class StartAppSDK {

    /**
     * Does nothing; StartApp's sets up its ads.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
