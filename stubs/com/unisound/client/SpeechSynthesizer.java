// Stand-in for the Unisound USC SDK's online speech synthesizer (com.unisound.client): speaks with espeak-ng (standin.Espeak).
package com.unisound.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.Espeak;
import standin.PcmPlayer;

/**
 * Options: 2001 speed, 2002 pitch, 2003 volume (0..100, default 50, 50, 100), 2004 sample rate
 * (16000), 2005 speaker, 2013 stream type, 2020 service mode. playText synthesises on a worker
 * thread and plays through AudioTrack, or hands the PCM to the IAudioSource when one is set.
 * A new playText or stop ends the item before it.
 */
public class SpeechSynthesizer {
    /** Speaker name and the espeak-ng variant that stands for it. */
    private static final String[] SPEAKERS = {"xiaofeng", "m3", "lingling", "f2", "xiaowen", "f3",
            "xuanxuan", "f4", "tiantian", "f5", "tangtang", "f1", "kiyo", "m1"};
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, Object> options = new HashMap<>();
    private volatile SpeechSynthesizerListener listener;
    private volatile IAudioSource audioSource;
    /** The item being spoken; events of any other item are dropped. */
    private PcmPlayer current;

    public SpeechSynthesizer(Context context, String appKey, String secret) {
    }

    public synchronized void setOption(int key, Object value) {
        options.put(key, value);
    }

    public void setTTSListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int init(String config) {
        return 0;
    }

    /** null sends the audio to the speaker again. */
    public int setAudioSource(IAudioSource source) {
        audioSource = source;
        return 0;
    }

    public int playText(final String text) {
        final PcmPlayer item = new PcmPlayer();
        final IAudioSource out = audioSource;
        final String variant;
        final int speed, pitch, volume, stream;
        synchronized (this) {
            if (current != null) {
                current.stop();
            }
            current = item;
            int at = Arrays.asList(SPEAKERS).indexOf(String.valueOf(options.get(2005)));
            variant = at >= 0 && at % 2 == 0 ? SPEAKERS[at + 1] : "m3";
            speed = 80 + option(2001, 50) * 19 / 10;
            pitch = option(2002, 50);
            volume = option(2003, 100);
            stream = option(2013, 3);
        }
        new Thread() {
            @Override
            public void run() {
                byte[] pcm;
                try {
                    pcm = Espeak.synthesize(text, "cmn", variant, speed, pitch, volume);
                } catch (RuntimeException e) {
                    final String message = "{\"errorCode\":-91002,\"errorMsg\":\"" + e.getMessage() + "\"}";
                    post(item, true, new Runnable() {
                        public void run() {
                            listener.onError(-91002, message);
                        }
                    });
                    return;
                }
                if (!item.proceed()) {
                    return;
                }
                event(item, 2106, false);
                boolean ended = true;
                if (out == null) {
                    ended = item.play(pcm, stream, null);
                } else {
                    out.openAudioOut();
                    for (int at = 0; at < pcm.length && ended; at += PcmPlayer.CHUNK) {
                        ended = item.proceed();
                        if (ended) {
                            byte[] chunk = Arrays.copyOfRange(pcm, at, Math.min(pcm.length, at + PcmPlayer.CHUNK));
                            out.writeData(chunk, chunk.length);
                        }
                    }
                    out.closeAudioOut();
                }
                if (ended) {
                    event(item, 2111, true);
                }
            }
        }.start();
        return 0;
    }

    public void pause() {
        PcmPlayer item = current();
        if (item != null && item.pause()) {
            deliver(2108);
        }
    }

    public void resume() {
        PcmPlayer item = current();
        if (item != null && item.resume()) {
            deliver(2109);
        }
    }

    public void stop() {
        PcmPlayer item;
        synchronized (this) {
            item = current;
            current = null;
        }
        if (item != null) {
            item.stop();
            deliver(2111);
        }
    }

    private int option(int key, int fallback) {
        Object value = options.get(key);
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    private synchronized PcmPlayer current() {
        return current;
    }

    /** On the main looper: at once when called there, else posted. */
    private void deliver(final int type) {
        Runnable event = new Runnable() {
            public void run() {
                listener.onEvent(type);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.run();
        } else {
            main.post(event);
        }
    }

    private void event(PcmPlayer item, final int type, boolean last) {
        post(item, last, new Runnable() {
            public void run() {
                listener.onEvent(type);
            }
        });
    }

    /** Posts a worker's callback; it runs only if its item is still the current one. */
    private void post(final PcmPlayer item, final boolean last, final Runnable callback) {
        main.post(new Runnable() {
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (item != current) {
                        return;
                    }
                    if (last) {
                        current = null;
                    }
                }
                callback.run();
            }
        });
    }
}
