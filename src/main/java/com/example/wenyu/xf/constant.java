package com.example.wenyu.xf;

/**
 * Values shared by TTS, ZhuBo and CommomDialog.
 */
public class constant {
    /** The chosen iFlytek speaker's name. */
    public static String zhuboText = "小燕";
    /**
     * Like the other fields, this is a mutable static: a change holds for the whole process until
     * set again.
     */
    public static String cancelTxt = "取消";
    /** Whether CommomDialog shows its confirm button. */
    public static boolean isYes = true;
}
