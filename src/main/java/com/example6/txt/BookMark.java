package com.example6.txt;

import org.litepal.crud.LitePalSupport;

/**
 * A bookmark in a TXT book: the book's path, the offset of the marked page's first character,
 * the page's opening words and when it was marked.
 */
public class BookMark extends LitePalSupport {
    private int id;
    private String bookpath;
    /**
     * A character offset into the normalised text, not a page number. jumpTo maps it to whichever
     * page holds it at the current page size.
     */
    private int begin;
    private String text;
    private String date;

    public String getBookpath() {
        return bookpath;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
