package com.example.wenyu;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Edits raw PCM in the app's one format: 16 kHz, mono, 16-bit little-endian, no header.
 */
public class AudioEditUtil {
    /**
     * The sample rate of the app's format; 16-bit mono makes one sample two bytes.
     */
    private static final int RATE = 16000;
    /**
     * Lies outside the short range, so it can never be mistaken for a real sample.
     */
    private static final int END = Integer.MIN_VALUE;

    /**
     * Mixes two PCM files of the same format into out. src plays alone up to startTime (seconds),
     * then cover joins it, and whichever is longer plays on to its end. Each is scaled by its
     * volume (1 keeps it as it is) and the sum is clipped to 16 bits.
     */
    public static void mixAudioWithSame(String src, String cover, String out, float startTime, float srcVolume, float coverVolume) {
        // The mix start in samples, for example 1.5 s gives 24000. If src ends before then,
        // silence is written until cover starts.
        long start = Math.round(startTime * RATE);
        try (InputStream a = new BufferedInputStream(new FileInputStream(src));
             InputStream b = new BufferedInputStream(new FileInputStream(cover));
             OutputStream o = new BufferedOutputStream(new FileOutputStream(out))) {
            boolean srcLeft = true, coverLeft = true;
            for (long i = 0; ; i++) {
                int x = srcLeft ? read(a) : END;
                srcLeft = x != END;
                int y = END;
                // Before start cover is not read at all, so its first sample lines up with sample
                // start of the output.
                if (i >= start && coverLeft) {
                    y = read(b);
                    coverLeft = y != END;
                }
                if (!srcLeft && !coverLeft) {
                    break;
                }
                double mixed = (x == END ? 0 : x * srcVolume) + (y == END ? 0 : y * coverVolume);
                int v = (int) Math.max(-32768, Math.min(32767, Math.round(mixed)));
                // Low byte, then high byte (write keeps only the low 8 bits), which gives
                // little-endian.
                o.write(v);
                o.write(v >> 8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int read(InputStream in) throws IOException {
        int low = in.read();
        int high = in.read();
        // A missing high byte, at the end or after an odd final byte, counts as the end of the
        // stream.
        return high < 0 ? END : (short) (low | high << 8);
    }
}
