package com.synotro.piano;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.R;

/**
 * 钢琴: keys 1..7 in three octaves ([n] lower, (n) higher, as the scores write them), each playing
 * a generated tone, with the current score shown to play along.
 */
public class PianoActivity extends AppCompatActivity {

    /** The app's one PCM format: 16 kHz, mono, 16-bit. */
    private static final int RATE = 16000;
    /** Semitones above do for the notes 1..7 of the major scale. */
    private static final int[] STEPS = {0, 2, 4, 5, 7, 9, 11};

    public TextView musicName;
    public TextView music;
    /** Frequency of the last key played, in Hz. */
    public double frequency;
    private AudioTrack track;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piano);

        musicName = findViewById(R.id.musicName);
        music = findViewById(R.id.music);
        musicName.setText(pianoContant.musicName);
        music.setText(pianoContant.music);
    }

    /**
     * A key: its label is the note as the score writes it, e.g. "5", "[5]" or "(5)".
     */
    public void key(View v) {
        frequency = frequency(((TextView) v).getText().toString());
        play(frequency);
    }

    /**
     * Middle 1 is C4 (261.63 Hz); [n] is an octave lower, (n) an octave higher.
     */
    public static double frequency(String note) {
        int octave = note.startsWith("(") ? 1 : note.startsWith("[") ? -1 : 0;
        // Every character but 1..7 is stripped and the first left is used. A label with none
        // throws.
        int n = note.replaceAll("[^1-7]", "").charAt(0) - '1';
        // Note 6 of the middle octave (9 semitones up) is 440 Hz. "1" gives 440·2^(-9/12) =
        // 261.63, "(1)" gives 523.25 and "[5]" gives 440·2^(-14/12) = 196.0.
        return 440 * Math.pow(2, (STEPS[n] - 9 + 12 * octave) / 12.0);
    }

    private void play(double hz) {
        // RATE/2 = 8000 samples, half a second.
        short[] pcm = new short[RATE / 2];
        for (int i = 0; i < pcm.length; i++) {
            // The amplitude falls linearly from 1 to 0, so the tone ends without a click. The peak
            // of 12000 stays below the 16-bit limit of 32767.
            double fade = 1 - (double) i / pcm.length;
            pcm[i] = (short) (Math.sin(2 * Math.PI * hz * i / RATE) * fade * 12000);
        }
        // The previous tone is released first, so keys cut each other off and tracks do not pile
        // up.
        stop();
        // The buffer holds the whole tone, so the write returns at once.
        int size = Math.max(pcm.length * 2, AudioTrack.getMinBufferSize(RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
        track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        track.play();
        track.write(pcm, 0, pcm.length);
    }

    private void stop() {
        if (track != null) {
            track.release();
            track = null;
        }
    }

    public void goBack(View v) {
        finish();
    }

    public void onBackPressed() {
        finish();
    }

    protected void onDestroy() {
        stop();
        super.onDestroy();
    }
}
