/*
 * Checks that the launcher's integral button starts integralActivity and that the new screen shows
 * a balance of 5 in its jifen view.
 */
package com.example.wenyu.integral;

import android.content.Intent;
import android.widget.TextView;

import com.example.wenyu.R;
import com.example.wenyu.home.homeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class integralActivityTest {

    @Test
    public void launcherEntryOpensThePointsScreenWithTheStartingBalance() {
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        home.findViewById(R.id.integral).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(integralActivity.class.getName(), next.getComponent().getClassName());
        // The points screen is built from the started intent, as the launcher would open it.
        integralActivity points = Robolectric.buildActivity(integralActivity.class, next).setup().get();
        assertEquals("5", ((TextView) points.findViewById(R.id.jifen)).getText().toString());
    }
}
