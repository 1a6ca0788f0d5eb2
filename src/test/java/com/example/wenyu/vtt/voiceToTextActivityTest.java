/*
 * Tests the dictation screen with Robolectric's AudioRecord shadow feeding it synthesized speech,
 * so recognition runs on real audio samples. The screen is built from the intent the launcher
 * starts. The tests tap image and answer the permission request with AppStart.grantAsked, or
 * deliver a refusal directly. They check appending heard text to the box, the play and pause icon,
 * copying, the language choice, keeping text on leaving, that audio reads stop once the screen is
 * destroyed, and that a refused microphone leads to app settings.
 */
package com.example.wenyu.vtt;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wenyu.AppStart;
import com.example.wenyu.R;
import com.example.wenyu.home.homeActivity;
import com.example.wenyu.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import standin.Espeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class voiceToTextActivityTest {

    /** The host's microphone: half a second of quiet, the given speech, then quiet for good. */
    private static void microphone(byte[] speech) {
        // The 8000 leading zero samples are the quiet before the speech. Two bytes make one
        // sample, so the speech adds length/2 samples.
        short[] heard = new short[8000 + speech.length / 2];
        for (int i = 0; i < speech.length / 2; i++) {
            // The bytes are little-endian 16-bit samples: the low byte is masked to 0–255 and the
            // high byte shifted by 8 keeps the sign. For example, 0x34 then 0x12 gives 0x1234.
            heard[8000 + i] = (short) ((speech[2 * i] & 0xff) | speech[2 * i + 1] << 8);
        }
        // at is the read position shared by every read. A one-element array lets the lambda
        // advance it, and synchronizing on it keeps two reading threads from taking the same
        // sample.
        int[] at = {0};
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                synchronized (at) {
                    for (int i = 0; i < size; i++) {
                        // Past the end of heard, reads return zeros and always report the full
                        // size, so the microphone stays silent forever instead of ending.
                        data[offset + i] = at[0] < heard.length ? heard[at[0]++] : 0;
                    }
                }
                return size;
            }
        });
    }

    private static voiceToTextActivity openFromLauncher() {
        // The phone-state permission the launcher asks for, granted at an earlier start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return fromLauncher().get();
    }

    private static ActivityController<voiceToTextActivity> fromLauncher() {
        // The screen is reached through the launcher's voiceToText tap, so it gets the same intent
        // a user's tap produces.
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        home.findViewById(R.id.voiceToText).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(voiceToTextActivity.class, next).setup();
    }

    /** Lets the dictation run (bounded) until the box shows the text. */
    private static void heard(voiceToTextActivity activity, String text) throws InterruptedException {
        // Recognition runs on other threads, so this polls for up to 60 seconds of wall time. Each
        // round drains the main looper so posted updates reach et, and the final assert shows the
        // last text if time ran out.
        long end = System.currentTimeMillis() + 60000;
        while (!activity.et.getText().toString().equals(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(text, activity.et.getText().toString());
    }

    private static int icon(voiceToTextActivity activity) {
        // The current image is identified by the drawable resource it was created from, which
        // tells the play and pause states apart.
        return shadowOf(((ImageView) activity.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dictatedSpeechIsAppendedCopiedAndKeptOnLeaving() throws InterruptedException {
        microphone(Espeak.synthesize("hello world", "en-us", null, 175, 50, 100));
        voiceToTextActivity activity = openFromLauncher();
        activity.findViewById(R.id.image).performClick();
        // Answers the permission request the tap raised. Dictation then runs and the icon switches
        // to the pause drawable.
        AppStart.grantAsked(activity);
        assertEquals(R.drawable.wuxian_pause, icon(activity));
        heard(activity, "hello world");
        activity.findViewById(R.id.image).performClick();
        assertEquals(R.drawable.wuxian_play, icon(activity));

        activity.findViewById(R.id.fuzhi).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", clipboard.getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.languageView).performClick();
        // The second item in the language dialog sets both the label and option 1004 of the
        // understander.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("英语", ((TextView) activity.findViewById(R.id.languageView)).getText().toString());
        assertEquals("en", activity.mUnderstander.getOption(1004));

        activity.findViewById(R.id.goBack).performClick();
        assertTrue(activity.isFinishing());
        // Leaving stores the box's text, which utils.getVVT reads back and the next open restores.
        assertEquals("hello world", utils.getVVT(activity));

        // Reopened, the kept text stays and what is said next is added to it.
        voiceToTextActivity again = openFromLauncher();
        assertEquals("hello world", again.et.getText().toString());
        microphone(Espeak.synthesize("hello world", "en-us", null, 175, 50, 100));
        again.findViewById(R.id.image).performClick();
        // The same phrase is appended with no separator, so the box ends with the phrase twice,
        // run together.
        heard(again, "hello worldhello world");
        again.findViewById(R.id.image).performClick();
    }

    @Test
    public void withoutThePhoneStatePermissionPlayAsksForItAndKeepsTheLanguage() {
        // Unlike openFromLauncher, this grants no phone-state permission. The language picked
        // before play must survive the permission request that play raises.
        voiceToTextActivity activity = fromLauncher().get();
        activity.findViewById(R.id.languageView).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        activity.findViewById(R.id.image).performClick();
        AppStart.grantAsked(activity);
        assertEquals(R.drawable.wuxian_pause, icon(activity));
        assertEquals("en", activity.mUnderstander.getOption(1004));
        activity.findViewById(R.id.image).performClick();
    }

    @Test
    public void dictationEndsWithTheScreen() throws InterruptedException {
        // A quiet microphone that counts the reads from it.
        AtomicInteger reads = new AtomicInteger();
        // Each read leaves the array untouched and only counts, giving a quiet microphone.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                return size;
            }
        });
        ActivityController<voiceToTextActivity> screen = fromLauncher();
        screen.get().findViewById(R.id.image).performClick();
        AppStart.grantAsked(screen.get());
        // Waits up to about five seconds for the first read, so the later check shows reading
        // stopped rather than never began.
        for (int i = 0; i < 500 && reads.get() == 0; i++) {
            Thread.sleep(10);
        }
        // The screen is destroyed while dictation is still on.
        screen.pause().stop().destroy();
        int[] seen = new int[2];
        // There are two rounds of about a second each. The first lets any reads in flight settle,
        // and equal counts after both mean no reads happened in the second round.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            seen[round] = reads.get();
        }
        assertEquals(seen[0], seen[1]);
    }

    @Test
    public void refusedMicrophoneSendsTheUserToTheAppSettings() {
        voiceToTextActivity activity = openFromLauncher();
        activity.findViewById(R.id.image).performClick();
        // Delivers a denial for RECORD_AUDIO directly. The screen must then start the app details
        // settings for its own package and leave the icon at play.
        activity.onRequestPermissionsResult(1024, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.wenyu", settings.getDataString());
        assertEquals(R.drawable.wuxian_play, icon(activity));
    }
}
