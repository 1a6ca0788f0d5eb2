package com.example.wenyu.attention;

/**
 * One cell of the colour game: its colour ("#RRGGBB", or "#AARRGGBB" for the odd one), and
 * whether it is the odd one.
 */
public class secaiData {
    public String color;
    /**
     * True marks the cell whose tap wins the level.
     */
    public boolean dui;
    public secaiData(String color, boolean dui) {
        this.color = color;
        this.dui = dui;
    }

    public String getColor() {
        return color;
    }

    public boolean isDui() {
        return dui;
    }
}
