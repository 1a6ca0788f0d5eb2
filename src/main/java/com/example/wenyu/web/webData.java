/*
 * Static fields that carry the chosen URL and extracted reading text between screens.
 */
package com.example.wenyu.web;

public class webData {
    public static  String content="";
    public static  String url;
}
