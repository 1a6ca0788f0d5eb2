// Stand-in for the Android support library's v4 FragmentActivity: an Activity whose support
// fragment manager hands on to the platform's.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        // Each call makes a new wrapper, where the support library returns the same manager every
        // time.
        return new FragmentManager(getFragmentManager());
    }
}
