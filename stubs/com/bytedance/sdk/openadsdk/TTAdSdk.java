// Stand-in for the Pangle (穿山甲) ad SDK, which cannot be had here: no network, each load delivers one blank ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context) {
        manager = new TTAdManager(context.getApplicationContext());
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
