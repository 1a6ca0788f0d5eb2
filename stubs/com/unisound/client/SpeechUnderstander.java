// Stand-in for Unisound's (云知声) online dictation SpeechUnderstander, which cannot be had here: it records from
// AudioRecord (16 kHz mono 16-bit), finds one utterance by its energy and recognises it with Debian's pocketsphinx.
// Only pocketsphinx's US English model is served, so every language set by option 1004 is kept but heard as en-us.
package com.unisound.client;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class SpeechUnderstander {
    private static final int RATE = 16000;
    private static final int CHUNK = RATE / 10;            // samples read at a time: 100 ms
    private static final int SPEECH_RMS = 300;             // a chunk this loud (about -40 dBFS) counts as speech
    private static final int LEAD_CHUNKS = 3;              // audio kept from before speech starts
    private static final String MODEL = "/usr/share/pocketsphinx/model/en-us/";
    // Options (Unisound's numbers): 0 front and 1 back end-point timeouts in ms, 1004 language, 1045 volume (read).
    private static final int FRONT_TIMEOUT = 0, BACK_TIMEOUT = 1, VOLUME = 1045;
    // Events and result type the dictation screen handles.
    private static final int RECORDING_START = 1101, RECORDING_STOP = 1102, SPEECH_DETECTED = 1104,
            NET_END = 1119, VOLUME_CHANGE = 1122, RESULT_NET = 1201;
    // This stand-in's error codes: the recorder failed, the recogniser failed.
    private static final int ERROR_RECORDING = -61001, ERROR_RECOGNITION = -62001;

    private final Context context;
    private final Map<Integer, Object> options = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private SpeechUnderstanderListener listener;
    private volatile int volume;
    private Session session;

    /**
     * appKey and appSecret are ignored here, unlike Unisound's SDK, whose online service is
     * authorised with them.
     */
    public SpeechUnderstander(Context context, String appKey, String appSecret) {
        this.context = context;
        options.put(FRONT_TIMEOUT, 5000);
        options.put(BACK_TIMEOUT, 3000);
    }

    public void setOption(int key, Object value) {
        options.put(key, value);
    }

    public Object getOption(int key) {
        return key == VOLUME ? (Object) volume : options.get(key);
    }

    public void setListener(SpeechUnderstanderListener listener) {
        this.listener = listener;
    }

    public int init(String config) {
        return 0;
    }

    /** Starts one dictation session; a session still running is dropped without further callbacks. */
    public void start() {
        if (session != null) {
            session.cancelled = true;
        }
        session = new Session(((Number) options.get(FRONT_TIMEOUT)).intValue(),
                ((Number) options.get(BACK_TIMEOUT)).intValue());
        Thread worker = new Thread(session, "SpeechUnderstander");
        worker.setDaemon(true);
        worker.start();
    }

    /** Stops recording; what was said so far is still recognised and reported. */
    public void stop() {
        if (session != null) {
            session.stopped = true;
        }
    }

    private class Session implements Runnable {
        final int frontMs, backMs;
        volatile boolean stopped, cancelled;

        Session(int frontMs, int backMs) {
            this.frontMs = frontMs;
            this.backMs = backMs;
        }

        @Override
        public void run() {
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(CHUNK * 2,
                    AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                error(ERROR_RECORDING, "recorder could not be opened");
                event(NET_END);
                return;
            }
            record.startRecording();
            event(RECORDING_START);
            ByteArrayOutputStream speech = new ByteArrayOutputStream();
            ArrayDeque<byte[]> lead = new ArrayDeque<>();
            short[] chunk = new short[CHUNK];
            boolean talking = false;
            int waitedMs = 0, quietMs = 0;
            while (!stopped && !cancelled) {
                int n = record.read(chunk, 0, CHUNK);
                if (n < 0) {
                    error(ERROR_RECORDING, "recorder read failed: " + n);
                    break;
                }
                long sum = 0;
                byte[] bytes = new byte[n * 2];
                for (int i = 0; i < n; i++) {
                    sum += (long) chunk[i] * chunk[i];
                    bytes[2 * i] = (byte) chunk[i];
                    bytes[2 * i + 1] = (byte) (chunk[i] >> 8);
                }
                double rms = n == 0 ? 0 : Math.sqrt((double) sum / n);
                // Volume 0..100 over 0..90 dB of 16-bit amplitude.
                volume = (int) Math.max(0, Math.min(100, 20 * Math.log10(Math.max(rms, 1)) * 100 / 90));
                event(VOLUME_CHANGE);
                boolean loud = rms >= SPEECH_RMS;
                int ms = n * 1000 / RATE;
                if (!talking) {
                    lead.addLast(bytes);
                    if (lead.size() > LEAD_CHUNKS) {
                        lead.removeFirst();
                    }
                    if (loud) {
                        talking = true;
                        event(SPEECH_DETECTED);
                        for (byte[] b : lead) {
                            speech.write(b, 0, b.length);
                        }
                    } else if ((waitedMs += ms) >= frontMs) {
                        break;
                    }
                } else {
                    speech.write(bytes, 0, bytes.length);
                    quietMs = loud ? 0 : quietMs + ms;
                    if (quietMs >= backMs) {
                        break;
                    }
                }
            }
            record.stop();
            record.release();
            volume = 0;
            event(RECORDING_STOP);
            if (talking && !cancelled) {
                try {
                    String text = recognise(speech.toByteArray());
                    if (!text.isEmpty()) {
                        String json = new JSONObject().put("net_asr", new JSONArray().put(new JSONObject()
                                .put("result_type", "full").put("recognition_result", text))).toString();
                        post(() -> listener.onResult(RESULT_NET, json));
                    }
                } catch (Exception e) {
                    error(ERROR_RECOGNITION, String.valueOf(e.getMessage()));
                }
            }
            event(NET_END);
        }

        /** Runs pocketsphinx on the utterance (raw 16 kHz PCM); its output lines are the hypotheses. */
        private String recognise(byte[] pcm) throws Exception {
            File raw = File.createTempFile("asr", ".raw", context.getCacheDir());
            try {
                try (FileOutputStream out = new FileOutputStream(raw)) {
                    out.write(pcm);
                }
                Process p = new ProcessBuilder("pocketsphinx_continuous", "-infile", raw.getPath(),
                        "-hmm", MODEL + "en-us", "-lm", MODEL + "en-us.lm.bin", "-dict", MODEL + "cmudict-en-us.dict",
                        "-samprate", String.valueOf(RATE), "-logfn", "/dev/null")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String output;
                try (InputStream in = p.getInputStream()) {
                    output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                if (p.waitFor() != 0) {
                    throw new Exception("pocketsphinx exited with " + p.exitValue());
                }
                return output.trim().replaceAll("\\s+", " ");
            } finally {
                raw.delete();
            }
        }

        private void event(int type) {
            post(() -> listener.onEvent(type, 0));
        }

        private void error(int code, String message) {
            post(() -> listener.onError(code, message));
        }

        private void post(Runnable call) {
            main.post(() -> {
                if (!cancelled && listener != null) {
                    call.run();
                }
            });
        }
    }
}
