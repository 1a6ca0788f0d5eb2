package com.example3.wenyu;

import org.litepal.crud.LitePalSupport;

/**
 * A saved text (type 0) or a folder of texts (type 1). vaule is "0" at the top level and "1"
 * inside a folder, whose id folder holds.
 */
public class WenBen extends LitePalSupport {
    private int id;
    private String name;
    private String content;
    private String date;
    /**
     * 0 is a text and 1 is a folder.
     */
    private int type;
    /**
     * vaule and folder are only written here. folder holds the folder's id as a string.
     */
    private String vaule;
    private String folder;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVaule(String vaule) {
        this.vaule = vaule;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
