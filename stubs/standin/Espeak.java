// Stand-in helper for the speech services that can't be had (Unisound, iFlytek, the online voice service): speaks with Debian's espeak-ng.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Runs espeak-ng as a process and returns what it says as the app's one audio format: 16 kHz,
 * mono, 16-bit little-endian PCM without a header.
 */
public class Espeak {
    public static final int RATE = 16000;

    /**
     * @param voice     espeak-ng voice, "cmn" for Mandarin
     * @param variant   espeak-ng variant such as m1..m7 or f1..f5, or null for the voice's own
     * @param speed     words per minute (espeak-ng's default 175)
     * @param pitch     0..99 (default 50)
     * @param amplitude 0..200 (default 100)
     * @throws UncheckedIOException when espeak-ng cannot be run or fails
     */
    public static byte[] synthesize(String text, String voice, String variant, int speed, int pitch, int amplitude) {
        try {
            Process process = new ProcessBuilder("espeak-ng", "--stdin", "--stdout", "-b", "1",
                    "-v", variant == null ? voice : voice + "+" + variant,
                    "-s", "" + Math.max(80, Math.min(450, speed)), "-p", "" + Math.max(0, Math.min(99, pitch)),
                    "-a", "" + Math.max(0, Math.min(200, amplitude)))
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // The text goes in from another thread, so a long text cannot block against the output.
            Thread feed = new Thread(() -> {
                try (OutputStream in = process.getOutputStream()) {
                    in.write(text.getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // espeak-ng ended early; its exit code tells.
                }
            });
            feed.start();
            byte[] wav = readAll(process.getInputStream());
            if (process.waitFor() != 0) {
                throw new IOException("espeak-ng exited with " + process.exitValue());
            }
            return fromWav(wav);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new UncheckedIOException(new IOException(e));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The samples of a mono 16-bit WAV, resampled to 16 kHz. A streamed WAV carries no real data size. */
    private static byte[] fromWav(byte[] wav) throws IOException {
        if (wav.length == 0) {
            return wav; // nothing to say
        }
        if (wav.length < 12 || !new String(wav, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")) {
            throw new IOException("espeak-ng gave no WAV");
        }
        int rate = RATE;
        int at = 12;
        while (at + 8 <= wav.length) {
            String id = new String(wav, at, 4, StandardCharsets.US_ASCII);
            int size = le32(wav, at + 4);
            if (id.equals("fmt ")) {
                rate = le32(wav, at + 12);
            } else if (id.equals("data")) {
                int start = at + 8;
                int length = (int) Math.min(size & 0xffffffffL, wav.length - start) & ~1;
                return resample(wav, start, length / 2, rate);
            }
            at += 8 + size + (size & 1);
        }
        throw new IOException("WAV without data");
    }

    private static int le32(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    /** Linear interpolation from rate to 16 kHz. */
    private static byte[] resample(byte[] in, int start, int samples, int rate) {
        int count = (int) ((long) samples * RATE / rate);
        byte[] out = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            double position = (double) i * rate / RATE;
            int j = (int) position;
            double frac = position - j;
            int a = sample(in, start, j);
            int b = j + 1 < samples ? sample(in, start, j + 1) : a;
            int v = (int) Math.round(a + (b - a) * frac);
            out[2 * i] = (byte) v;
            out[2 * i + 1] = (byte) (v >> 8);
        }
        return out;
    }

    private static int sample(byte[] in, int start, int index) {
        return (short) ((in[start + 2 * index] & 0xff) | in[start + 2 * index + 1] << 8);
    }
}
