// Stand-in for the Bmob cloud SDK, which cannot be had here: it keeps the application context and nothing more.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    private static Context applicationContext;

    public static void initialize(Context context, String applicationId) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
