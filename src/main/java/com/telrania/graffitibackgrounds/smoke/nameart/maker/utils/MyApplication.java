/*
 * Sets up app-wide services once the process starts. onCreate records the instance for static
 * access and initializes the Parse SDK from string resources. Network requests share one Volley
 * queue.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.parse.Parse;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.R;

/**
 * The app's Application: connects Parse to the backend and holds the one Volley request queue.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        mInstance = this;
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    /**
     * The queue is made on the first request.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is created on first use rather than in onCreate, so none exists until a
        // request is added.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        mRequestQueue.add(request);
    }
}
