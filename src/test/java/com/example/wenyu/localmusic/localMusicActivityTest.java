/*
 * Covers choosing background music: a song found through the media store is cut to a clip, and
 * earlier clips in the cut folder can be picked directly; both paths end in the same static music
 * settings. The nested Mp3Extractor replaces the platform MediaExtractor for every test here,
 * serving an MP3 frame by frame so the cutting code reads real files. tone writes test MP3s with
 * jump3r and is shared with the other test classes, while scanned and drag play the media scanner
 * and a finger on the range bar. The @Before method empties the cut folder and clears the music
 * statics so each test starts with no clip chosen.
 */
package com.example.wenyu.localmusic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.ttsConstant;
import com.example.wenyu.txt.atxtShelfActivityTest;
import com.example.wenyu.utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import de.sciss.jump3r.lowlevel.LameEncoder;
import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = localMusicActivityTest.Mp3Extractor.class)
public class localMusicActivityTest {

    /**
     * The platform's extractor on an MP3 file: one sample per MPEG frame with its time, read
     * into the buffer at the offset (Robolectric's own shadow moves the buffer position instead).
     */
    @Implements(MediaExtractor.class)
    public static class Mp3Extractor {
        /**
         * Each entry is one whole frame, header included, in file order; index is the frame the
         * next read returns.
         */
        private final List<byte[]> frames = new ArrayList<>();
        /**
         * frameUs, rate and channels are overwritten by every frame parsed, so the last frame's
         * values stand for the whole file.
         */
        private long frameUs;
        private int rate, channels, index;

        @Implementation
        protected void setDataSource(String path) throws Exception {
            // The whole file is read into memory and frames are cut from that copy by byte
            // position.
            byte[] data = Files.readAllBytes(new File(path).toPath());
            Bitstream bitstream = new Bitstream(new ByteArrayInputStream(data));
            // Starts at the offset the bitstream reports for its first header.
            int position = bitstream.header_pos();
            for (Header h; (h = bitstream.readFrame()) != null; bitstream.closeFrame()) {
                // A frame spans framesize plus its 4 header bytes and position moves on by that
                // amount, so frames are taken back to back with no gap.
                frames.add(Arrays.copyOfRange(data, position, position += h.framesize + 4));
                frameUs = (long) (h.ms_per_frame() * 1000);
                rate = h.frequency();
                channels = h.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
            }
        }

        @Implementation
        protected int getTrackCount() {
            // A file with no readable frame has no track, so callers find nothing to extract.
            return frames.isEmpty() ? 0 : 1;
        }

        @Implementation
        protected MediaFormat getTrackFormat(int track) {
            // The track number is ignored; the one track is MPEG audio at the parsed rate and
            // channel count.
            return MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, rate, channels);
        }

        @Implementation
        protected void selectTrack(int track) {
        }

        @Implementation
        protected void seekTo(long timeUs, int mode) {
            // Integer division picks the frame holding the time: with 24000 µs frames, seeks to
            // 3,000,000 µs and 3,010,000 µs both land on frame 125.
            index = (int) (timeUs / frameUs);
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            // Past the last frame, -1 signals the end of the stream.
            if (index >= frames.size()) {
                return -1;
            }
            // Opening the limit to capacity lets the frame be written from the offset whatever the
            // buffer's previous limit.
            buffer.limit(buffer.capacity()).position(offset);
            // After the write the limit marks the frame's end and the position returns to the
            // offset, so the caller sees exactly the frame's bytes.
            buffer.put(frames.get(index)).limit(buffer.position()).position(offset);
            return frames.get(index).length;
        }

        @Implementation
        protected long getSampleTime() {
            // A frame's time is its index times the frame length, so frame 125 of 24000 µs frames
            // sits at 3,000,000 µs.
            return index < frames.size() ? index * frameUs : -1;
        }

        @Implementation
        protected boolean advance() {
            // Moves on first, then reports whether a frame is left; once this returns false, reads
            // return -1.
            return ++index < frames.size();
        }
    }

    /** Writes an MP3 of a 440 Hz tone, encoded with jump3r. */
    public static void tone(String path, double seconds, int rate, int kbps) throws Exception {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        // seconds × rate samples of amplitude 8000: 6 s at 48000 Hz gives 288000 samples, 576000
        // bytes.
        for (int i = 0; i < seconds * rate; i++) {
            int v = (int) (8000 * Math.sin(2 * Math.PI * 440 * i / rate));
            // ByteArrayOutputStream keeps only the low 8 bits of each write, so the two writes
            // store the sample little-endian, matching the input format below.
            pcm.write(v);
            pcm.write(v >> 8);
        }
        Map<String, Object> settings = new HashMap<>();
        settings.put(LameEncoder.P_BITRATE, kbps);
        // Input is signed 16-bit mono PCM, little-endian; output is MPEG-1 Layer III at the rate
        // passed in, with the bitrate set through P_BITRATE.
        LameEncoder encoder = new LameEncoder(new AudioFormat(rate, 16, 1, true, false),
                new AudioFormat(LameEncoder.MPEG1L3, rate, AudioSystem.NOT_SPECIFIED, 1,
                        AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false, settings));
        byte[] in = pcm.toByteArray();
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        // Creates the target folder if it is missing.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Halving then doubling keeps each chunk an even number of bytes, so no 16-bit sample
            // is split between calls.
            int step = encoder.getPCMBufferSize() / 2 * 2;
            for (int i = 0; i < in.length; i += step) {
                // The last chunk is cut to the bytes left; each call writes only the MP3 bytes it
                // produced.
                out.write(mp3, 0, encoder.encodeBuffer(in, i, Math.min(step, in.length - i), mp3));
            }
            // encodeFinish flushes what the encoder still holds; without it the end of the tone
            // would be lost.
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        }
        encoder.close();
    }

    /** Adds the file's row as the media scanner would. */
    private static void scanned(ContentProvider media, String path, long durationMs, String mime) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Audio.Media.SIZE, file.length());
        values.put(MediaStore.Audio.Media.MIME_TYPE, mime);
        values.put(MediaStore.Audio.Media.ARTIST, "<unknown>");
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        // The media store keeps modification time in seconds, so the file's milliseconds are
        // divided by 1000.
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, file.lastModified() / 1000);
        media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void drag(View view, float fromX, float toX) {
        // The gesture runs along the view's vertical middle: down at fromX, a move to toX 50 ms
        // later and up there at 100 ms.
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 1000 polls of 10 ms, about 10 s; each runs the looper's due tasks without moving
        // its clock, and nothing is asserted, so callers check the condition themselves.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void emptyCutFolder() {
        // The folders must exist before listFiles is called on the cut folder.
        utils.createFolder();
        for (File file : new File(Constant.cutPath).listFiles()) {
            file.delete();
        }
        // These statics outlive a test, so an earlier choice would otherwise show as the current
        // music.
        Constant.isMusic = false;
        ttsConstant.musiceName = "未添加";
    }

    @Test
    public void scanFindsTheSongAndCutsAClipAsBackgroundMusic() throws Exception {
        // Registers the media provider under the "media" authority so the screen's query reaches
        // the rows inserted here.
        ContentProvider media = Robolectric.setupContentProvider(atxtShelfActivityTest.MediaProvider.class, "media");
        String song = Environment.getExternalStorageDirectory() + "/Music/歌手-春天.mp3";
        // A 6 s song at 48 kHz and 320 kbps; the list is expected to show 春天 as its name and 歌手 as
        // its singer, both taken from the file name.
        tone(song, 6, 48000, 320);
        scanned(media, song, 6000, "audio/mpeg");
        String ring = Environment.getExternalStorageDirectory() + "/Music/铃声.mp3";
        // Of the four rows only the song is expected to be listed: this 1 s ring, the copy under
        // the app's own folder and the row without a MIME type must all be left out.
        tone(ring, 1, 48000, 320);
        scanned(media, ring, 1000, "audio/mpeg");
        String own = Constant.homePath + "合成.mp3";
        Files.copy(new File(song).toPath(), new File(own).toPath());
        scanned(media, own, 6000, "audio/mpeg");
        // A row the scanner left without a MIME type is passed over.
        String untyped = Environment.getExternalStorageDirectory() + "/Music/无类型.mp3";
        Files.copy(new File(song).toPath(), new File(untyped).toPath());
        scanned(media, untyped, 6000, null);

        localMusicActivity activity = Robolectric.buildActivity(localMusicActivity.class).setup().get();
        // The list is filled off the main thread; the adapter appears once that is done.
        waitFor(() -> activity.mAdapter != null);
        assertEquals(1, activity.mAdapter.getItemCount());
        assertEquals("春天", ((TextView) activity.mRecyclerView.findViewById(R.id.name)).getText().toString());
        assertEquals("歌手", ((TextView) activity.mRecyclerView.findViewById(R.id.singer)).getText().toString());
        // The scanned duration of 6000 ms is shown as 0:06.
        assertEquals("0:06", ((TextView) activity.mRecyclerView.findViewById(R.id.duration)).getText().toString());

        activity.mRecyclerView.findViewById(R.id.tool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        localMusicDialog dialog = (localMusicDialog) ShadowDialog.getLatestDialog();
        // Robolectric lays this bottom sheet out beside the screen (width 0): give the bar a phone's width.
        View bar = dialog.doubleSlideSeekBar;
        // Width is fixed at exactly 300 px; a height spec of 0 is UNSPECIFIED, so the bar takes
        // its own height.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        bar.layout(0, 0, 300, bar.getMeasuredHeight());
        // Dragging the right thumb from 300 to 150 keeps half of the 6 s song, 3 s, as the label
        // shows.
        drag(bar, bar.getWidth(), bar.getWidth() / 2f);
        assertEquals("已截取3秒", dialog.time.getText().toString());

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        dialog.play.performClick();
        // Preview plays the clip; after 3200 ms of looper time, past its 3 s end, the static
        // player is back to null.
        assertTrue(MusicPlayer.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        assertNull(MusicPlayer.mediaPlayer);

        // text2 confirms the cut, and the screen finishes once the clip is written.
        dialog.text2.performClick();
        waitFor(activity::isFinishing);
        assertEquals("剪辑成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        String clip = Constant.cutPath + "(3秒)春天.mp3";
        assertTrue(Constant.isMusic);
        assertEquals("(3秒)春天", Constant.musicName);
        assertEquals(clip, Constant.musicPath);
        assertEquals("(3秒)春天", ttsConstant.musiceName);
        assertEquals(Constant.cutPath + "(3秒)春天.pcm", ttsConstant.musicePcmPath);
        // The PCM written beside the clip is what the speech mixer reads.
        long pcm = new File(ttsConstant.musicePcmPath).length();
        // 16 kHz mono 16-bit: 32000 bytes a second; the clip runs from 0 s to 3 s and up to a second on.
        assertTrue(pcm + " bytes", pcm >= 3 * 32000 && pcm < 5 * 32000);
        // The clip file is smaller than the 6 s song, so it holds only part of it.
        assertTrue(new File(clip).length() < new File(song).length());
    }

    @Test
    public void anEarlierClipBecomesTheMusic() throws Exception {
        // Contents are a single byte each; the test checks only names and the .mp3/.pcm pairing.
        Files.write(new File(Constant.cutPath + "(5秒)夏天.mp3").toPath(), new byte[]{1});
        Files.write(new File(Constant.cutPath + "(5秒)夏天.pcm").toPath(), new byte[]{1});
        // An MP3 with no matching .pcm must not be offered, so only one row is expected.
        Files.write(new File(Constant.cutPath + "无pcm.mp3").toPath(), new byte[]{1});

        cutMusicActivity activity = Robolectric.buildActivity(cutMusicActivity.class).setup().get();
        assertEquals(1, activity.mAdapter.getItemCount());
        TextView name = activity.mRecyclerView.findViewById(R.id.name);
        assertEquals("(5秒)夏天", name.getText().toString());

        // Tapping the clip sets the same music statics a fresh cut does and closes the list.
        activity.mRecyclerView.findViewById(R.id.cutItem).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(Constant.isMusic);
        assertEquals("(5秒)夏天", Constant.musicName);
        assertEquals(Constant.cutPath + "(5秒)夏天.mp3", Constant.musicPath);
        assertEquals("(5秒)夏天", ttsConstant.musiceName);
        assertEquals(Constant.cutPath + "(5秒)夏天.pcm", ttsConstant.musicePcmPath);
    }
}
