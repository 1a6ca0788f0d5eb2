package com.example.wenyu.home;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the ad SDK's manager; the Application starts it.
 */
public class TTAdManagerHolder {

    public static void init(Context context) {
        TTAdSdk.init(context);
    }

    /**
     * Call only after init, which the Application runs at start.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
