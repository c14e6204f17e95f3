package com.VallaNia;

import static org.robolectric.Shadows.shadowOf;

import com.android.volley.Request;

/**
 * The app under Robolectric: Audience Network asks for the advertising-id service as it starts,
 * and Robolectric would hand it a null binder. It keeps the last request put on the shared queue.
 */
public class TestApp extends App {

    static Request<?> last;

    @Override
    public <T> void addToRequestQueue(Request<T> req) {
        last = req;
        super.addToRequestQueue(req);
    }

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
