/*
 * Holds game state as static fields, plus thin typed accessors over SharedPreferences. Each getter
 * and setter fixes its key, but the caller passes the preferences object, and the games open a
 * file named like the key, so a reader must open the same file its writer used. Revive counters
 * and the open game key are plain statics shared by all screens.
 */
package com.example.wenyu.attention;

import android.content.SharedPreferences;

/**
 * Shared state of the attention games: the key of the game now open, the revive counters of
 * each game key (in memory, 5 at start) and the saved levels and best levels. Each level is kept
 * in its own preferences file under a key of the same name ("x9", "jl2", "sjl1", ...).
 */
public class utils_home {
    // Key of the game now open; jieguoDialog picks the revive counter <key>jh by it.
    public static String ActivityVaule = "";
    /**
     * One counter per game key, named key plus "jh": key shuerte1 maps to shuerte1jh. The colour,
     * hanzi and number grids use secai1jh, ziti1jh and shuzi1jh, and set them back to 5 after each
     * win, restart or exit.
     */
    public static int ssjh = 5, wzjh = 5, szkjjh = 5, pkjh = 5, szkj1jh = 5;
    public static int secaijh = 5, zitijh = 5, shuzijh = 5, shuertejh = 5;
    public static int secai1jh = 5, shuzi1jh = 5, ziti1jh = 5, shuerte1jh = 5;
    public static int shuerte2jh = 5, shuerte3jh = 5, shuerte4jh = 5, wenzijh = 5, zimujh = 5;
    // Reward shown as "+n" by a streak-win result dialog.
    public static int c = 1;

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so a get
     * right after sees the new value, but a crash just after may lose it.
     */
    private static void set(String key, int data, SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, data);
        editor.apply();
    }

    // Levels and best levels start at 1.
    private static int get(String key, SharedPreferences preferences) {
        // A key never written reads 1: getjl2 on a fresh install gives 1, so a first win that
        // reaches level 2 already beats it.
        return preferences.getInt(key, 1);
    }

    //色彩、形似字、数字关卡
    public static void setX9(int data, SharedPreferences preferences) { set("x9", data, preferences); }
    /**
     * x9 holds the colour game's level, x10 the hanzi game's and x11 the number game's, each
     * written by the setX of its adapter.
     */
    public static int getX9(SharedPreferences preferences) { return get("x9", preferences); }
    public static void setX10(int data, SharedPreferences preferences) { set("x10", data, preferences); }
    public static int getX10(SharedPreferences preferences) { return get("x10", preferences); }
    public static void setX11(int data, SharedPreferences preferences) { set("x11", data, preferences); }
    public static int getX11(SharedPreferences preferences) { return get("x11", preferences); }
    //色彩、形似字、数字最高纪录
    public static void setjl2(int data, SharedPreferences preferences) { set("jl2", data, preferences); }
    /**
     * jl2, jl3 and jl4 are the best levels of the colour, hanzi and number games; the adapters
     * write them only when the current level is higher.
     */
    public static int getjl2(SharedPreferences preferences) { return get("jl2", preferences); }
    public static void setjl3(int data, SharedPreferences preferences) { set("jl3", data, preferences); }
    public static int getjl3(SharedPreferences preferences) { return get("jl3", preferences); }
    public static void setjl4(int data, SharedPreferences preferences) { set("jl4", data, preferences); }
    public static int getjl4(SharedPreferences preferences) { return get("jl4", preferences); }
    //舒尔特方格关卡：16、25、36、42、48、54格
    public static void setX12(int data, SharedPreferences preferences) { set("x12", data, preferences); }
    /**
     * shuerteActivity reads x12 to x17 for boards of 16, 25, 36, 42, 48 and 54 cells.
     */
    public static int getX12(SharedPreferences preferences) { return get("x12", preferences); }
    public static void setX13(int data, SharedPreferences preferences) { set("x13", data, preferences); }
    public static int getX13(SharedPreferences preferences) { return get("x13", preferences); }
    public static void setX14(int data, SharedPreferences preferences) { set("x14", data, preferences); }
    public static int getX14(SharedPreferences preferences) { return get("x14", preferences); }
    public static void setX15(int data, SharedPreferences preferences) { set("x15", data, preferences); }
    public static int getX15(SharedPreferences preferences) { return get("x15", preferences); }
    public static void setX16(int data, SharedPreferences preferences) { set("x16", data, preferences); }
    public static int getX16(SharedPreferences preferences) { return get("x16", preferences); }
    public static void setX17(int data, SharedPreferences preferences) { set("x17", data, preferences); }
    public static int getX17(SharedPreferences preferences) { return get("x17", preferences); }
    //舒尔特方格最高纪录
    public static void setSjl1(int data, SharedPreferences preferences) { set("sjl1", data, preferences); }
    /**
     * Six best-level keys, sjl1 to sjl6, stored like the levels above; a best written into one
     * file is not seen through another file that holds the same key.
     */
    public static int getSjl1(SharedPreferences preferences) { return get("sjl1", preferences); }
    public static void setSjl2(int data, SharedPreferences preferences) { set("sjl2", data, preferences); }
    public static int getSjl2(SharedPreferences preferences) { return get("sjl2", preferences); }
    public static void setSjl3(int data, SharedPreferences preferences) { set("sjl3", data, preferences); }
    public static int getSjl3(SharedPreferences preferences) { return get("sjl3", preferences); }
    public static void setSjl4(int data, SharedPreferences preferences) { set("sjl4", data, preferences); }
    public static int getSjl4(SharedPreferences preferences) { return get("sjl4", preferences); }
    public static void setSjl5(int data, SharedPreferences preferences) { set("sjl5", data, preferences); }
    public static int getSjl5(SharedPreferences preferences) { return get("sjl5", preferences); }
    public static void setSjl6(int data, SharedPreferences preferences) { set("sjl6", data, preferences); }
    public static int getSjl6(SharedPreferences preferences) { return get("sjl6", preferences); }
}
