/*
 * Keeps a static reference to the running Application, set in onCreate, so code without a Context
 * can reach the shared queue through getInstance. The queue is built on the first
 * addToRequestQueue call from the application context, so it holds no activity.
 */
package com.VallaNia;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue that the screens share. It is made the first time a request is added.
 */
public class App extends Application {

    private static App mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
