/*
 * Maps one row of a LitePal table. LitePal assigns the id, so it has no setter.
 */
package com.example5.web;

import org.litepal.crud.LitePalSupport;

/**
 * A favourite web page.
 */
public class WebList extends LitePalSupport {
    private int id;
    private String title;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
