// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud): parameter names.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
    public static final String PITCH = "pitch";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TTP = "ttp";
    public static final String AUDIO_FORMAT = "audio_format";
}
