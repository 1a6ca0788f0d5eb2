/*
 * Holds two public static ints, both starting at 1, readable and writable from any class.
 */
package com.example.wenyu.attention;

public class data {
    public static int shuerteN=1;
    public static int shuerteX=1;
}
