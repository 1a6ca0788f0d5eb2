/*
 * Holds one grid cell's number, shuzi, which the adapter displays and compares.
 */
package com.example.wenyu.attention;

public class shuerteData {
    public int shuzi;
    public shuerteData(int shuzi) {
        this.shuzi = shuzi;
    }

    public void setShuzi(int shuzi) {
        this.shuzi = shuzi;
    }

    public int getShuzi() {
        return shuzi;
    }
}
