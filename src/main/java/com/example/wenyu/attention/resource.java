package com.example.wenyu.attention;

/**
 * 形似字: each row is one group of characters that look alike; the hanzi game fills the grid
 * with one of a row and hides another of the same row among them. Every row holds at least two.
 */
public class resource {
    /**
     * Rows range from two to four characters, so any pick must use a row's own length. Two picks
     * from one row must be different characters, or the grid has no odd one.
     */
    public static String[][] xiangshizi = {
            {"己", "已", "巳"},
            {"未", "末"},
            {"戊", "戌", "戍"},
            {"日", "曰"},
            {"人", "入", "八"},
            {"大", "太", "犬"},
            {"土", "士"},
            {"王", "玉", "主"},
            {"千", "干", "于"},
            {"甲", "申", "由", "田"},
            {"木", "本", "术"},
            {"刀", "力", "刃"},
            {"贝", "见"},
            {"今", "令"},
            {"乌", "鸟"},
            {"免", "兔"},
            {"住", "往", "注"},
            {"拔", "拨"},
            {"候", "侯"},
            {"辨", "辩", "辫", "瓣"},
            {"徒", "徙"},
            {"崇", "祟"},
            {"汩", "汨"},
            {"折", "拆"},
            {"晴", "睛", "请"},
            {"问", "间", "闻"},
    };
}
