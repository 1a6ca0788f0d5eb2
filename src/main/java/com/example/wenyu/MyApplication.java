package com.example.wenyu;

import android.app.Application;

/**
 * Starts what the screens assume is ready before any of them opens.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
