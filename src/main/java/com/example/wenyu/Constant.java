package com.example.wenyu;

import android.os.Environment;

/**
 * Values shared between screens. They live as long as the process.
 */
public class Constant {
    /** The app's folder name and its folders on external storage. */
    public static String name = "1免费文字转语音";
    /**
     * Read once, when the class loads. Each path ends in "/" so a file name can be appended as is.
     */
    public static String homePath = Environment.getExternalStorageDirectory() + "/" + name + "/";
    public static String pcmPath = homePath + "pcm/";
    public static String mixPath = homePath + "mix/";
    public static String cutPath = homePath + "cut/";
    public static String txtPath = homePath + "txt/";

    /** Ad slot ids: [1] reward video, [2], [3] and [4] interstitials. */
    public static String[] ad_array = {"900000000", "900000001", "900000002", "900000003", "900000004"};
    /**
     * While true, oddOneAdapter shows no interstitials.
     */
    public static boolean hideAd = false;
    public static boolean isHide = false;
    /** The channel the app ships through. */
    public static String qudao = "huawei";

    /** Base address of the online voice service (/runtime/v1/synthesize). */
    public static String ttsServer = "https://dds.dui.ai";

    public static boolean isStartMain = false;
    /** Which editor opened the save or mix screen, and how many points saving costs there. */
    public static String activityType = "";
    public static int kou = 0;
    /** Speaker index of MainActivity. */
    public static int fyr = 0;
    /** The text saved with a voice. */
    public static String content = "";

    /** Background music picked for MainActivity, TTS and moreVoiceActivity. */
    public static boolean isMusic = false;
    public static String musicName = "";
    public static String musicPath = "";
    /** Seconds the background music plays before the voice joins it in the mix. */
    public static float delaytime = 1f;

    /** The saved voice opened from the list. */
    public static String voiceName = "";
    public static String voicePath = "";

    /** Text handed to MainActivity from a document or a web page. */
    public static String wordContent = "";
    public static boolean isWeb = false;
    public static boolean isClickSpeek = false;

    /** Text records: the folder being shown, and whether a text was changed. */
    public static boolean isWenjianjia = false;
    public static String wenjianjiaFolder = "";
    public static boolean isYC = false;

    /** TXT reader: page factory made, sleep timer. */
    public static boolean isCreatePageFactory = false;
    public static boolean isTiming = false;
    public static int timingTime = 0;

    /** The page webActivity opens from the launcher. */
    public static String webUrl = "https://m.baidu.com/";
    /** webActivity opened as a settings page with this title. */
    public static boolean isSet = false;
    public static String setTitle = "";
}
