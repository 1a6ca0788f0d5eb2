/*
 * Checks the launcher's entry buttons, and that creating it sets up the backend and ad SDKs, marks
 * the app started and asks for READ_PHONE_STATE among its permissions. The app's folders are only
 * checked after grantAsked has answered that request as granted.
 */
package com.example.wenyu.home;

import android.Manifest;
import android.widget.Button;

import com.example.wenyu.AppStart;
import com.example.wenyu.Constant;
import com.example.wenyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import cn.bmob.v3.Bmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class homeActivityTest {

    @Test
    public void launcherShowsItsEntries() {
        homeActivity activity = Robolectric.buildActivity(homeActivity.class).setup().get();
        assertEquals("简谱钢琴", ((Button) activity.findViewById(R.id.piano)).getText().toString());
        assertEquals("舒尔特方格", ((Button) activity.findViewById(R.id.shuerte)).getText().toString());
        assertNotNull(activity.findViewById(R.id.content));
    }

    @Test
    public void startInitialisesTheSdksAndMakesTheFoldersOnceGranted() {
        homeActivity activity = Robolectric.buildActivity(homeActivity.class).setup().get();
        // Creating the launcher alone must set up both SDKs and set Constant.isStartMain.
        assertNotNull(Bmob.getApplicationContext());
        assertNotNull(TTAdManagerHolder.get().createAdNative(activity));
        assertTrue(Constant.isStartMain);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));

        // The folders are expected only once the request is answered, so the grant comes before
        // the directory checks.
        AppStart.grantAsked(activity);
        for (String folder : new String[]{Constant.homePath, Constant.pcmPath, Constant.mixPath, Constant.cutPath,
                Constant.txtPath}) {
            assertTrue(folder, new File(folder).isDirectory());
        }
    }
}
