package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request (the ad service is not served here): it carries nothing, and
 * no ad is ever loaded with it.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * Builds an empty request; AdMob's builder carries targeting such as keywords.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
