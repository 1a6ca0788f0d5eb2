package com.example.wenyu.localmusic;

/**
 * What mp3Topcm reports while and after it decodes a file.
 */
public interface DecodeOperateInterface {
    /** The PCM file is complete. */
    void decodeSuccess();

    /**
     * Called when the file cannot be read or yields no frame.
     */
    void decodeFail();

    /** Percent of the MP3 file read so far. */
    void updateDecodeProgress(int progress);
}
