package com.example.wenyu;

import android.app.Application;

import com.example.wenyu.home.TTAdManagerHolder;

import org.litepal.LitePal;
import org.xutils.x;

import cn.bmob.v3.Bmob;

/**
 * Starts what the screens assume is ready before any of them opens: the database, the download
 * library, the cloud SDK's context and the ad SDK.
 */
public class MyApplication extends Application {

    /**
     * Runs once per process, before any Activity is created, so the screens can use these SDKs
     * without setting them up.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        x.Ext.init(this);
        Bmob.initialize(this, "");
        TTAdManagerHolder.init(this);
    }
}
