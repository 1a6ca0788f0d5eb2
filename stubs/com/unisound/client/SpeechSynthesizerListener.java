// Stand-in for the Unisound USC SDK (com.unisound.client): the synthesizer's listener.
package com.unisound.client;

/**
 * Hears a SpeechSynthesizer on the main looper. Events: 2106 playing starts, 2111 the item ends
 * (to its end or stopped), 2108 paused, 2109 resumed.
 */
public interface SpeechSynthesizerListener {
    void onEvent(int type);

    /** message is JSON such as {"errorCode":-91002,"errorMsg":"..."}. */
    void onError(int type, String message);
}
