/*
 * Keeps at most one static MediaPlayer. play replaces any current player and starts it at a
 * position. run polls every 100 ms on the main looper and releases the player once playback stops
 * or passes endProgress. play neither sets endProgress nor posts run, so the caller sets the end
 * and posts run itself.
 */
package com.example.wenyu.localmusic;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Previews a range of a song: play starts at a position, and run, posted on handler, stops the
 * playback once it reaches endProgress (ms).
 */
public class MusicPlayer {
    public static MediaPlayer mediaPlayer;
    public static long endProgress = 0;
    public static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * If run is never posted, playback continues past endProgress to the end of the file.
     */
    public static Runnable run = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            if (!mediaPlayer.isPlaying() || mediaPlayer.getCurrentPosition() >= endProgress) {
                reset();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    public static void play(Context context, String path, int startMs) {
        // Stops and releases any earlier preview and cancels its pending check before the new
        // player is built.
        reset();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.seekTo(startMs);
        mediaPlayer.start();
    }

    public static void reset() {
        // Removes the pending check first so it cannot run against a player that has been
        // released.
        handler.removeCallbacks(run);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
