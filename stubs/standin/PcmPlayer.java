// Stand-in helper for the speech SDKs that can't be had (Unisound, iFlytek): plays one item of 16 kHz PCM through AudioTrack.
package standin;

import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * One item being spoken: plays 16 kHz mono PCM through AudioTrack at the pace of real time, and
 * can be paused, resumed and stopped from any thread.
 */
public class PcmPlayer {
    /** 100 ms of PCM. */
    public static final int CHUNK = 3200;
    private boolean paused;
    private boolean stopped;

    /** True when this changed the state (it was playing). */
    public synchronized boolean pause() {
        boolean was = paused || stopped;
        paused = true;
        return !was;
    }

    /** True when this changed the state (it was paused). */
    public synchronized boolean resume() {
        boolean was = paused && !stopped;
        paused = false;
        notifyAll();
        return was;
    }

    public synchronized void stop() {
        stopped = true;
        notifyAll();
    }

    /** Waits while paused; false once stopped. */
    public synchronized boolean proceed() {
        while (paused && !stopped) {
            try {
                wait();
            } catch (InterruptedException e) {
                stopped = true;
            }
        }
        return !stopped;
    }

    public interface Progress {
        void played(int bytes);
    }

    /** Plays pcm to its end; false when stopped first. progress (may be null) hears each chunk. */
    public boolean play(byte[] pcm, int streamType, Progress progress) {
        AudioTrack track = new AudioTrack(streamType, Espeak.RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 4 * CHUNK, AudioTrack.MODE_STREAM);
        long start = System.nanoTime();
        long pausedFor = 0;
        long aheadMs = 0;
        try {
            track.play();
            for (int at = 0; at < pcm.length; at += CHUNK) {
                if (isPaused()) {
                    track.pause();
                    long from = System.nanoTime();
                    if (!proceed()) {
                        return false;
                    }
                    pausedFor += System.nanoTime() - from;
                    track.play();
                }
                if (!proceed()) {
                    return false;
                }
                int n = Math.min(CHUNK, pcm.length - at);
                track.write(pcm, at, n);
                if (progress != null) {
                    progress.played(at + n);
                }
                // A device's track blocks once its buffer is full; the host's does not, so keep
                // at most 200 ms ahead of the clock.
                aheadMs = (at + n) / 32 - (System.nanoTime() - start - pausedFor) / 1000000;
                if (aheadMs > 200) {
                    Thread.sleep(aheadMs - 200);
                }
            }
            if (aheadMs > 0) {
                Thread.sleep(aheadMs);
            }
            return proceed();
        } catch (InterruptedException e) {
            return false;
        } finally {
            track.stop();
            track.release();
        }
    }

    private synchronized boolean isPaused() {
        return paused;
    }
}
