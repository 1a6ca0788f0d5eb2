// Stand-in for jaygoo's MP3Converter (LAME through JNI): encodes a PCM file to MP3 with jump3r (standin.Mp3).
package jaygoo.library.converter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import standin.Mp3;

public class MP3Converter {
    private static int inSampleRate = 16000, channel = 1, mode = 0, outSampleRate = 44100, outBitRate = 96, quality = 9;

    /** mode 0 is a constant bit rate, any other a variable one; quality is LAME's 0 (best) .. 9. */
    public static synchronized void init(int inSampleRate, int channel, int mode, int outSampleRate, int outBitRate, int quality) {
        MP3Converter.inSampleRate = inSampleRate;
        MP3Converter.channel = channel;
        MP3Converter.mode = mode;
        MP3Converter.outSampleRate = outSampleRate;
        MP3Converter.outBitRate = outBitRate;
        MP3Converter.quality = quality;
    }

    /** Reads 16-bit little-endian PCM from inputPath and writes the MP3 to mp3Path. */
    public static synchronized void convertMp3(String inputPath, String mp3Path) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(inputPath));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(mp3Path))) {
            Mp3.encode(in, out, inSampleRate, channel, outSampleRate, outBitRate, quality, mode != 0);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
