package com.example.wenyu.attention;

/**
 * One cell of the number game: the four digits it shows, and whether it is the odd one.
 */
public class shuziData {
    public String shuzi;
    /**
     * True marks the cell whose tap wins the level.
     */
    public boolean dui;
    public shuziData(String shuzi, boolean dui) {
        this.shuzi = shuzi;
        this.dui = dui;
    }

    public String getShuzi() {
        return shuzi;
    }

    public boolean isDui() {
        return dui;
    }
}
