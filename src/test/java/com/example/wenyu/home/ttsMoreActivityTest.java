/*
 * Drives the multi-speaker text-to-speech screen under Robolectric, from the launcher through
 * preview, saving and background-music mixing. The static helpers build fixtures: waitFor polls
 * worker threads while moving the main looper's clock, musicClip leaves a 3 s tone clip and its
 * PCM in the cut folder, spoken fetches the voice server's reply that each preview must match byte
 * for byte, and decoded runs the app's own MP3-to-PCM path for the mix check. The second test is
 * one long sequence whose steps depend on each other: rows must be previewed before a save is
 * accepted, the saved dialogue MP3 is the speech the later mix decodes, and the point balance is
 * checked after each save.
 */
package com.example.wenyu.home;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.wenyu.AppStart;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.localmusic.DecodeOperateInterface;
import com.example.wenyu.localmusic.cutMusicActivity;
import com.example.wenyu.localmusic.localMusicActivityTest;
import com.example.wenyu.localmusic.mp3Topcm;
import com.example.wenyu.utils;
import com.example.wenyu.wzs.installDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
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
public class ttsMoreActivityTest {

    /** Waits up to a minute for worker threads, letting the main looper's clock run along. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps 10 ms of real time and moves the looper clock 10 ms, so 6000 passes
        // give about 60 s; the final assert turns a timeout into a test failure instead of a
        // silent return.
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The only earlier clip: 3 s of a 440 Hz tone, its MP3 and its PCM (returned) side by side. */
    public static byte[] musicClip() throws Exception {
        // Emptying the cut folder makes this the only clip a clip list can offer.
        for (File file : new File(Constant.cutPath).listFiles()) {
            file.delete();
        }
        String music = Constant.cutPath + "(3秒)春天.mp3";
        localMusicActivityTest.tone(music, 3, 16000, 32);
        // The PCM is built from the same formula rather than decoded from the MP3, so the mix
        // check compares against exact samples: 3 s × 16000 Hz = 48000 samples of two bytes, 96000
        // bytes.
        byte[] tone = new byte[96000];
        for (int i = 0; i < 48000; i++) {
            short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
            // Little-endian 16-bit, low byte first: v = 1000 (0x03E8) is stored as 0xE8, then
            // 0x03.
            tone[2 * i] = (byte) v;
            tone[2 * i + 1] = (byte) (v >> 8);
        }
        // The PCM sits beside the MP3 under the same name with .pcm, the pairing the clip list
        // requires (see anEarlierClipBecomesTheMusic).
        Files.write(new File(music.replace(".mp3", ".pcm")).toPath(), tone);
        return tone;
    }

    /** The MP3 decoded to PCM as the app decodes it (mp3Topcm). */
    public static byte[] decoded(String mp3, String pcm) throws Exception {
        // The three callbacks are left empty; the result is whatever the call has written to pcm
        // by the time it returns.
        mp3Topcm.getInstance().convertMusicFileToPcmFile(mp3, pcm, new DecodeOperateInterface() {
            public void decodeSuccess() {
            }

            public void decodeFail() {
            }

            public void updateDecodeProgress(int progress) {
            }
        });
        return read(pcm);
    }

    private static View row(ttsMoreActivity activity, int i) {
        // Goes from the recycler's first child to its i-th child and then to that child's first
        // child, where the row's people, et and play views are looked up.
        return ((ViewGroup) ((ViewGroup) activity.mRecyclerView.getChildAt(0)).getChildAt(i)).getChildAt(0);
    }

    private static byte[] read(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** What the voice service answers for the text in that voice at the default speed 1.1. */
    public static byte[] spoken(String voiceId, String text) throws Exception {
        // The query uses the same speed 1.1 and volume 100 as the screen, with the text
        // URL-encoded as UTF-8, and the whole reply body is returned.
        try (InputStream in = new URL(Constant.ttsServer + "/runtime/v1/synthesize?voiceId=" + voiceId
                + "&speed=1.1&volume=100&text=" + URLEncoder.encode(text, "UTF-8")).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void saveAs(ttsMoreActivity activity, String name) {
        // saveVoice opens the save dialog, its editText takes the name and queding confirms.
        activity.findViewById(R.id.saveVoice).performClick();
        installDialog dialog = (installDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText(name);
        dialog.queding.performClick();
    }

    @Test
    public void rowsAreStreamedOnlineWithoutStorage() {
        List<DataSource> streamed = new ArrayList<>();
        // Records every data source the shadow player is given and reports a 1000 ms length, so
        // the test can see which address the row played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            streamed.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        ttsConstant.list.clear();
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        home.findViewById(R.id.ttsMore).performClick();
        // The screen is built from the intent the launcher's ttsMore button started.
        ttsMoreActivity activity = Robolectric.buildActivity(ttsMoreActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) row(activity, 0).findViewById(R.id.et)).setText("你好#你好");
        row(activity, 0).findViewById(R.id.play).performClick();
        // The row's text, '#' included, must reach the online synthesis address percent-encoded,
        // with speed 1.1 and speaker 0; only the first recorded source is checked.
        assertEquals(DataSource.toDataSource("https://fanyi.sogou.com/reventondc/synthesis?text=" + Uri.encode("你好#你好")
                + "&speed=1.1&lang=zh-CHS&from=translateweb&speaker=0"), streamed.get(0));
    }

    @Test
    public void rowsPreviewedInTheirOwnVoicesAreSavedAsOneMp3AndWithMusic() throws Exception {
        // The speech clips of this test come from this local voice server, which spoken() also
        // queries.
        AppStart.startVoiceServer();
        ttsConstant.list.clear();
        ttsConstant.map.clear();
        ttsConstant.musiceName = "未添加";
        String music = Constant.cutPath + "(3秒)春天.mp3";
        // The music clip reports 3000 ms and every other source 60000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource(music)) ? 3000 : 60000, 0));
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        AppStart.grantAsked(home);
        home.findViewById(R.id.ttsMore).performClick();
        ActivityController<ttsMoreActivity> screen = Robolectric.buildActivity(ttsMoreActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ttsMoreActivity activity = screen.get();

        // The first row (小乐) and a second speaker, 小丫.
        assertEquals("小乐", ((TextView) row(activity, 0).findViewById(R.id.people)).getText().toString());
        ((EditText) row(activity, 0).findViewById(R.id.et)).setText("你好#你好");
        activity.findViewById(R.id.peopleClick).performClick();
        // Picking item 2 of the speaker list adds a second row whose speaker is 小丫.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals("小丫", ((TextView) row(activity, 1).findViewById(R.id.people)).getText().toString());
        ((EditText) row(activity, 1).findViewById(R.id.et)).setText("再见");

        saveAs(activity, "对话");
        // A save asked for before every row has been previewed is refused with this toast.
        assertEquals("请全部试听后，再来保存！", ShadowToast.getTextOfLatestToast());

        // Each row is previewed in its own speaker's voice (file names go by the second).
        String[] voices = {"qiumum", "luyaof"}, texts = {"你好#你好", "再见"};
        String[] clips = new String[2];
        for (int i = 0; i < 2; i++) {
            // The map key joins the text, "-11-" and twice the row index: "你好#你好-11-0" for row 0
            // and "再见-11-2" for row 1.
            String key = texts[i] + "-11-" + 2 * i;
            row(activity, i).findViewById(R.id.play).performClick();
            // A preview counts as done once the clip's path is in the map and the screen holds a
            // player.
            waitFor(() -> ttsConstant.map.containsKey(key) && activity.mediaPlayer != null);
            assertEquals(View.VISIBLE, activity.stopSpeakLayout.getVisibility());
            clips[i] = ttsConstant.map.get(key);
            // The stored clip must equal the server's reply for that row's voice byte for byte.
            assertArrayEquals(spoken(voices[i], texts[i]), read(clips[i]));
            // Keeps the second clip out of the first one's second, so the two files get separate
            // names.
            Thread.sleep(1100);
        }
        // Tapping the stop bar ends the preview and hides the bar.
        activity.findViewById(R.id.stopSpeakLayout).performClick();
        assertEquals(View.GONE, activity.stopSpeakLayout.getVisibility());

        // Saved as one MP3: the two clips' frames in order; 2 points go.
        saveAs(activity, "对话");
        // The save runs off the main thread; the finishsaveDialog appearing marks its end.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof finishsaveDialog);
        ByteArrayOutputStream both = new ByteArrayOutputStream();
        both.write(read(clips[0]));
        both.write(read(clips[1]));
        // The saved MP3 is the two clips' bytes joined in row order, with nothing re-encoded.
        assertArrayEquals(both.toByteArray(), read(activity.saveHomePath + "对话.mp3"));
        // From the starting balance of 5 the points screen shows, this save leaves 3.
        assertEquals(3, utils.getIntegralNumber(activity));
        // The text is kept under txtPath with the same name as the audio.
        assertTrue(new File(Constant.txtPath + "对话.txt").exists());

        // Music: an earlier 3 s clip, looped under the speech at 10 % as WAV.
        byte[] tone = musicClip();
        // Opens the content dialog; its item 17 leads to the clip list.
        activity.findViewById(R.id.musicTextView).performClick();
        ((ttsContentDialog) ShadowDialog.getLatestDialog()).items[17].performClick();
        // Pausing and stopping the screen mirrors it going to the background while
        // cutMusicActivity is in front; restart and resume later bring it back so it shows the
        // chosen music.
        screen.pause().stop();
        cutMusicActivity cut = Robolectric.buildActivity(cutMusicActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Tapping the only clip chooses it and closes the clip list.
        cut.mRecyclerView.findViewById(R.id.cutItem).performClick();
        assertTrue(cut.isFinishing());
        screen.restart().resume();
        assertEquals("已加音乐", activity.musicTextView.getText().toString());

        // When the mix fails (the music's PCM is gone), the unmixed MP3 stays and no points go.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        File musicPcm = new File(music.replace(".mp3", ".pcm"));
        // Without the music's PCM the mix has nothing to read and fails.
        musicPcm.delete();
        saveAs(activity, "无配乐");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ttsGeshiDialog);
        ((ttsGeshiDialog) ShadowDialog.getLatestDialog()).enterTextView.performClick();
        waitFor(() -> "失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // The extra half second and idle let the worker finish after the toast before the file and
        // balance are read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The plain joined MP3 stays, and the balance stays at 3.
        assertArrayEquals(both.toByteArray(), read(activity.saveHomePath + "无配乐.mp3"));
        assertEquals(3, utils.getIntegralNumber(activity));
        // Restores the tone's PCM for the successful mix.
        Files.write(musicPcm.toPath(), tone);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource(music)) ? 3000 : 60000, 0));

        saveAs(activity, "配乐");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ttsGeshiDialog);
        ttsGeshiDialog format = (ttsGeshiDialog) ShadowDialog.getLatestDialog();
        // WAV is chosen in the format dialog before confirming.
        format.wavTextView.performClick();
        format.enterTextView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof finishsaveDialog && ShadowDialog.getLatestDialog().isShowing());
        // With WAV chosen, no MP3 of that name is kept.
        assertFalse(new File(activity.saveHomePath + "配乐.mp3").exists());
        byte[] wav = read(activity.saveHomePath + "配乐.wav");
        // The dialogue MP3 is decoded with the app's decoder so the expected speech samples match
        // what the mixer read.
        byte[] pcm = decoded(activity.saveHomePath + "对话.mp3", activity.morePath + "对话.pcm");
        assertEquals("RIFF", new String(wav, 0, 4, "ISO-8859-1"));
        // Bytes 24 and 25 are the low two bytes of the header's little-endian sample rate field;
        // 16000 fits in them.
        assertEquals(16000, (wav[24] & 0xff) | (wav[25] & 0xff) << 8);
        // A 44-byte header, then exactly as many PCM bytes as the decoded speech: the music
        // neither lengthens nor shortens the output.
        assertEquals(44 + pcm.length, wav.length);
        for (int i = 0; i < pcm.length; i += 2) {
            int said = (short) ((pcm[i] & 0xff) | pcm[i + 1] << 8);
            int heard = (short) ((wav[44 + i] & 0xff) | wav[45 + i] << 8);
            // The music loops: i % 96000 restarts the 3 s tone every 96000 bytes, so speech byte
            // 96000 meets tone byte 0.
            int under = (short) ((tone[i % 96000] & 0xff) | tone[i % 96000 + 1] << 8);
            // Each speech sample gets the music sample at 10 %, cut toward zero by the cast, and
            // the sum is clamped to 16 bits: music 8000 adds 800, music -7 adds 0, and speech
            // 32000 plus 800 clips to 32767.
            assertEquals(Math.max(-32768, Math.min(32767, said + (short) (under * 10 / 100.0f))), heard);
        }
        // This save costs 2 more points, leaving 1.
        assertEquals(1, utils.getIntegralNumber(activity));
    }
}
