/*
 * Creates one shared instance on first use and forwards tagged requests to AppController's queue,
 * so both paths use the same Volley queue.
 */
package com.dorbeto.data;

import android.content.Context;

import com.android.volley.Request;
import com.dorbeto.controller.AppController;

/**
 * Hands tagged requests to the application's Volley queue.
 */
public class AppSingleton {

    private static AppSingleton mAppSingletonInstance;

    /**
     * The context is ignored; synchronized keeps two threads from creating two instances.
     */
    public static synchronized AppSingleton getInstance(Context context) {
        if (mAppSingletonInstance == null) {
            mAppSingletonInstance = new AppSingleton();
        }
        return mAppSingletonInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        AppController.getInstance().addToRequestQueue(req);
    }
}
