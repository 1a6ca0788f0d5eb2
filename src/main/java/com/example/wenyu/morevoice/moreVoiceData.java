/*
 * LitePal row for one voice entry, holding a presenter name in anchor and its text in content; id
 * has no setter here and is read only through getId.
 */
package com.example.wenyu.morevoice;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class moreVoiceData extends LitePalSupport implements Serializable {


    private int id;
    public void setContent(String content) {
        this.content = content;
    }

    public String content;

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    // 人物名
    public String anchor;

    public int getId() {
        return id;
    }



    public String getContent() {
        return content;
    }


    public String getAnchor() {
        return anchor;
    }
}
