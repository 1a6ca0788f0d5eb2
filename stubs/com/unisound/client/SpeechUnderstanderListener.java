// Stand-in for Unisound's (云知声) SpeechUnderstanderListener, which cannot be had here: the callbacks of SpeechUnderstander, all on the main looper.
package com.unisound.client;

public interface SpeechUnderstanderListener {
    void onResult(int type, String jsonResult);

    void onEvent(int type, int arg);

    void onError(int type, String errorMessage);
}
