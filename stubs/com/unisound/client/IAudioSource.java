// Stand-in for the Unisound USC SDK (com.unisound.client): where a synthesizer's audio goes instead of the speaker.
package com.unisound.client;

/**
 * Set on a SpeechSynthesizer, it gets each item's 16 kHz mono 16-bit PCM: openAudioOut, then
 * writeData with arrays exactly as long as size, then closeAudioOut, on the synthesizer's
 * worker thread. The input side is for recognisers.
 */
public interface IAudioSource {
    int openAudioIn();

    int readData(byte[] buffer, int size);

    void closeAudioIn();

    int openAudioOut();

    int writeData(byte[] buffer, int size);

    void closeAudioOut();
}
