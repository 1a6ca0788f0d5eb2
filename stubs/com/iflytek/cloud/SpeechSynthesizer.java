// Stand-in for the iFlytek MSC SDK's speech synthesizer (com.iflytek.cloud): speaks with espeak-ng (standin.Espeak).
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Espeak;
import standin.PcmPlayer;

/**
 * startSpeaking takes the text as the app marks it up: SSML tags are dropped, and
 * {@code <break time="500ms"/>} or {@code [p500]} become that much silence. It synthesises on a
 * worker thread and plays through AudioTrack; the listener hears begin, progress and completion
 * on the main looper. Speed, volume and pitch are 0..100 (default 50, 50, 50).
 */
public class SpeechSynthesizer {
    /** Speaker names and the espeak-ng variants that stand for them. */
    private static final String SPEAKERS = "xiaoyu:m1 xiaoyan:f1 vixy:f2 vixf:m2 aisjiuxu:m3 aisxping:f3 "
            + "aisjying:f4 aisbabyxu:m4 aisjinger:f5 yefang:f2 aisduck:m5 aisxmeng:f3 aismengchun:f4 "
            + "aisduoxu:m6 xiaowanzi:f5 xiaoqi:f1 xiaomei:f2 xiaolin:f3 xiaorong:f4 vixyun:f5 xiaokun:m7 "
            + "xiaoqiang:m2 vixying:f1 xiaoxin:m4 nannan:f5 vils:m3 catherine:f2 henry:m1";
    private static final Pattern MARK = Pattern.compile(
            "<break\\s+time\\s*=\\s*[\"']?\\s*([0-9.]+)\\s*(ms|s)\\s*[\"']?\\s*/?>|\\[p(\\d+)\\]|<[^>]*>");
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private PcmPlayer current;
    private SynthesizerListener listener;

    /**
     * Initialisation here always reports SUCCESS on the main looper. The SDK can pass onInit a
     * nonzero error code.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.main.post(new Runnable() {
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    public synchronized boolean setParameter(String key, String value) {
        // Only the voice name, speed, volume and pitch are ever read back. Other keys, such as
        // ENGINE_TYPE or AUDIO_FORMAT, are stored but change nothing in this stub, whereas the SDK
        // acts on them, for example by choosing the engine or the saved audio format.
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        final PcmPlayer item = new PcmPlayer();
        final String variant;
        final int speed, pitch, volume;
        synchronized (this) {
            if (current != null) {
                current.stop();
            }
            current = item;
            this.listener = listener;
            Matcher speaker = Pattern.compile("\\b" + Pattern.quote("" + parameters.get(SpeechConstant.VOICE_NAME)) + ":(\\w+)").matcher(SPEAKERS);
            variant = speaker.find() ? speaker.group(1) : "f1";
            speed = 80 + number(SpeechConstant.SPEED, 50) * 19 / 10;
            pitch = number(SpeechConstant.PITCH, 50);
            volume = number(SpeechConstant.VOLUME, 50);
        }
        new Thread() {
            @Override
            public void run() {
                // Text pieces and pauses in order, with where each piece lies in the text.
                List<int[]> spans = new ArrayList<>();
                List<byte[]> parts = new ArrayList<>();
                Matcher mark = MARK.matcher(text);
                int from = 0;
                try {
                    while (true) {
                        boolean found = mark.find();
                        int to = found ? mark.start() : text.length();
                        String piece = text.substring(from, to).trim();
                        if (!piece.isEmpty()) {
                            parts.add(Espeak.synthesize(piece, "cmn", variant, speed, pitch, volume));
                            spans.add(new int[]{from, to});
                            final int percent = to * 100 / Math.max(1, text.length());
                            final int begin = from, end = to;
                            post(item, false, new Runnable() {
                                public void run() {
                                    listener.onBufferProgress(percent, begin, end, null);
                                }
                            });
                        }
                        if (!found) {
                            break;
                        }
                        double ms = mark.group(3) != null ? Double.parseDouble(mark.group(3))
                                : mark.group(1) == null ? 0
                                : Double.parseDouble(mark.group(1)) * ("s".equals(mark.group(2)) ? 1000 : 1);
                        if (ms > 0) {
                            parts.add(new byte[(int) (ms * Espeak.RATE / 1000) * 2]);
                            spans.add(new int[]{mark.start(), mark.end()});
                        }
                        from = mark.end();
                    }
                } catch (RuntimeException e) {
                    final SpeechError error = new SpeechError(20001, "合成失败：" + e.getMessage());
                    post(item, true, new Runnable() {
                        public void run() {
                            listener.onCompleted(error);
                        }
                    });
                    return;
                }
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                final List<Integer> ends = new ArrayList<>();
                for (byte[] part : parts) {
                    all.write(part, 0, part.length);
                    ends.add(all.size());
                }
                final byte[] pcm = all.toByteArray();
                if (!item.proceed()) {
                    return;
                }
                post(item, false, new Runnable() {
                    public void run() {
                        listener.onSpeakBegin();
                    }
                });
                boolean ended = item.play(pcm, AudioManager.STREAM_MUSIC, new PcmPlayer.Progress() {
                    int last = -1;

                    public void played(int bytes) {
                        final int percent = (int) (bytes * 100L / Math.max(1, pcm.length));
                        int at = 0;
                        while (at < ends.size() - 1 && ends.get(at) < bytes) {
                            at++;
                        }
                        final int[] span = spans.get(at);
                        if (percent != last) {
                            last = percent;
                            post(item, false, new Runnable() {
                                public void run() {
                                    listener.onSpeakProgress(percent, span[0], span[1]);
                                }
                            });
                        }
                    }
                });
                if (ended) {
                    post(item, true, new Runnable() {
                        public void run() {
                            listener.onCompleted(null);
                        }
                    });
                }
            }
        }.start();
        // Always returns SUCCESS, even though synthesis may still fail on the worker thread. Such
        // a failure reaches the caller only as onCompleted with code 20001, while the SDK's
        // startSpeaking can itself return an error code.
        return ErrorCode.SUCCESS;
    }

    public void pauseSpeaking() {
        PcmPlayer item = current();
        if (item != null && item.pause()) {
            deliver(new Runnable() {
                public void run() {
                    listener.onSpeakPaused();
                }
            });
        }
    }

    public void resumeSpeaking() {
        PcmPlayer item = current();
        if (item != null && item.resume()) {
            deliver(new Runnable() {
                public void run() {
                    listener.onSpeakResumed();
                }
            });
        }
    }

    /** Ends the item without a callback. */
    public synchronized void stopSpeaking() {
        if (current != null) {
            current.stop();
            current = null;
        }
    }

    private int number(String key, int fallback) {
        try {
            return Integer.parseInt(parameters.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private synchronized PcmPlayer current() {
        return current;
    }

    private void deliver(Runnable callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.run();
        } else {
            main.post(callback);
        }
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
