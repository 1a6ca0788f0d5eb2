package com.example.wenyu.home;

import android.widget.Button;

import com.example.wenyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class homeActivityTest {

    @Test
    public void launcherShowsItsEntries() {
        homeActivity activity = Robolectric.buildActivity(homeActivity.class).setup().get();
        assertEquals("简谱钢琴", ((Button) activity.findViewById(R.id.piano)).getText().toString());
        assertEquals("舒尔特方格", ((Button) activity.findViewById(R.id.shuerte)).getText().toString());
        assertNotNull(activity.findViewById(R.id.content));
    }
}
