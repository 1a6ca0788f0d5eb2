// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud): hears a synthesizer on the main looper.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
    void onSpeakBegin();

    /** percent synthesised, and the text span of the part just done. */
    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    /** percent played, and the text span being spoken. */
    void onSpeakProgress(int percent, int beginPos, int endPos);

    /** null when the text was spoken to its end. */
    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
