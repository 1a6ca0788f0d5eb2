// Stand-in helper for the MP3 encoders that can't be had (jaygoo MP3Converter, the Mp3Encoder JNI library, the online voice service): encodes with jump3r.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Encodes 16-bit little-endian PCM to MP3 with jump3r, a Java port of LAME.
 */
public class Mp3 {
    /**
     * Reads PCM from in until its end and writes the MP3 frames to out (no tags).
     *
     * @param kbps    bit rate; LAME takes the nearest one the output rate allows
     * @param quality LAME's 0 (best) .. 9 (fastest)
     */
    public static void encode(InputStream in, OutputStream out, int inRate, int channels, int outRate,
                              int kbps, int quality, boolean vbr) throws IOException {
        Map<String, Object> settings = new HashMap<>();
        settings.put(LameEncoder.P_BITRATE, kbps);
        settings.put(LameEncoder.P_QUALITY, Math.max(0, Math.min(9, quality)));
        settings.put(LameEncoder.P_VBR, vbr);
        LameEncoder encoder = new LameEncoder(new AudioFormat(inRate, 16, channels, true, false),
                new AudioFormat(LameEncoder.MPEG1L3, outRate, AudioSystem.NOT_SPECIFIED, channels,
                        AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false, settings));
        try {
            byte[] pcm = new byte[encoder.getPCMBufferSize() / (2 * channels) * (2 * channels)];
            // LAME's bound for a buffer's MP3: 1.25 bytes per output sample and 7200 more.
            int samples = pcm.length / (2 * channels);
            byte[] mp3 = new byte[Math.max(encoder.getMP3BufferSize(), (int) (1.25 * samples * outRate / inRate) * channels + 7200)];
            int n;
            while ((n = in.readNBytes(pcm, 0, pcm.length)) > 0) {
                n -= n % (2 * channels);
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, n, mp3));
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } finally {
            encoder.close();
        }
    }
}
