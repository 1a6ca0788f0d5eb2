// Stand-in for the Mp3Encoder JNI library (LAME): encodes the app's 16 kHz mono PCM file to MP3 with jump3r (standin.Mp3).
package com.example.ty.mp3encoder.jni;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import standin.Mp3;

public class Mp3Encoder {
    private InputStream in;
    private OutputStream out;
    private int channels, bitRate, sampleRate;

    /**
     * Opens pcmPath (16 kHz, 16-bit little-endian) and mp3Path; bitRate in bit/s, sampleRate the
     * MP3's. Returns 0, or -1 when a file cannot be opened.
     */
    public int init(String pcmPath, int channels, int bitRate, int sampleRate, String mp3Path) {
        try {
            in = new BufferedInputStream(new FileInputStream(pcmPath));
            out = new BufferedOutputStream(new FileOutputStream(mp3Path));
        } catch (IOException e) {
            e.printStackTrace();
            destory();
            return -1;
        }
        this.channels = channels;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        return 0;
    }

    public void encode() {
        try {
            Mp3.encode(in, out, 16000, channels, sampleRate, bitRate / 1000, 5, false);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void destory() {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        in = null;
        out = null;
    }
}
