/*
 * Maps one row of a LitePal table; LitePal assigns the id, so it has no setter.
 */
package com.example6.txt;

import org.litepal.crud.LitePalSupport;

/**
 * A TXT book on the shelf.
 */
public class BookList extends LitePalSupport {
    private int id;
    private String bookname;
    private String booksize;
    private String bookdate;
    /**
     * PageFactory.openBook reads the file at this path, and ReadActivity saves it on each bookmark
     * to tie the mark to this book.
     */
    private String bookpath;

    public int getId() {
        return id;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getBooksize() {
        return booksize;
    }

    public void setBooksize(String booksize) {
        this.booksize = booksize;
    }

    public String getBookdate() {
        return bookdate;
    }

    public void setBookdate(String bookdate) {
        this.bookdate = bookdate;
    }

    public String getBookpath() {
        return bookpath;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }
}
