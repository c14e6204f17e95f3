package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the AdMob banner view (the ad service is not served here): an empty frame that
 * never loads an ad.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request; AdMob's would fetch a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
