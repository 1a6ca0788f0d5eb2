/*
 * Covers the playback screen for one saved voice: its text, play and pause, seeking, missing text
 * or audio, the length of a VBR MP3, player release on leaving, share and export, and the font
 * size and repeat settings. Each test starts from savedVoice, which writes a 2 s MP3 and its text
 * and sets Constant.voiceName and Constant.voicePath; the screen is built without an intent. open
 * waits for the text to load, tap opens a settings dialog from the screen, and goBack leaves and
 * waits out the progress thread so it cannot touch the next test.
 */
package com.example.wenyu.localvoice;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.localmusic.localMusicActivityTest;
import com.example.wenyu.txt.atxtShelfActivityTest;
import com.example.wenyu.utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;

import standin.Mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class localVoiceContentActivityTest {

    /** A 2 s voice saved with its text, opened as localVoiceAdapter does. */
    @Before
    public void savedVoice() throws Exception {
        utils.createFolder();
        Constant.voiceName = "你好";
        Constant.voicePath = Constant.homePath + "你好.mp3";
        localMusicActivityTest.tone(Constant.voicePath, 2, 16000, 32);
        // The text sits in txtPath under the voice's name.
        utils.saveTXT(Constant.txtPath + "你好.txt", "第一行 你好\n第二行");
        // Every source reports 2000 ms, matching the 2 s tone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private static localVoiceContentActivity open() throws InterruptedException {
        localVoiceContentActivity activity = Robolectric.buildActivity(localVoiceContentActivity.class).setup().get();
        // The text arrives off the main thread; this waits up to 500 polls of 10 ms, about 5 s,
        // and does not fail if it never comes.
        for (int i = 0; i < 500 && activity.et.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static localVoiceDialog tap(localVoiceContentActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each row opens a different panel of the same localVoiceDialog, returned here as the
        // latest dialog.
        return (localVoiceDialog) ShadowDialog.getLatestDialog();
    }

    /** Leaves the screen and lets its progress thread (100 ms polls) end before the next test. */
    private static void goBack(localVoiceContentActivity activity) throws InterruptedException {
        activity.findViewById(R.id.goBack).performClick();
        assertTrue(activity.isFinishing());
        // 250 ms of real time covers more than two of the thread's 100 ms polls.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(localVoiceContentActivity activity) {
        // The resource the image's drawable came from tells the play and pause icons apart.
        return shadowOf(activity.image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheVoiceAndShowsItsText() throws Exception {
        localVoiceContentActivity activity = open();
        assertEquals("你好", activity.name.getText().toString());
        // Each saved line comes back followed by a newline, so the last line gains one.
        assertEquals("第一行 你好\n第二行\n", activity.et.getText().toString());
        // Position 0 over the 2 s length, as minutes:seconds.
        assertEquals("00:00/00:02", activity.timeView.getText().toString());

        activity.findViewById(R.id.image).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.pauseicon, icon(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Looper time moves the player 1 s; the real sleep gives the progress thread time to post
        // the new time, which the idle then runs.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:01/00:02", activity.timeView.getText().toString());
        activity.findViewById(R.id.image).performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.playicon, icon(activity));
        // Dragged while paused: play goes on from the drag.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(activity.seek).getOnSeekBarChangeListener();
        // The drag goes through the bar's own listener: start, move to 1500, stop.
        drag.onStartTrackingTouch(activity.seek);
        activity.seek.setProgress(1500);
        drag.onStopTrackingTouch(activity.seek);
        activity.findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Progress is in milliseconds, so 1500 on the bar becomes position 1500 ms.
        assertEquals(1500, activity.mediaPlayer.getCurrentPosition());
        // Pauses again before the copy check.
        activity.findViewById(R.id.image).performClick();

        activity.findViewById(R.id.copy).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The whole shown text, trailing newline included, goes to the clipboard.
        assertEquals("第一行 你好\n第二行\n", clip.getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());

        goBack(activity);
    }

    @Test
    public void aVoiceWhoseTextIsGoneSaysSo() throws Exception {
        new File(Constant.txtPath + "你好.txt").delete();
        localVoiceContentActivity activity = Robolectric.buildActivity(localVoiceContentActivity.class).setup().get();
        // Without a text file the message is set during setup, so open's wait is not needed, and
        // pd is not left showing.
        assertEquals("文本记录已丢失！", activity.et.getText().toString());
        assertFalse(activity.pd.isShowing());
    }

    @Test
    public void aVoiceWhoseFileIsGoneSaysSoOnPlay() throws Exception {
        // A null media info makes every data source unplayable in the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        // Both an MP3 and a WAV path are tried; 再见.wav never existed, so deleting it does nothing.
        for (String gone : new String[]{"你好.mp3", "再见.wav"}) {
            new File(Constant.homePath + gone).delete();
            Constant.voicePath = Constant.homePath + gone;
            localVoiceContentActivity activity = open();
            // Without a playable file the length stays 00:00.
            assertEquals("00:00/00:00", activity.timeView.getText().toString());
            activity.findViewById(R.id.image).performClick();
            assertEquals("播放失败，请退出重试！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aVariableRateMp3ShowsItsLength() throws Exception {
        try (OutputStream out = new FileOutputStream(Constant.voicePath)) {
            Mp3.encode(new ByteArrayInputStream(new byte[64000]), out, 16000, 1, 16000, 32, 5, true);
        }
        // LAME's VBR header in the first frame: "Xing", flags (frames, bytes), their counts.
        byte[] mp3 = Files.readAllBytes(new File(Constant.voicePath).toPath());
        // The 16 bytes from offset 13 are overwritten in place; ByteBuffer's default big-endian
        // order writes each count high byte first, and the byte count is the file's actual length.
        ByteBuffer.wrap(mp3, 13, 16).put("Xing".getBytes("US-ASCII")).putInt(3).putInt(56).putInt(mp3.length);
        Files.write(new File(Constant.voicePath).toPath(), mp3);
        // The shown length must still be 00:02 with the header in place.
        assertEquals("00:00/00:02", open().timeView.getText().toString());
    }

    @Test
    public void leavingWhilePlayingFreesThePlayer() throws Exception {
        ActivityController<localVoiceContentActivity> screen = Robolectric.buildActivity(localVoiceContentActivity.class).setup();
        screen.get().findViewById(R.id.image).performClick();
        // Leaving while playing must release the player: destroy takes it to END.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.get().mediaPlayer).getState());
    }

    @Test
    public void sharesOrExportsTheVoiceFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Export writes to shared storage, so the permission is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh media provider, whose first inserted row is media/1, receives the exported file.
        Robolectric.setupContentProvider(atxtShelfActivityTest.MediaProvider.class, "media");
        localVoiceContentActivity activity = open();

        localVoiceDialog dialog = tap(activity, R.id.linear1);
        assertEquals(View.VISIBLE, dialog.l1.getVisibility());
        assertEquals(View.GONE, dialog.l2.getVisibility());
        dialog.but1.performClick();
        // Here but1 only shows this toast.
        assertEquals("您手机没有安装微信，无法分享！", ShadowToast.getTextOfLatestToast());
        dialog.but3.performClick();
        // but3 closes the dialog and opens the system chooser.
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("你好", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals("content://media/external/audio/media/1", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString());

        dialog = tap(activity, R.id.linear2);
        assertEquals(View.VISIBLE, dialog.l2.getVisibility());
        dialog.but6.performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(exportHelpActivity.class.getName(), help.getComponent().getClassName());
        exportHelpActivity helpScreen = Robolectric.buildActivity(exportHelpActivity.class, help).setup().get();
        helpScreen.findViewById(R.id.goBack).performClick();
        assertTrue(helpScreen.isFinishing());
    }

    @Test
    public void fontSizeAndLoopSettingsTakeEffect() throws Exception {
        localVoiceContentActivity activity = open();
        // 18 is the starting size; but10 raises it to 23.
        assertEquals(18f, activity.et.getTextSize(), 0.01);
        localVoiceDialog dialog = tap(activity, R.id.linear3);
        assertEquals(View.VISIBLE, dialog.l3.getVisibility());
        dialog.but10.performClick();
        assertEquals(23f, activity.et.getTextSize(), 0.01);
        dialog.dismiss();
        // A newly opened screen also shows 23, so the size is kept between screens.
        assertEquals(23f, open().et.getTextSize(), 0.01);

        // Repeat (the default): at the end the voice starts again.
        activity.findViewById(R.id.image).performClick();
        // 2100 ms is past the 2 s end; with repeat on, the player is playing again and state is 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(1, activity.state);

        dialog = tap(activity, R.id.linear4);
        assertEquals(View.VISIBLE, dialog.l4.getVisibility());
        // Opening the loop panel pauses playback.
        assertFalse(activity.mediaPlayer.isPlaying());
        // but12 turns repeat off.
        dialog.but12.performClick();
        dialog.dismiss();
        activity.findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Now playback stops at the end, state is 0 and the play icon is back.
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.state);
        assertEquals(R.mipmap.playicon, icon(activity));
        goBack(activity);
    }
}
