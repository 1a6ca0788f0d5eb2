package com.example.wenyu.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.AppStart;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.integral.integralActivity;
import com.example.wenyu.localmusic.DecodeOperateInterface;
import com.example.wenyu.localmusic.cutMusicActivity;
import com.example.wenyu.localmusic.localMusicActivityTest;
import com.example.wenyu.localmusic.mp3Topcm;
import com.example.wenyu.text.textActivity;
import com.example.wenyu.utils;
import com.example.wenyu.wzs.installDialog;
import com.example3.wenyu.WenBen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ttsContentActivityTest {
    /**
     * Kept so a test can pause and resume the screen, as on return from the clip list.
     */
    private ActivityController<ttsContentActivity> screen;

    @Before
    public void voiceService() {
        AppStart.startVoiceServer();
        // Every media source reports 2000 ms and no preparation delay, so players prepare without
        // real decoding.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // A new process: no music picked, nothing made yet.
        ttsConstant.musiceName = "未添加";
        // Cached synthesis results and the last text are cleared too, so one test's audio is not
        // reused in the next.
        ttsConstant.mapTTS.clear();
        ttsConstant.ttsOldData = "";
    }

    /** The launcher's entry, with storage allowed when the launcher asked. */
    private ttsContentActivity open() {
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        // Storage is allowed on the launcher first, so play works without asking.
        AppStart.grantAsked(home);
        home.findViewById(R.id.ttsContent).performClick();
        screen = Robolectric.buildActivity(ttsContentActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        return screen.get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits up to 1200 × 50 ms, one minute, idling the main looper each round so results
        // posted from background threads are delivered; on timeout it returns quietly and the
        // caller's next assertion fails.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks the view (in the open dialog first) and returns the dialog showing then. */
    private static Dialog tap(ttsContentActivity activity, int id) {
        Dialog open = ShadowDialog.getLatestDialog();
        // The dialog is used only when it holds the id; otherwise the view comes from the
        // activity.
        View view = open != null && open.isShowing() && open.findViewById(id) != null ? open.findViewById(id) : activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void play(ttsContentActivity activity) throws InterruptedException {
        tap(activity, R.id.playImageView);
        // State 1 means playing; after a second tap the state is 2 and the player is paused.
        waitFor(() -> activity.state == 1);
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    /** Saves under the name; with music the format dialog gets the format's id. */
    private static void save(ttsContentActivity activity, String name, int format, int points) throws InterruptedException {
        installDialog dialog = (installDialog) tap(activity, R.id.saveTextView);
        dialog.editText.setText(name);
        dialog.queding.performClick();
        // A format of 0 means no format dialog is expected, which is the case without music.
        if (format != 0) {
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ttsGeshiDialog);
            tap(activity, format);
            tap(activity, R.id.enterTextView);
        }
        // Waits for both the finish dialog and the point count, since the points may change after
        // the dialog shows.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof finishsaveDialog && utils.getIntegralNumber(activity) == points);
        assertEquals(points, utils.getIntegralNumber(activity));
    }

    /** The MP3 decoded to the app's PCM (16 kHz mono 16-bit). */
    private static short[] decode(String mp3) throws Exception {
        File pcm = File.createTempFile("decoded", ".pcm");
        mp3Topcm.getInstance().convertMusicFileToPcmFile(mp3, pcm.getPath(), new DecodeOperateInterface() {
            public void decodeSuccess() {
            }

            public void decodeFail() {
            }

            public void updateDecodeProgress(int progress) {
            }
        });
        // The PCM file is read as soon as the call returns.
        return samples(Files.readAllBytes(pcm.toPath()), 0);
    }

    private static short[] samples(byte[] data, int from) {
        // from skips a header, 44 bytes for a WAV, and the rest is read as little-endian 16-bit
        // samples.
        ShortBuffer buffer = ByteBuffer.wrap(data, from, data.length - from).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] samples = new short[buffer.remaining()];
        buffer.get(samples);
        return samples;
    }

    @Test
    public void playsTheTextWithTheChosenSpeakerSpeedAndPausesAndSavesIt() throws Exception {
        ttsContentActivity activity = open();
        activity.et.setText("你好世界");
        play(activity);
        String first = activity.voicePath;
        assertTrue(first.startsWith(activity.homeTestPath));
        tap(activity, R.id.playImageView);
        assertEquals(2, activity.state);
        assertFalse(activity.mediaPlayer.isPlaying());
        play(activity);
        // Playing unchanged text reuses the same file, so only one file is left in homeTestPath.
        assertEquals(first, activity.voicePath);
        assertEquals(1, new File(activity.homeTestPath).list().length);
        activity.et.setText("你好#世界");
        play(activity);
        assertArrayEquals(ttsMoreActivityTest.spoken(activity.idArray[ttsConstant.zhuboVaule], "你好#世界"),
                Files.readAllBytes(new File(activity.voicePath).toPath()));
        activity.et.setText("你好世界");

        ttsContentDialog dialog = (ttsContentDialog) tap(activity, R.id.fa_yin_ren1);
        assertEquals(View.VISIBLE, dialog.l1.getVisibility());
        tap(activity, R.id.anchor2);
        assertEquals("小丫", activity.zhuboTextView.getText().toString());
        dialog.dismiss();
        tap(activity, R.id.but3);
        tap(activity, R.id.speed4);
        // The fourth speed button stores 15.
        assertEquals(15, ttsUtils.getSpeedVaule(activity));
        ShadowDialog.getLatestDialog().dismiss();
        tap(activity, R.id.but4);
        tap(activity, R.id.ziti4);
        assertEquals(28f, activity.et.getTextSize(), 0.01);
        ShadowDialog.getLatestDialog().dismiss();
        play(activity);
        // After the speed change the audio must decode to more than 1.2 times as many samples as
        // the first one.
        assertTrue(decode(activity.voicePath).length > decode(first).length * 1.2);

        tap(activity, R.id.tingdunTextView);
        assertEquals(View.VISIBLE, activity.tingdunLinear.getVisibility());
        tap(activity, R.id.add);
        assertEquals("停顿2秒", activity.tindunEnterTextView.getText().toString());
        activity.et.setText("你好");
        activity.et.setSelection(2);
        tap(activity, R.id.tindunEnterTextView);
        activity.et.append("世界");
        assertEquals("你好[#2秒]世界", activity.et.getText().toString());
        play(activity);
        short[] voice = decode(activity.voicePath);
        // Counts runs of samples below 100 in magnitude; the longest must last 2 to 3.5 s at 16000
        // Hz, with at least another 1 s of speech around it.
        int quiet = 0, longest = 0;
        for (short sample : voice) {
            quiet = Math.abs(sample) < 100 ? quiet + 1 : 0;
            longest = Math.max(longest, quiet);
        }
        assertTrue(longest >= 2 * 16000 && longest < 3.5 * 16000 && voice.length > longest + 16000);

        // Without music no format dialog shows, and the point count after saving must be 3.
        save(activity, "停顿", 0, 3);
        assertArrayEquals(Files.readAllBytes(new File(activity.voicePath).toPath()),
                Files.readAllBytes(new File(activity.savePath + "停顿.mp3").toPath()));
        assertTrue(new File(Constant.txtPath + "停顿.txt").exists());
        // A lone pause with a stop after it plays as that pause.
        activity.et.setText("[#2秒]。");
        play(activity);
        tap(activity, R.id.goBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savesWithMusicAsWavAndMp3UntilThePointsRunOut() throws Exception {
        // The one clip cut earlier: 3 s of music, its PCM a steady 1000.
        utils.createFolder();
        for (File file : new File(Constant.cutPath).listFiles()) {
            file.delete();
        }
        // The clip's MP3 is a 3 s tone, and its PCM holds 48000 samples of 1000, written low byte
        // then high byte.
        localMusicActivityTest.tone(Constant.cutPath + "(3秒)春天.mp3", 3, 16000, 32);
        try (FileOutputStream pcm = new FileOutputStream(Constant.cutPath + "(3秒)春天.pcm")) {
            for (int i = 0; i < 3 * 16000; i++) {
                pcm.write(new byte[]{(byte) 1000, (byte) (1000 >> 8)});
            }
        }
        ttsContentActivity activity = open();
        activity.et.setText("你好世界");
        ttsContentDialog dialog = (ttsContentDialog) tap(activity, R.id.musicTextView);
        assertEquals(View.VISIBLE, dialog.l2.getVisibility());
        tap(activity, R.id.cutMusic);
        Intent cut = shadowOf(activity).getNextStartedActivity();
        cutMusicActivity clips = Robolectric.buildActivity(cutMusicActivity.class, cut).setup().get();
        clips.mRecyclerView.findViewById(R.id.cutItem).performClick();
        // Pausing and resuming the screen lets it pick up the clip chosen in the list.
        screen.pause().resume();
        assertEquals("已加音乐", activity.musicTextView.getText().toString());
        assertEquals("音乐：(3秒)春天", dialog.musiceNameTextView.getText().toString());
        dialog.dismiss();
        play(activity);
        // With music the played file is a WAV, so it starts with "RIFF".
        assertEquals("RIFF", new String(Files.readAllBytes(new File(activity.voicePath).toPath()), 0, 4));
        ((ttsContentDialog) tap(activity, R.id.musicTextView)).volumeSeek.setProgress(50);
        ShadowDialog.getLatestDialog().dismiss();

        save(activity, "有音乐", R.id.wavTextView, 3);
        byte[] wav = Files.readAllBytes(new File(activity.savePath + "有音乐.wav").toPath());
        short[] speech = samples(Files.readAllBytes(new File(activity.homePcmPath + "tts.pcm").toPath()), 0);
        assertEquals("RIFF", new String(wav, 0, 4));
        // Offset 24 of a WAV header holds the sample rate, and the samples begin after the 44-byte
        // header.
        assertEquals(16000, ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(24));
        short[] mixed = samples(wav, 44);
        assertEquals(speech.length, mixed.length);
        for (int i = 0; i < speech.length; i++) {
            // Each mixed sample is speech plus 500, capped at 32767; for example 32600 becomes
            // 32767.
            assertEquals(Math.min(32767, speech[i] + 500), mixed[i]);
        }

        // A mix played before another one is saved as itself, not as the latest mix.
        play(activity);
        activity.et.setText("再见再见再见再见");
        play(activity);
        activity.et.setText("你好世界");
        save(activity, "有音乐二", R.id.mp3TextView, 1);
        short[] mp3 = decode(activity.savePath + "有音乐二.mp3");
        // The decoded MP3 must match the speech length within a quarter second, 4000 samples.
        assertTrue(Math.abs(mp3.length - speech.length) < 16000 / 4);

        // When the points run out, confirming a save opens the points screen and the count stays
        // 1.
        tap(activity, R.id.saveTextView);
        tap(activity, R.id.queding);
        assertEquals(integralActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, utils.getIntegralNumber(activity));

        tap(activity, R.id.musicTextView);
        // Closing the music resets both the label and the stored clip name.
        tap(activity, R.id.guanbiTextView);
        assertEquals("未加音乐", activity.musicTextView.getText().toString());
        assertEquals("未添加", ttsConstant.musiceName);
        tap(activity, R.id.goBack);
    }

    @Test
    public void previewsOnlineUntilStorageIsAllowedThenPlays() throws Exception {
        List<DataSource> streamed = new ArrayList<>();
        // Each source given to a player is recorded, so the preview's URL can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            streamed.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        // Players keep to the device's state rules: a released one can't be stopped or started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        home.findViewById(R.id.ttsContent).performClick();
        screen = Robolectric.buildActivity(ttsContentActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ttsContentActivity activity = screen.get();
        activity.et.setText("你好#世界");
        tap(activity, R.id.langduTextView);
        // The first source streamed is the service's synthesize URL with voice, speed, volume and
        // the encoded text.
        assertEquals(DataSource.toDataSource(Constant.ttsServer + "/runtime/v1/synthesize?voiceId=qianranf&speed=0.9&volume=50&text="
                + Uri.encode("你好#世界")), streamed.get(0));
        // Lets the preview run for 3 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Play first asks for storage; the user allows it and taps play again.
        tap(activity, R.id.playImageView);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The explanation dialog's positive button leads to the permission request, which
        // grantAsked answers as allowed before play is tried again.
        AppStart.grantAsked(activity);
        play(activity);
    }

    @Test
    public void textToolsTrimSaveListAndClearTheText() throws Exception {
        ttsContentActivity activity = open();
        activity.et.setText("第一行\n第二行");
        ttsContentDialog dialog = (ttsContentDialog) tap(activity, R.id.but6);
        assertEquals(View.VISIBLE, dialog.l6.getVisibility());
        tap(activity, R.id.trimText);
        // Trimming removes the line break, so the count becomes 6 characters.
        assertEquals("第一行第二行", activity.et.getText().toString());
        assertEquals("6字", activity.zishuTextView.getText().toString());

        tap(activity, R.id.but6);
        tap(activity, R.id.saveText);
        assertEquals("已保存，请到文本记录查看！", ShadowToast.getTextOfLatestToast());
        // Saving the text stores one WenBen row through LitePal with the trimmed content.
        List<WenBen> saved = LitePal.findAll(WenBen.class);
        assertEquals(1, saved.size());
        assertEquals("第一行第二行", saved.get(0).getContent());

        tap(activity, R.id.but6);
        tap(activity, R.id.textList);
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(textActivity.class.getName(), records.getComponent().getClassName());
        textActivity list = Robolectric.buildActivity(textActivity.class, records).setup().get();
        assertEquals("第一行第二行", ((TextView) list.findViewById(R.id.name)).getText().toString());

        tap(activity, R.id.but6);
        tap(activity, R.id.clearText);
        // Clearing empties the text and sets the count to 0.
        assertEquals("", activity.et.getText().toString());
        assertEquals("0字", activity.zishuTextView.getText().toString());
        tap(activity, R.id.goBack);
    }
}
