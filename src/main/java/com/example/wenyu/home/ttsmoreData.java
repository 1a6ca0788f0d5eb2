/*
 * Holds one multi-voice row: its text, the speaker's display name and the speaker index, which
 * ttsMoreAdapter sets together as people[i] and i.
 */
package com.example.wenyu.home;

public class ttsmoreData {
    /**
     * TTS多人播放内容
     */
    public String content;
    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return this.content;
    }
    /**
     * 主播名字
     */
    public String zhubo;
    public void setZhubo(String zhubo) {
        this.zhubo = zhubo;
    }
    public String getZhubo() {
        return this.zhubo;
    }
    /**
     * 主播序号
     */
    public int zhuboVaule;
    public void setZhuboVaule(int zhuboVaule) {
        this.zhuboVaule = zhuboVaule;
    }
    public int getZhuboVaule() {
        return this.zhuboVaule;
    }
}
