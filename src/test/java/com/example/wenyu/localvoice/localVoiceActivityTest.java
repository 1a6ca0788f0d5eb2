/*
 * Covers the saved-works screen: the empty state, listing only the audio files in homePath,
 * opening one, and deleting one after confirmation. openFromLauncher reaches the screen through
 * homeActivity with its permission requests granted, and the names and row helpers find rows by
 * their shown file name rather than by position, so the tests do not depend on list order. The
 * @Before method clears files under homePath so each test sees only what it writes.
 */
package com.example.wenyu.localvoice;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.wenyu.AppStart;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.homeActivity;
import com.example.wenyu.home.ttsContentActivity;
import com.example.wenyu.localmusic.localMusicActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class localVoiceActivityTest {

    /** Opens 我的作品 from the launcher, permissions allowed. */
    private static localVoiceActivity openFromLauncher() {
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        AppStart.grantAsked(home);
        home.findViewById(R.id.localVoice).performClick();
        return Robolectric.buildActivity(localVoiceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Walks the view tree depth first and collects every view whose id is name, in layout order.
     */
    private static List<TextView> names(View view) {
        List<TextView> found = new ArrayList<>();
        if (view.getId() == R.id.name) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(names(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static View row(localVoiceActivity screen, String name) {
        for (TextView shown : names(screen.mRecyclerView)) {
            if (shown.getText().toString().equals(name)) {
                // The row is the name view's grandparent, where voiceItem and detele are looked
                // up; a name that isn't shown fails the test.
                return (View) shown.getParent().getParent();
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** Voices other tests saved are not this user's. */
    @Before
    public void noVoicesYet() {
        // Only plain files are deleted, folders stay; a missing homePath gives null, which the
        // loop condition covers.
        File[] saved = new File(Constant.homePath).listFiles(File::isFile);
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
    }

    @Test
    public void withNoVoicesItOffersToMakeOne() {
        localVoiceActivity screen = openFromLauncher();
        // kongView is the empty-state view shown when homePath holds no voice.
        assertEquals(View.VISIBLE, screen.kongView.getVisibility());
        screen.makeVoice.performClick();
        assertEquals(ttsContentActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The screen closes itself after starting ttsContentActivity.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void listsOpensAndDeletesTheSavedVoices() throws Exception {
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        AppStart.grantAsked(home);
        localMusicActivityTest.tone(Constant.homePath + "早安.mp3", 1, 16000, 32);
        Files.write(new File(Constant.homePath + "晚安.wav").toPath(), new byte[44]);
        // The .txt is expected to be left out; only the .mp3 and .wav are listed.
        Files.write(new File(Constant.homePath + "说明.txt").toPath(), new byte[1]);
        localVoiceActivity screen = openFromLauncher();
        List<String> shown = new ArrayList<>();
        for (TextView name : names(screen.mRecyclerView)) {
            shown.add(name.getText().toString());
        }
        // Sorted first because list order is not what is being checked.
        shown.sort(null);
        assertEquals(List.of("早安.mp3", "晚安.wav"), shown);

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(screen, "早安.mp3").findViewById(R.id.voiceItem).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        localVoiceContentActivity voice = Robolectric.buildActivity(localVoiceContentActivity.class, open).setup().get();
        // The content screen shows the name without its extension and sets Constant.voicePath to
        // the full path.
        assertEquals("早安", voice.name.getText().toString());
        assertEquals(Constant.homePath + "早安.mp3", Constant.voicePath);
        voice.findViewById(R.id.goBack).performClick();

        row(screen, "晚安.wav").findViewById(R.id.detele).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the delete run before the file and list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(Constant.homePath + "晚安.wav").exists());
        // One row remains, the MP3.
        assertEquals(1, names(screen.mRecyclerView).size());
        assertEquals("早安.mp3", names(screen.mRecyclerView).get(0).getText().toString());
    }
}
