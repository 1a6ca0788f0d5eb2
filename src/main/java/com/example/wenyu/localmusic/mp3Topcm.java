package com.example.wenyu.localmusic;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Decodes an MP3 file to the app's one PCM format (16 kHz, mono, 16-bit little-endian, no
 * header), so music and speech can be mixed byte for byte. It works on the calling thread and
 * calls back there once the PCM file is complete.
 */
public class mp3Topcm {
    public static final int RATE = 16000;
    private static final mp3Topcm INSTANCE = new mp3Topcm();

    public static mp3Topcm getInstance() {
        return INSTANCE;
    }

    public void convertMusicFileToPcmFile(String mp3Path, String pcmPath, DecodeOperateInterface callback) {
        boolean done = false;
        File source = new File(mp3Path);
        try (FileInputStream file = new FileInputStream(source);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(pcmPath))) {
            Bitstream bitstream = new Bitstream(file);
            Decoder decoder = new Decoder();
            // Resampling state: the next output sample lies `position` input samples after the
            // last input sample (`last`).
            double position = 0;
            int last = 0;
            boolean first = true;
            int frames = 0;
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer buffer = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                bitstream.closeFrame();
                int channels = buffer.getChannelCount();
                // Input samples per output sample. Example: 44100 Hz gives 2.75625, about 16
                // outputs per 44 inputs. It is read per frame, so a rate change mid-file still
                // resamples correctly.
                double step = buffer.getSampleFrequency() / (double) RATE;
                short[] samples = buffer.getBuffer();
                // Frames per channel; the channels are averaged into one mono sample below.
                int count = buffer.getBufferLength() / channels;
                for (int i = 0; i < count; i++) {
                    // The sum is an int so adding several shorts cannot overflow.
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        sum += samples[i * channels + c];
                    }
                    int current = sum / channels;
                    // The first sample only seeds last; output starts by interpolating from it.
                    if (first) {
                        last = current;
                        first = false;
                        continue;
                    }
                    // Output the samples that fall between last and current.
                    while (position < 1) {
                        // Linear interpolation. Example: last 100, current 200, position 0.25
                        // gives 125.
                        int v = (int) Math.round(last + (current - last) * position);
                        // Low byte, then high byte (16-bit little-endian). write(int) keeps only
                        // the low 8 bits of its argument.
                        out.write(v);
                        out.write(v >> 8);
                        position += step;
                    }
                    // Carries the fractional position into the next input sample.
                    position -= 1;
                    last = current;
                }
                // Progress is reported every 100 frames as the share of file bytes read. An empty
                // file is skipped to avoid dividing by zero.
                if (++frames % 100 == 0 && source.length() > 0) {
                    callback.updateDecodeProgress((int) (file.getChannel().position() * 100 / source.length()));
                }
            }
            bitstream.close();
            // A file with no frames counts as a failure, even though an empty PCM file was
            // created.
            done = frames > 0;
        } catch (IOException | JavaLayerException | RuntimeException e) {
            e.printStackTrace();
        }
        // The callbacks run after try-with-resources has closed the streams, so the PCM file is
        // complete when decodeSuccess is called.
        if (done) {
            callback.updateDecodeProgress(100);
            callback.decodeSuccess();
        } else {
            callback.decodeFail();
        }
    }
}
