package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener (the ad service is not served here). No ad loads, so no
 * method is ever called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
