package com.example.wenyu;

import android.util.Log;

/**
 * Logs under the app's tag.
 */
public class LogUtil {
    /**
     * Every message goes at info level.
     */
    public static void i(String message) {
        Log.i("wenyu", message);
    }
}
