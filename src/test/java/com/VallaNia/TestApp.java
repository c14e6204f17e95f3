/*
 * Starts the app with one service action made unbindable.
 */
package com.VallaNia;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric: Audience Network asks for the advertising-id service as it starts,
 * and Robolectric would hand it a null binder.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // Must come before super.onCreate(), so the bind attempted during startup is refused.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
