package com.example.wenyu.home;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values shared by the online voice screens (ttsContentActivity, ttsMoreActivity).
 */
public class ttsConstant {
    /** Background music: "未添加" means none. */
    public static String musiceName = "未添加";
    public static String musicePcmPath = "";
    /**
     * The progress of the volume bar in ttsContentDialog. Changing it clears mapTTS and
     * ttsOldData.
     */
    public static int musiceVolume = 10;
    /** Speed in tenths and speaker index, as ttsUtils stores them. */
    public static int speedVaule = 11;
    /**
     * One of the speaker codes 0..6 that ttsContentDialog reports.
     */
    public static int zhuboVaule = 6;
    public static String content = "";
    /** Restore the saved text when ttsContentActivity resumes. */
    public static boolean isContent = true;
    public static int ActivityVaule = 0;

    /** Voice files already made, keyed by text, speed, speaker and music. */
    public static Map<String, String> mapTTS = new HashMap<>();
    public static Map<String, String> map = new HashMap<>();
    public static String ttsNewData = "";
    /**
     * Set back to empty, with mapTTS cleared, whenever the music volume changes.
     */
    public static String ttsOldData = "";
    /** The rows of ttsMoreActivity. */
    public static List<ttsmoreData> list = new ArrayList<>();

    public static String last_musiceName = "";
    public static int last_musiceVolume = 0;
    public static int last_zhuboVaule = 0;
    public static int last_speedVaule = 0;
    public static String last_content = "";
}
