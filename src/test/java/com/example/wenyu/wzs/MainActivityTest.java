/*
 * Drives the text-to-speech editor (MainActivity) through the real launcher under Robolectric,
 * checking reading aloud with pause marks, the permission detour, saving WAV and MP3 until the
 * points run out, mixing with a cut clip, and kept settings and text tools. Every test reaches the
 * editor the same way: openHome clicks the launcher entry, and start or next builds whatever
 * activity was started last from its own Intent, after granting the permissions it asked for.
 * Speech and file work run off the main thread, so waitFor both advances the main looper and
 * sleeps in real time. Constant's static flags and the points count carry across screens, and the
 * tests read them directly.
 */
package com.example.wenyu.wzs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.AppStart;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.homeActivity;
import com.example.wenyu.integral.integralActivity;
import com.example.wenyu.localmusic.cutMusicActivity;
import com.example.wenyu.localmusic.localMusicActivityTest;
import com.example.wenyu.mixMusic;
import com.example.wenyu.success;
import com.example.wenyu.text.textActivity;
import com.example.wenyu.text.textContentActivity;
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

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The launcher's 文字转语音 entry, with the permissions the launcher asked for allowed. */
    static MainActivity open() {
        // Opens the launcher, taps its editor entry and builds the editor that the click started.
        return next(openHome(), MainActivity.class);
    }

    /**
     * Returns the launcher itself, not the editor, so callers can pick up the activity it started
     * with start or next.
     */
    static homeActivity openHome() {
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        AppStart.grantAsked(home);
        home.findViewById(R.id.main).performClick();
        return home;
    }

    /** The screen the activity started last, opened. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // Throws if the activity started nothing, since getNextStartedActivity then gives null.
        // Reading it also removes it from the queue, so each started screen can be taken only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early if the click led somewhere other than the expected screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the very Intent that was sent, so extras the app passed along reach the new
        // screen.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Answers the new screen's permission requests with a grant, so it starts past its
        // permission dialog.
        AppStart.grantAsked(screen.get());
        return screen;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    /** What a fresh start of the app holds: no music chosen, no web page handed over. */
    @Before
    public void freshStart() {
        // These flags are static and the editor reads them on start, so a test that picked music
        // would otherwise change what later tests see.
        Constant.isMusic = false;
        Constant.isWeb = false;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 60 s of real time. Each round runs 20 ms of looper time, so posted
        // callbacks fire, and sleeps 20 ms so background speech and encoding threads can progress.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails the test rather than falling
        // through.
        assertTrue(done.getAsBoolean());
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted, so the next assertion sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int icon(View view) {
        // The id of the resource the view's background was inflated from, which tells which play
        // or pause icon is showing.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void readsAloudWithPauseMarksProgressPauseAndResume() throws Exception {
        MainActivity main = open();
        // 19 characters once the ② mark is added: six, a comma, seven, a full stop, the mark, two,
        // and a full stop.
        main.et.setText("今天天气很好，我们去公园散步。再见。");
        tap(main, R.id.htdView);
        // The pause-mark bar appears only after its toggle is tapped.
        assertEquals(View.VISIBLE, main.tingdunLinear.getVisibility());
        tap(main, R.id.add);
        tap(main, R.id.add);
        tap(main, R.id.sub);
        // The count starts at 1, as the assertion implies: two adds make 3, one sub makes 2.
        assertEquals("停顿2秒", main.tdView.getText().toString());
        // Position 15 is right after the first full stop, so the mark lands between the two
        // sentences.
        main.et.setSelection(15);
        tap(main, R.id.tdView);
        assertEquals("今天天气很好，我们去公园散步。②再见。", main.et.getText().toString());

        tap(main, R.id.playView);
        // The read part is highlighted as the bar moves on.
        waitFor(() -> main.playstatus == 1 && main.et.getSelectionEnd() > 0);
        assertEquals(R.drawable.wuxian_pause, icon(main.playView));
        // The bar's maximum is the text length with the mark included: 19.
        assertEquals(19, main.seek.getMax());
        tap(main, R.id.playView);
        waitFor(() -> main.playstatus == 2);
        assertEquals(R.drawable.wuxian_play, icon(main.playView));
        // While paused, the progress must stay where it stopped for 600 ms.
        int at = main.seek.getProgress();
        Thread.sleep(600);
        assertEquals(at, main.seek.getProgress());
        tap(main, R.id.playView);
        waitFor(() -> main.playstatus == 1);
        // Once resumed, reading runs to the end (status back to 0), with the bar at its maximum of
        // 19.
        waitFor(() -> main.playstatus == 0);
        assertEquals(19, main.seek.getProgress());
        assertEquals(R.drawable.wuxian_play, icon(main.playView));
    }

    @Test
    public void readsOncePermissionsAreGrantedInTheSettingsPage() throws Exception {
        homeActivity home = openHome();
        // Taken away after the launcher granted it, so the editor opens with its permission dialog
        // (main.power).
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> editor = start(home, MainActivity.class);
        MainActivity main = editor.get();
        // Confirming the dialog is what sends the permission request that the next call answers.
        tap(main.power, R.id.queding);
        // The user says no; the app sends them to its settings page, where they turn it on.
        main.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial leads to the app's system details page rather than asking again.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Coming back from settings runs onRestart, onStart and onResume. The editor checks again
        // there and closes its dialog now that the permission is held.
        editor.pause().stop().restart().start().resume();
        assertFalse(main.power.isShowing());
        main.et.setText("权限开了");
        tap(main, R.id.playView);
        waitFor(() -> main.playstatus == 1);
    }

    /** Types the name into the save dialog and confirms it. */
    static void name(installDialog dialog, String name) {
        dialog.editText.setText(name);
        // The dialog validates the name on confirm and stays open when it is refused.
        tap(dialog, R.id.queding);
    }

    /** The format dialog that opens once the voice is made and merged. */
    static installDialog formatDialog(installDialog named) throws InterruptedException {
        // Waits for a second installDialog, not the naming one, that is showing. The format choice
        // opens only after the voice is made and merged.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof installDialog
                && ShadowDialog.getLatestDialog() != named && ShadowDialog.getLatestDialog().isShowing());
        return (installDialog) ShadowDialog.getLatestDialog();
    }

    static byte[] head(String path, int n) throws Exception {
        File file = new File(path);
        // The file must be longer than n bytes, so a header alone or a cut-off file fails here.
        assertTrue(path, file.length() > n);
        return Arrays.copyOf(Files.readAllBytes(file.toPath()), n);
    }

    @Test
    public void savesWavAndMp3UntilThePointsRunOut() throws Exception {
        MainActivity main = open();
        // An existing MP3 under the same name makes the second try hit the duplicate-name check.
        new File(Constant.homePath + "旧作.mp3").createNewFile();
        main.et.setText("保存 语音\n第二行①完");
        tap(main, R.id.baocun);
        installDialog dialog = (installDialog) ShadowDialog.getLatestDialog();
        name(dialog, "新作！");
        // Punctuation is refused first, before the name is looked up.
        assertEquals("名称不能有符号！", ShadowToast.getTextOfLatestToast());
        name(dialog, "旧作");
        assertEquals("名称已存在，请重新填写！", ShadowToast.getTextOfLatestToast());
        name(dialog, "新作");
        assertFalse(dialog.isShowing());
        tap(formatDialog(dialog), R.id.wav);
        waitFor(main::isFinishing);
        success done = next(main, success.class);
        // A save costs 2 points: the count goes from 5 to 3.
        assertEquals("-2积分！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, utils.getIntegralNumber(done));
        // 44 header bytes plus one second of 16 kHz 16-bit mono audio (32000 bytes), so at least a
        // second of sound.
        byte[] wav = head(Constant.homePath + "新作.wav", 44 + 32000);
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVE", new String(wav, 8, 4, StandardCharsets.US_ASCII));
        // Bytes 24 to 27 of the WAV header hold the sample rate, little-endian: 16000.
        assertEquals(16000, ByteBuffer.wrap(wav, 24, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        assertEquals("保存\ub2e4语音\ube44第二行①完", utils.getTXT(Constant.txtPath + "新作.txt").toString().trim());

        // 继续制作 goes back to the editor that opened the success screen.
        tap(done, R.id.zhizuo);
        // Building this screen checks that 继续制作 started the editor again.
        main = next(done, MainActivity.class);
        main.et.setText("再存一个");
        tap(main, R.id.baocun);
        dialog = (installDialog) ShadowDialog.getLatestDialog();
        name(dialog, "再存");
        tap(formatDialog(dialog), R.id.mp3);
        waitFor(main::isFinishing);
        done = next(main, success.class);
        // The second save takes 2 more points: 3 becomes 1.
        assertEquals(1, utils.getIntegralNumber(done));
        byte[] mp3 = head(Constant.homePath + "再存.mp3", 1000);
        // An MP3 starts either with a frame sync byte of 0xff or with an ID3 tag.
        assertTrue((mp3[0] & 0xff) == 0xff || new String(mp3, 0, 3, StandardCharsets.US_ASCII).equals("ID3"));
        assertTrue(new File(Constant.txtPath + "再存.txt").exists());

        // One point left: saving opens the points screen instead.
        tap(done, R.id.goBack);
        main = next(done, MainActivity.class);
        main.et.setText("没有积分了");
        tap(main, R.id.baocun);
        // With 1 point, fewer than the 2 a save costs, confirming the dialog opens the points
        // screen. It neither saves nor takes points.
        tap(ShadowDialog.getLatestDialog(), R.id.queding);
        assertTrue(main.isFinishing());
        next(main, integralActivity.class);
        // Still 1, so nothing was charged.
        assertEquals(1, utils.getIntegralNumber(main));
    }

    @Test
    public void mixesTheVoiceWithACutClipAndSavesIt() throws Exception {
        // A 3 s clip cut earlier: its MP3 and the 16 kHz PCM beside it, a tone at amplitude 8000.
        String clip = Constant.cutPath + "(3秒)春天";
        // Clearing the cut folder leaves this clip as the only item, so findViewById(R.id.cutItem)
        // finds it.
        File[] earlier = new File(Constant.cutPath).listFiles();
        for (int i = 0; earlier != null && i < earlier.length; i++) {
            earlier[i].delete();
        }
        localMusicActivityTest.tone(clip + ".mp3", 3, 16000, 32);
        // 3 s × 16000 samples × 2 bytes = 96000 bytes. The sine wave is 440 Hz with a peak of
        // 8000, written little-endian as the app reads it.
        ByteBuffer tone = ByteBuffer.allocate(3 * 32000).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 3 * 16000; i++) {
            tone.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000)));
        }
        Files.write(new File(clip + ".pcm").toPath(), tone.array());

        ActivityController<MainActivity> editor = start(openHome(), MainActivity.class);
        MainActivity main = editor.get();
        tap(main, R.id.musicText);
        tap(ShadowDialog.getLatestDialog(), R.id.cutMusic);
        cutMusicActivity clips = next(main, cutMusicActivity.class);
        clips.mRecyclerView.findViewById(R.id.cutItem).performClick();
        // Picking a clip closes the list straight away.
        assertTrue(clips.isFinishing());
        // The editor reads the chosen clip back when it resumes.
        editor.pause().resume();
        assertEquals("(3秒)春天", main.musicText.getText().toString());

        main.et.setText("配乐朗读");
        tap(main, R.id.baocun);
        waitFor(main::isFinishing);
        // The text is handed to the mix screen through the static Constant.content.
        assertEquals("配乐朗读", Constant.content);
        mixMusic mix = next(main, mixMusic.class);
        assertEquals("(3秒)春天", mix.musicName.getText().toString());
        tap(mix, R.id.add);
        // Read after one tap of add, so the label is checked against whatever delay that tap set.
        int delay = (int) Constant.delaytime;
        assertEquals(delay + "秒", mix.delaytimeTextView.getText().toString());
        mix.seekVolume.setProgress(50);
        // The volume label shows the bar's progress as it is.
        assertEquals("50", mix.volumeTextView.getText().toString());

        // Every source reports 4000 ms, shown as 00:04.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        tap(mix, R.id.image);
        waitFor(() -> mix.mediaPlayer != null && mix.mediaPlayer.isPlaying());
        assertEquals("00:00/00:04", mix.musicTime.getText().toString());
        // The music plays alone for the delay, at half volume; then the voice joins.
        byte[] mixed = Files.readAllBytes(new File(Constant.mixPath + "m.pcm").toPath());
        // The mix is the delay's music alone (delay × 32000 bytes) followed by the voice part,
        // which is as long as hb.pcm.
        assertEquals(delay * 32000 + new File(Constant.mixPath + "hb.pcm").length(), mixed.length);
        int loudest = 0;
        for (int i = 0; i < delay * 32000; i += 2) {
            // A little-endian 16-bit sample: the low byte masked to 0–255, the high byte shifted
            // up with its sign kept.
            loudest = Math.max(loudest, Math.abs((short) ((mixed[i] & 0xff) | mixed[i + 1] << 8)));
        }
        // Half volume on a peak of 8000 gives about 4000; the 10 allows for rounding.
        assertEquals(4000, loudest, 10);
        tap(mix, R.id.image);
        assertFalse(mix.mediaPlayer.isPlaying());

        tap(mix, R.id.saveVoice);
        installDialog dialog = (installDialog) ShadowDialog.getLatestDialog();
        name(dialog, "配乐");
        waitFor(mix::isFinishing);
        success done = next(mix, success.class);
        // A mixed save is charged like a plain one: 5 becomes 3.
        assertEquals(3, utils.getIntegralNumber(done));
        byte[] mp3 = head(Constant.homePath + "配乐.mp3", 1000);
        assertTrue((mp3[0] & 0xff) == 0xff || new String(mp3, 0, 3, StandardCharsets.US_ASCII).equals("ID3"));
        assertEquals("配乐朗读", utils.getTXT(Constant.txtPath + "配乐.txt").toString().trim());

        // Both the success screen and the mix screen lead back to the editor that opened them.
        tap(done, R.id.goBack);
        next(done, MainActivity.class);
        // The first mix screen has already finished, so a new one is built from its Intent to test
        // the back button.
        mixMusic again = Robolectric.buildActivity(mixMusic.class, mix.getIntent()).setup().get();
        tap(again, R.id.goBack);
        assertTrue(again.isFinishing());
        next(again, MainActivity.class);
    }

    @Test
    public void settingsAreKeptAndTextToolsWork() throws Exception {
        ActivityController<MainActivity> editor = start(openHome(), MainActivity.class);
        MainActivity main = editor.get();
        tap(main, R.id.but1);
        // The third font choice.
        tap(ShadowDialog.getLatestDialog(), R.id.ziti3);
        assertEquals(23f, main.et.getTextSize(), 0.01);
        tap(main, R.id.but3);
        tap(ShadowDialog.getLatestDialog(), R.id.anchor2);
        assertEquals("小雯", main.anchorView.getText().toString());
        // The second speaker choice is stored as 2.
        assertEquals(2, Constant.fyr);
        tap(main, R.id.but4);
        SelectDialog speeds = (SelectDialog) ShadowDialog.getLatestDialog();
        speeds.speedSeek.setProgress(7);
        speeds.volumeSeek.setProgress(4);
        // Bar progress 7 is stored as 8 and volume progress 4 as 5, one above the bar in each
        // case, as these assertions require.
        assertEquals(8, utils.getSpeed(main));
        assertEquals(5, utils.getVolume(main));

        // The next start shows the same font, speaker and speeds.
        MainActivity later = open();
        assertEquals(23f, later.et.getTextSize(), 0.01);
        assertEquals("小雯", later.anchorView.getText().toString());
        assertEquals(R.drawable.xiaowen, shadowOf(later.anchorImage.getDrawable()).getCreatedFromResId());
        tap(later, R.id.but4);
        // The dialog shows the stored speed as bar progress again: 8 becomes 7.
        assertEquals(7, ((SelectDialog) ShadowDialog.getLatestDialog()).speedSeek.getProgress());

        main.et.setText(" 第一行 很长的一段文字\n第二行 ");
        tap(main, R.id.but5);
        tap(ShadowDialog.getLatestDialog(), R.id.saveText);
        // Saving puts the text in the records screen, checked at the end.
        assertEquals("已保存，请到文本记录查看！", ShadowToast.getTextOfLatestToast());
        tap(main, R.id.but5);
        tap(ShadowDialog.getLatestDialog(), R.id.trimText);
        // Spaces and line breaks are removed: 3 + 7 + 3 = 13 characters.
        assertEquals("第一行很长的一段文字第二行", main.et.getText().toString());
        assertEquals("13字", main.zishu.getText().toString());
        tap(main, R.id.but5);
        tap(ShadowDialog.getLatestDialog(), R.id.clearText);
        // Clearing empties the editor, and the count reads 0字.
        assertEquals("", main.et.getText().toString());
        assertEquals("0字", main.zishu.getText().toString());

        // The records hold the text; reading one aloud brings it back into the editor.
        tap(main, R.id.but5);
        tap(ShadowDialog.getLatestDialog(), R.id.textList);
        textActivity records = next(main, textActivity.class);
        // A record's title is its first 10 characters, the leading space and inner space included,
        // followed by "...".
        assertEquals(" 第一行 很长的一段...", ((TextView) records.mRecyclerView.findViewById(R.id.name)).getText().toString());
        records.mRecyclerView.findViewById(R.id.root).performClick();
        textContentActivity text = next(records, textContentActivity.class);
        tap(text, R.id.speak);
        // The editor picks up the handed-back text when it resumes.
        editor.pause().resume();
        assertEquals(" 第一行 很长的一段文字\n第二行 ", main.et.getText().toString());
    }
}
