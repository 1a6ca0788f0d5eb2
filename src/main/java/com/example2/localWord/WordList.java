/*
 * Maps one row of a LitePal table. LitePal fills id when the row is saved or loaded, which is why
 * it has no setter. Size and date are kept as strings in whatever form the caller sets them.
 */
package com.example2.localWord;

import org.litepal.crud.LitePalSupport;

/**
 * A Word document on the shelf.
 */
public class WordList extends LitePalSupport {
    private int id;
    private String name;
    private String size;
    private String date;
    private String path;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
