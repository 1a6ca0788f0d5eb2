/*
 * Checks, under Robolectric, that LaunchActivity and SampleActivity each create, start and resume
 * without error and put a LinearLayout as the root of their content view.
 */
package cn.hx.plugin.ui.demo;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    private static void assertOpensWithLayout(Class<? extends Activity> type) {
        // setup drives the activity through create, start and resume, so its layout is inflated
        // before the content frame is inspected.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
    }

    @Test
    public void launchAndSampleActivitiesOpenWithTheirLayouts() {
        assertOpensWithLayout(LaunchActivity.class);
        assertOpensWithLayout(SampleActivity.class);
    }
}
