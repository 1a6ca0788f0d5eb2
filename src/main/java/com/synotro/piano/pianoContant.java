/*
 * Shared static score state, defaulting to the first jianpu entry, so both arrays need at least
 * one element when the class loads.
 */
package com.synotro.piano;

public class pianoContant {

    /**
     * 乐谱名称，默认为加载的第一首歌曲
     */
    public static String title = jianpu.title[0];

    /**
     * 乐谱内容，默认为加载的第一首歌曲的内容
     */
    public static String content = jianpu.content[0];

    /**
     * music指乐谱内容部分
     * musicName指乐谱名称部分
     */
    public static String music = jianpu.content[0];
    public static String musicName = jianpu.title[0];
}
