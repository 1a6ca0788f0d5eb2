package com.example.wenyu.attention;

/**
 * One cell of the hanzi game: the character it shows, and whether it is the odd one.
 */
public class xiangshiziData {
    public String zi;
    /**
     * True marks the cell whose tap wins the level.
     */
    public boolean dui;
    public xiangshiziData(String zi, boolean dui) {
        this.zi = zi;
        this.dui = dui;
    }

    public String getZi() {
        return zi;
    }

    public boolean isDui() {
        return dui;
    }
}
