/*
 * Drives the xf.TTS screen, opened from the launcher, through Robolectric. It checks speaking with
 * pause, resume and edit interrupts, pause markers as silence, speaker choice, online MP3 saving
 * with and without storage permission, font size, background music, and the hand-offs to the
 * success and mix screens. Every byte any AudioTrack writes is copied into played, and every
 * MediaPlayer created is added to players, so tests can measure the sound and inspect the last
 * player. openFromLauncher keeps the screen's controller in the static field screen so tests can
 * pause and resume it. Speech runs on other threads, so waitFor polls while idling the main
 * looper.
 */
package com.example.wenyu.xf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.example.wenyu.AppStart;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.homeActivity;
import com.example.wenyu.localmusic.cutMusicActivity;
import com.example.wenyu.localmusic.localMusicActivity;
import com.example.wenyu.mixMusic;
import com.example.wenyu.success;
import com.example.wenyu.utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TTSTest {
    /** What the speaker played (16 kHz mono PCM) and every MediaPlayer the screens made. */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * Audio is written from the speech thread while the test thread reads the size, so both sides
     * lock on played.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // The speaker name and cancel text start from known values in each test, because the
        // screens read these static fields.
        constant.zhuboText = "小燕";
        constant.cancelTxt = "取消";
        Constant.isMusic = false;
        ShadowAudioTrack.addAudioDataListener(speaker);
        // Every media source reports 60 s, so music cannot end before the speech it plays under.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Every new MediaPlayer is recorded; the latest one is the player a tap just made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        // The listener list is static in ShadowAudioTrack, so leaving this listener in would feed
        // a finished test's buffer.
        ShadowAudioTrack.removeAudioDataListener(speaker);
    }

    /**
     * Static so the helpers can set it. It holds the last opened TTS, whose lifecycle tests drive
     * to make it reload its choices.
     */
    private static ActivityController<? extends Activity> screen;

    /** Opens xf.TTS from the launcher's entry; screen is its controller. */
    private static TTS openFromLauncher() throws Exception {
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        AppStart.grantAsked(home);
        home.findViewById(R.id.xfTts).performClick();
        screen = next(home);
        TTS tts = (TTS) screen.get();
        // The system's speech service answers the screen's TextToSpeech, as on a device.
        shadowOf(tts.mTextToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /** Builds the screen the activity started last, as the system would. */
    private static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the Intent, so one helper builds whichever screen was started, and
        // the caller casts it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 s. The final assert fails on timeout.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static int icon(TTS tts) {
        return shadowOf(tts.image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Locked for the same reason as the listener: the speech thread may be writing.
     */
    private int playedBytes() {
        synchronized (played) {
            return played.size();
        }
    }

    /** The longest run of silent samples the speaker played, in bytes. */
    private int longestSilence() {
        byte[] pcm;
        synchronized (played) {
            pcm = played.toByteArray();
        }
        int run = 0, longest = 0;
        // Each step reads one 16-bit sample. Any nonzero byte resets the run. For example, bytes
        // 0,0,0,0,5,0 give 4.
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            run = pcm[i] == 0 && pcm[i + 1] == 0 ? run + 2 : 0;
            longest = Math.max(longest, run);
        }
        return longest;
    }

    @Test
    public void playsPausesAndResumesTheText() throws Exception {
        TTS tts = openFromLauncher();
        assertEquals("你好，这是一款文字转语音软件", tts.et.getText().toString());
        tap(tts, R.id.image);
        assertEquals(R.drawable.wuxian_pause, icon(tts));
        // More than 16000 bytes is half a second at 32000 bytes a second, so speech is clearly
        // running.
        waitFor(() -> playedBytes() > 16000);

        tap(tts, R.id.image);
        assertEquals(R.drawable.wuxian_play, icon(tts));
        // The wait lets writes already in flight finish. After that the count must stay still for
        // 500 ms.
        Thread.sleep(300);
        int atPause = playedBytes();
        Thread.sleep(500);
        assertEquals(atPause, playedBytes());

        tap(tts, R.id.image);
        assertEquals(R.drawable.wuxian_pause, icon(tts));
        waitFor(() -> "播放完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.wuxian_play, icon(tts));
        assertTrue(playedBytes() > atPause);
        // State 0 means idle again once the finish toast has shown.
        assertEquals(0, tts.state);

        // Clears the text, so playing next hits the empty-text check.
        tap(tts, R.id.detele);
        tap(tts, R.id.image);
        assertEquals("请输入文字！", ShadowToast.getTextOfLatestToast());
        tts.et.setText("。。。！");
        tap(tts, R.id.image);
        // Text made only of punctuation is refused, and the icon stays on play.
        assertEquals("不能只输入纯符号，请输入中文、数字、字母！", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.wuxian_play, icon(tts));
    }

    @Test
    public void editingWhileSpeakingStopsTheSpeech() throws Exception {
        TTS tts = openFromLauncher();
        tap(tts, R.id.image);
        waitFor(() -> playedBytes() > 16000);
        // Any change to the text while it is speaking stops speech and resets the state to 0.
        tts.et.append("再见");
        assertEquals("您正在编辑中，将重新朗读！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tts.state);
        assertEquals(R.drawable.wuxian_play, icon(tts));
        Thread.sleep(300);
        int atEdit = playedBytes();
        Thread.sleep(500);
        assertEquals(atEdit, playedBytes());
    }

    @Test
    public void theDialogShowsItsContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CommomDialog(activity, R.style.dialog, "今天的次数已用完").show();
        assertEquals("今天的次数已用完", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void pauseMarkersBecomeSilence() throws Exception {
        TTS tts = openFromLauncher();
        tap(tts, R.id.hideText);
        // The label shows the action the next tap takes, so it flips on every tap.
        assertEquals("显示停顿", tts.hideText.getText().toString());
        tap(tts, R.id.hideText);
        assertEquals("隐藏停顿", tts.hideText.getText().toString());
        for (int i = 0; i < 3; i++) {
            tap(tts, R.id.add);
        }
        // Three adds from the start reach 3 s; the sub below brings it to 2.
        assertEquals("停顿3秒", tts.stopMiaoShuText.getText().toString());
        tap(tts, R.id.sub);
        tts.et.setText("你好再见");
        tts.et.setSelection(2);
        tap(tts, R.id.stopMiaoShuText);
        // The marker goes in at the cursor, after the first two characters.
        assertEquals("你好[2秒]再见", tts.et.getText().toString());

        tap(tts, R.id.image);
        waitFor(() -> "播放完成".equals(ShadowToast.getTextOfLatestToast()));
        // 2 s at 32000 bytes a second, spoken between the two words.
        assertTrue(longestSilence() >= 64000);
        // More than the 2 s of silence plus half a second of speech.
        assertTrue(playedBytes() > 64000 + 16000);
    }

    @Test
    public void aSpeakerPickedInZhuBoIsKeptAndShown() throws Exception {
        TTS tts = openFromLauncher();
        assertEquals("小燕", tts.ZhoBoTextView.getText().toString());
        tap(tts, R.id.ZhoBoTextView);
        ZhuBo zhuBo = (ZhuBo) next(tts).get();

        tap(zhuBo, R.id.xiaomei);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking a speaker opens a confirm dialog with its full name. Its cancel button reads 试听
        // and plays a sample.
        assertEquals("小梅（广东话）", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("试听", ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
        tapInDialog(R.id.cancel);
        // The sample player is the newest one created. The dialog stays open while it plays.
        MediaPlayer sample = players.get(players.size() - 1);
        assertTrue(sample.isPlaying());
        assertEquals(DataSource.toDataSource("android.resource://com.example.wenyu/" + R.raw.z16),
                shadowOf(sample).getDataSource());
        assertTrue(dialog.isShowing());

        tapInDialog(R.id.submit);
        assertFalse(dialog.isShowing());
        assertTrue(zhuBo.isFinishing());
        // The short name is stored in the static field, and the TTS screen shows it after
        // resuming.
        assertEquals("小梅", constant.zhuboText);
        screen.pause().resume();
        assertEquals("小梅", tts.ZhoBoTextView.getText().toString());
        // The next time the screen opens it still shows the choice.
        assertEquals("小梅", openFromLauncher().ZhoBoTextView.getText().toString());
    }

    @Test
    public void savesTheOnlineMp3AndItsText() throws Exception {
        AppStart.startVoiceServer();
        TTS tts = openFromLauncher();
        tts.et.setText("今天天气很好");
        tap(tts, R.id.baocun);
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory() + "/1免费文字转语音/")
                .listFiles((dir, name) -> name.matches("语音\\d{4}(_\\d\\d){5}\\.mp3"));
        assertEquals(1, saved.length);
        byte[] mp3 = Files.readAllBytes(saved[0].toPath());
        assertTrue(mp3.length > 1000);
        assertTrue((mp3[0] & 0xff) == 0xff || new String(mp3, 0, 3).equals("ID3"));
        String name = saved[0].getName().replace(".mp3", "");
        File txt = new File(Constant.txtPath + name + ".txt");
        waitFor(txt::exists);
        // The text file holds the text plus a trailing newline.
        assertEquals("今天天气很好\n", utils.getTXT(txt.getPath()).toString());
        // The save dialog is closed once saving finishes.
        assertFalse(tts.dialog.isShowing());

        StringBuilder longText = new StringBuilder();
        // 501 characters, one over the 500 limit.
        for (int i = 0; i < 501; i++) {
            longText.append('字');
        }
        tts.et.setText(longText);
        tap(tts, R.id.baocun);
        // The length check refuses the save before any request is made.
        assertEquals("不能超过500字，请删减再重新试一下！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStoragePermissionSavingAsksForItFirst() throws Exception {
        AppStart.startVoiceServer();
        TTS tts = openFromLauncher();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(tts, R.id.baocun);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without the permission, saving first explains why it is needed.
        assertEquals("需要储存权限，才能保存语音文件到手机！", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Grants what the positive button asked for, after which the app's folder, with its cached
        // subfolder, exists.
        AppStart.grantAsked(tts);
        assertTrue(new File(Environment.getExternalStorageDirectory() + "/1免费文字转语音/cached/").isDirectory());
        tap(tts, R.id.baocun);
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fontSizeIsChosenAndKept() throws Exception {
        TTS tts = openFromLauncher();
        // 18 is the default size before any choice.
        assertEquals(18f, tts.et.getTextSize(), 0.01);
        tap(tts, R.id.ziti);
        tapInDialog(R.id.ziti3);
        assertEquals(23f, tts.et.getTextSize(), 0.01);
        // A newly opened screen shows the stored choice.
        assertEquals(23f, openFromLauncher().et.getTextSize(), 0.01);
    }

    @Test
    public void backgroundMusicIsChosenPlayedWithTheTextAndTurnedOff() throws Exception {
        utils.createFolder();
        String clip = Constant.cutPath + "(5秒)夏天.mp3";
        // One-byte files are enough for the clip to be listed, since the shadowed MediaPlayer gets
        // its duration from the provider set in setUp.
        Files.write(new File(clip).toPath(), new byte[]{1});
        Files.write(new File(Constant.cutPath + "(5秒)夏天.pcm").toPath(), new byte[]{1});
        TTS tts = openFromLauncher();

        tap(tts, R.id.musicText);
        tapInDialog(R.id.localMusic);
        // Local music is only checked to open its screen; the cut clip below is the one that gets
        // used.
        assertEquals(localMusicActivity.class.getName(), shadowOf(tts).getNextStartedActivity().getComponent().getClassName());
        tap(tts, R.id.musicText);
        tapInDialog(R.id.cutMusic);
        cutMusicActivity cut = (cutMusicActivity) next(tts).get();
        cut.mRecyclerView.findViewById(R.id.cutItem).performClick();
        assertTrue(cut.isFinishing());
        screen.pause().resume();
        assertEquals("(5秒)夏天", tts.musicText.getText().toString());

        tap(tts, R.id.image);
        MediaPlayer music = players.get(players.size() - 1);
        // Playing with music on starts a player on the clip's MP3 at 0.2 volume, under the speech.
        assertEquals(DataSource.toDataSource(clip), shadowOf(music).getDataSource());
        assertTrue(music.isPlaying());
        assertEquals(0.2f, shadowOf(music).getLeftVolume(), 0.001);
        waitFor(() -> playedBytes() > 0);
        tap(tts, R.id.image);
        // Pausing the speech pauses the music, resuming resumes it, and the finish stops it.
        assertFalse(music.isPlaying());
        tap(tts, R.id.image);
        assertTrue(music.isPlaying());
        waitFor(() -> "播放完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(music.isPlaying());

        tap(tts, R.id.musicText);
        tapInDialog(R.id.noMusic);
        // Turning music off clears the flag and restores the add-music label.
        assertFalse(Constant.isMusic);
        assertEquals("添加音乐", tts.musicText.getText().toString());

        tap(tts, R.id.guaiyin);
        // After the second voice-effect item is picked, the screen refuses to add music.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        tap(tts, R.id.musicText);
        assertEquals("开启了怪音模式不能添加音乐", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void successAndMixMusicGoBackToTTS() throws Exception {
        TTS tts = openFromLauncher();
        // The points start at 5 on a fresh launch.
        assertEquals(5, utils.getIntegralNumber(tts));
        // A finished save ends on the success screen (TTS's message 6).
        tts.mHandler.sendEmptyMessage(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tts.isFinishing());
        success done = (success) next(tts).get();
        assertEquals("-2积分！", ShadowToast.getTextOfLatestToast());
        // Reaching the success screen takes 2 points: 5 becomes 3.
        assertEquals(3, utils.getIntegralNumber(done));
        tap(done, R.id.zhizuo);
        assertTrue(done.isFinishing());
        tts = (TTS) next(done).get();

        // With music the save goes to the mix screen first (message 5), which carries the text.
        tts.et.setText("配乐的文字");
        tts.mHandler.sendEmptyMessage(5);
        shadowOf(Looper.getMainLooper()).idle();
        // Message 5 copies the editor's text into Constant.content before the mix screen opens.
        assertEquals("配乐的文字", Constant.content);
        mixMusic mix = (mixMusic) next(tts).get();
        tap(mix, R.id.goBack);
        assertTrue(mix.isFinishing());
        // The mix screen's back button starts TTS again rather than only finishing.
        assertEquals(TTS.class.getName(), shadowOf(mix).getNextStartedActivity().getComponent().getClassName());
    }
}
