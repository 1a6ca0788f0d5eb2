/*
 * Exercises the multi-speaker dubbing screen opened from the launcher. Rows hold a speaker and
 * text with pauses such as "(10秒)"; they are kept in LitePal as moreVoiceData, previewed, and
 * saved as WAV or MP3, which costs points and opens a success screen. Every test starts from the
 * @Before method, which opens the screen through the home screen with permissions granted and
 * music off. Expected output sizes add up the per-part PCM files under Constant.pcmPath plus 32000
 * bytes per second of pause. Other tests cover too few points, the phone-state permission, merging
 * an empty part and mixing with cut music.
 */
package com.example.wenyu.morevoice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.wenyu.AppStart;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.homeActivity;
import com.example.wenyu.home.notenoughDialog;
import com.example.wenyu.home.powerDialog;
import com.example.wenyu.home.ttsMoreActivityTest;
import com.example.wenyu.integral.integralActivity;
import com.example.wenyu.localmusic.cutMusicActivity;
import com.example.wenyu.mixMusic;
import com.example.wenyu.success;
import com.example.wenyu.utils;
import com.example.wenyu.wzs.SelectDialog;
import com.example.wenyu.wzs.installDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.example.wenyu.home.ttsMoreActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class moreVoiceActivityTest {
    private ActivityController<moreVoiceActivity> screen;

    @Before
    public void openFromLauncher() {
        // Constant.isMusic is static, so it is reset here to keep a value set by an earlier test
        // from carrying over.
        Constant.isMusic = false;
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        AppStart.grantAsked(home);
        home.findViewById(R.id.moreVoice).performClick();
        // Built from the intent the home tap queued, so the screen gets whatever the launcher
        // passes.
        screen = Robolectric.buildActivity(moreVoiceActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Grants what the dubbing screen asks for itself, separately from the home screen's
        // request.
        AppStart.grantAsked(screen.get());
    }

    private View row(int i) {
        // Walks three levels: the list's first child, that child's i-th child, then its first
        // child.
        return ((ViewGroup) ((ViewGroup) screen.get().mRecyclerView.getChildAt(0)).getChildAt(i)).getChildAt(0);
    }

    private void type(int i, String text) {
        ((EditText) row(i).findViewById(R.id.et)).setText(text);
    }

    private void keepFirstRows(int n) {
        // Deletes row n until only the first n rows remain, so each click must shrink the list or
        // the loop never ends; n = 0 empties it.
        while (screen.get().list.size() > n) {
            row(n).findViewById(R.id.delete).performClick();
        }
    }

    private static Dialog dialog() {
        // Dialogs are reached only as the latest one shown, so each helper reads it right before
        // use.
        return ShadowDialog.getLatestDialog();
    }

    /** Saves under the name; the format dialog follows once every row is synthesised. */
    private void save(String name) {
        // Right after this click the latest dialog is the name dialog, so both casts below reach
        // the same installDialog.
        screen.get().saveVoice.performClick();
        ((installDialog) dialog()).editText.setText(name);
        ((installDialog) dialog()).queding.performClick();
    }

    private static long length(String pcm) {
        // File.length() is 0 for a missing file, so a part that was never written adds nothing to
        // a sum.
        return new File(Constant.pcmPath + pcm).length();
    }

    /** The success screen the save opens: 3 points go. */
    private success succeeded(Activity activity) throws InterruptedException {
        // Saving ends the activity, so once it is finishing the success screen's intent has been
        // queued.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        success done = Robolectric.buildActivity(success.class, next).setup().get();
        assertEquals("-3积分！", ShadowToast.getTextOfLatestToast());
        // The balance left after the save must be 2.
        assertEquals(2, utils.getIntegralNumber(done));
        return done;
    }

    @Test
    public void rowsAreKeptPreviewedAndSavedWithPausesAsWav() throws Exception {
        moreVoiceActivity activity = screen.get();
        List<moreVoiceData> kept = LitePal.findAll(moreVoiceData.class);
        // The fresh screen starts with four stored rows, the first spoken by 小峰.
        assertEquals(4, kept.size());
        assertEquals("小峰", kept.get(0).getAnchor());
        activity.findViewById(R.id.addPeople).performClick();
        // Item 4 of the speaker list gives the new fifth row, index 4, the speaker 小天.
        shadowOf((AlertDialog) dialog()).clickOnItem(4);
        assertEquals("小天", ((TextView) row(4).findViewById(R.id.people)).getText().toString());
        row(1).findViewById(R.id.linear).performClick();
        // Item 6 sets row 1's speaker, which the stored row later reads as 小可.
        shadowOf((AlertDialog) dialog()).clickOnItem(6);
        type(0, "(1秒)");
        type(1, "你好(10秒)再见");
        // Trims to rows 0 and 1; the stored rows follow the list, so two are left in the database.
        keepFirstRows(2);
        kept = LitePal.findAll(moreVoiceData.class);
        assertEquals(2, kept.size());
        assertEquals("小可", kept.get(1).getAnchor());
        assertEquals("你好(10秒)再见", kept.get(1).getContent());

        activity.findViewById(R.id.jiaocheng).performClick();
        ShadowAlertDialog help = shadowOf((AlertDialog) dialog());
        assertEquals("停顿教程", help.getTitle().toString());
        // Pause marks run from (1秒) up to (10秒).
        assertTrue(help.getMessage().toString().startsWith("输入(1秒)~(10秒)"));
        dialog().dismiss();

        // Preview: the speaker's voice says the words; the stop bar shows until the row ends.
        row(1).findViewById(R.id.play).performClick();
        // Both waits must pass in order: the stop bar appears while row 1 speaks and hides once it
        // ends.
        waitFor(() -> activity.stopSpeak.getVisibility() == View.VISIBLE);
        waitFor(() -> activity.stopSpeak.getVisibility() == View.GONE);

        save("配音一");
        // Only the format-choice installDialog has type 1; the name dialog shown just before it is
        // also an installDialog.
        waitFor(() -> dialog() instanceof installDialog && ((installDialog) dialog()).type == 1);
        ((installDialog) dialog()).wav.performClick();
        succeeded(activity);
        byte[] wav = Files.readAllBytes(new File(Constant.homePath + "配音一.wav").toPath());
        assertEquals("RIFF", new String(wav, 0, 4, "ISO-8859-1"));
        // Bytes 24 and 25 hold the little-endian sample rate of a standard 44-byte WAV header:
        // 16000 Hz.
        assertEquals(16000, (wav[24] & 0xff) | (wav[25] & 0xff) << 8);
        // Row 1: 1 s of pause; row 2: its two spoken parts around 10 s of pause (320000 bytes).
        assertFalse(new File(Constant.pcmPath + "1.pcm").exists());
        // 44 header bytes, then 32000 for row 0's one-second pause, then row 1's two spoken parts
        // around 320000 bytes (10 s at 32000 bytes per second).
        assertEquals(44 + 32000 + length("0.pcm") + 320000 + length("2.pcm"), wav.length);
    }

    @Test
    public void savedAsMp3ThenTooFewPointsLeadToThePointsScreen() throws Exception {
        screen.get().saveVoice.performClick();
        // The four starting rows are empty, so saving is refused.
        assertEquals("编辑框存在空内容，请填写！", ShadowToast.getTextOfLatestToast());
        keepFirstRows(1);
        type(0, "你好(10秒)再见");
        save("配音二");
        waitFor(() -> dialog() instanceof installDialog && ((installDialog) dialog()).type == 1);
        ((installDialog) dialog()).mp3.performClick();
        success done = succeeded(screen.get());
        String mp3 = Constant.homePath + "配音二.mp3", pcm = Constant.pcmPath + "配音二.pcm";
        byte[] head = Files.readAllBytes(new File(mp3).toPath());
        assertEquals(0xff, head[0] & 0xff);
        // The first byte belongs to the MPEG frame sync, and bits 2 and 3 of the third byte are
        // the sampling-rate index, asserted as 1.
        assertEquals(1, (head[2] >> 2) & 3); // 48000 Hz
        long said = length("0.pcm") + 320000 + length("2.pcm");
        // Decoding the MP3 back to PCM must give the spoken length to within 3200 bytes, a tenth
        // of a second at 32000 bytes per second.
        assertEquals(said, ttsMoreActivityTest.decoded(mp3, pcm).length, 3200);

        // Back to the screen: the row is still there; a second save needs 3 points.
        done.findViewById(R.id.zhizuo).performClick();
        // The screen is rebuilt from the intent the success screen started.
        screen = Robolectric.buildActivity(moreVoiceActivity.class, shadowOf(done).getNextStartedActivity()).setup();
        assertEquals("你好(10秒)再见", ((EditText) row(0).findViewById(R.id.et)).getText().toString());
        // With a balance of 2 this save is refused through notenoughDialog.
        screen.get().saveVoice.performClick();
        ((notenoughDialog) dialog()).queding.performClick();
        assertEquals(integralActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        // Confirming sends the user to integralActivity and closes the dubbing screen.
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void phonePermissionGrantedInTheSettingsShowsTheRows() {
        // Denied before the screen is built, so its startup shows powerDialog instead of the rows.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        screen = Robolectric.buildActivity(moreVoiceActivity.class).setup();
        assertTrue(dialog() instanceof powerDialog);
        // A result for request code 1024 with the permission still denied opens the app's details
        // page in system Settings.
        screen.get().onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen.get()).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Coming back from Settings with the permission granted runs restart and resume, which
        // hide the dialog and load the rows.
        screen.pause().stop().restart().resume();
        assertFalse(dialog().isShowing());
        assertEquals("小峰", ((TextView) row(0).findViewById(R.id.people)).getText().toString());
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void anEmptyPartIsMergedAsNothing() throws Exception {
        String empty = Constant.pcmPath + "0.pcm", merged = Constant.mixPath + "t0.pcm";
        Files.write(new File(empty).toPath(), new byte[0]);
        // "1" is passed as the second part; the result is expected to be 32000 bytes, the size of
        // one second of pause elsewhere, while the empty file adds nothing.
        Thread merge = new Thread(() -> utils.mergePcm(Arrays.asList(empty, "1"), merged, screen.get()));
        merge.setDaemon(true);
        merge.start();
        // Waits at most 5 s; as a daemon, a merge still stuck fails the assertion below instead of
        // holding the run open.
        merge.join(5000);
        assertFalse(merge.isAlive());
        assertEquals(32000, new File(merged).length());
    }

    @Test
    public void savedWithMusicThroughTheMixScreen() throws Exception {
        byte[] tone = ttsMoreActivityTest.musicClip();
        screen.get().findViewById(R.id.addMusice).performClick();
        ((SelectDialog) dialog()).items[17].performClick();
        // Pausing and stopping the dubbing screen first lets restart().resume() below pick up the
        // chosen clip as on a real return.
        screen.pause().stop();
        cutMusicActivity cut = Robolectric.buildActivity(cutMusicActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        cut.mRecyclerView.findViewById(R.id.cutItem).performClick();
        screen.restart().resume();
        assertEquals("(3秒)春天", screen.get().music.getText().toString());

        keepFirstRows(1);
        type(0, "你好(10秒)再见");
        screen.get().saveVoice.performClick();
        // With music chosen, saving closes this screen and starts mixMusic instead of asking for a
        // name.
        waitFor(screen.get()::isFinishing);
        mixMusic mix = Robolectric.buildActivity(mixMusic.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        assertEquals("(3秒)春天", mix.musicName.getText().toString());
        // A preview the player can't open is reported as a failure.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        mix.findViewById(R.id.image).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("错误：播放失败"));
        mix.findViewById(R.id.wav).performClick();
        mix.findViewById(R.id.saveVoice).performClick();
        ((installDialog) dialog()).editText.setText("配音三");
        ((installDialog) dialog()).queding.performClick();
        succeeded(mix);
        byte[] wav = Files.readAllBytes(new File(Constant.homePath + "配音三.wav").toPath());
        // The music (looped from byte length % 2048 on) starts at once at 20 %; the speech
        // joins after the delay.
        long speech = length("0.pcm") + 320000 + length("2.pcm");
        // Constant.delaytime seconds of music alone, at 32000 bytes per second, come before the
        // speech.
        assertEquals(44 + (long) Constant.delaytime * 32000 + speech, wav.length);
        for (int i = 0; i < 100; i += 2) {
            // Starts tone.length % 2048 bytes into the clip; a 5000-byte clip, for example, would
            // be read from byte 904.
            int at = tone.length % 2048 + i;
            // Low byte masked and high byte left signed, so this is a signed 16-bit little-endian
            // sample.
            int under = (short) ((tone[at] & 0xff) | tone[at + 1] << 8);
            // Each of the first 50 output samples is the clip's sample times 0.2, rounded: 1000
            // becomes 200 and -7 becomes -1.
            assertEquals(Math.round((double) (under * 0.2f)), (short) ((wav[44 + i] & 0xff) | wav[45 + i] << 8));
        }
    }
}
