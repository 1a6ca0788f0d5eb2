/*
 * Runs one level of a find-the-different-colour game. onCreate reads the current level from the
 * "x9" preferences and uses it to choose the grid size and a two-digit hex prefix. setRGB then
 * fills scData with one colour string per cell, after which the list, the level number and the
 * views are handed to secaiAdapter. Every cell shares the same random RGB value; only one random
 * cell carries the prefix and a true flag. The static stance holds the live instance from onCreate
 * until onDestroy.
 */
package com.example.wenyu.attention;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.example.wenyu.R;
import com.example.wenyu.home.TTAdManagerHolder;
import com.example.wenyu.utils;

import java.util.ArrayList;
import java.util.List;

public class colorActivity extends AppCompatActivity{
    /**
     * Cell count for the current level; always the square of the grid's column count.
     */
    public int sl;
    public static Activity stance;

    /**
     * Stays null when utils.getPl returns 1, and is passed to the adapter either way.
     */
    public TTAdNative mTTAdNative;

    public List<secaiData> scData;
    public secaiAdapter mAdapter;
    public RecyclerView mRecyclerView;

    public TextView numTextView;
    public TextView jilu;

    public int number;

    /**
     * Two hex digits placed ahead of the RGB digits, for the target cell only.
     */
    public String qys="D8";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);
        utils_home.ActivityVaule="secai1";
        if (utils.getPl(getApplicationContext())!=1) mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        stance=this;

        numTextView=this.findViewById(R.id.number);
        mRecyclerView = this.findViewById(R.id.re);
        jilu=this.findViewById(R.id.jilu);
        scData = new ArrayList<>();

        SharedPreferences se_x9 = getSharedPreferences("x9", Context.MODE_PRIVATE);
        number=utils_home.getX9(se_x9);

        // Bands are checked from the top down, so a level takes the first one it reaches; e.g.
        // level 45 misses 120 and 60, matches 30, and gets 16 cells in 4 columns with prefix E5.
        if (number>=120){
            qys="F2";
            sl=36;
            mRecyclerView.setLayoutManager(new GridLayoutManager(colorActivity.this, 6));
        }else if (number>=60){
            qys="E5";
            sl=25;
            mRecyclerView.setLayoutManager(new GridLayoutManager(colorActivity.this, 5));
        }
        else if (number>=30){
            qys="E5";
            sl=16;
            mRecyclerView.setLayoutManager(new GridLayoutManager(colorActivity.this, 4));
        }
        else if (number>=10){
            qys="E5";
            sl=9;
            mRecyclerView.setLayoutManager(new GridLayoutManager(colorActivity.this, 3));
        }
        else {
            qys="D8";
            sl=4;
            mRecyclerView.setLayoutManager(new GridLayoutManager(colorActivity.this, 2));
        }

        // Runs before the adapter is built so the list already holds sl entries.
        setRGB(sl);
        mAdapter = new secaiAdapter(colorActivity.this,number,jilu,mTTAdNative,scData,numTextView,mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        numTextView.setText("第"+number+"关");
        SharedPreferences se_jl2 = getSharedPreferences("jl2", Context.MODE_PRIVATE);
        jilu.setText("最高纪录：第"+utils_home.getjl2(se_jl2)+"关");
    }

    ////////////////////////////////////////////////////////////////////////////////// RGB
    public void setRGB(int sl) {
        scData.clear();
        int RGB[] = new int[3];
        // Each channel falls in 0 to 229, since Math.random stays below 1.
        RGB[0]=(int) (0+230*Math.random());
        RGB[1]=(int) (0+230*Math.random());
        RGB[2]=(int) (0+230*Math.random());

        // Picks the odd cell's index, from 0 to sl-1.
        int target=(int) (0+(sl-1-0+1)*Math.random());

        for(int i=0;i<sl;i++) {
            if(target==i) {
                scData.add(new secaiData(getRGB(qys,RGB[0],RGB[1],RGB[2]),true));
            }else {
                scData.add(new secaiData(getRGB("",RGB[0],RGB[1],RGB[2]),false));
            }
        }
    }
    /** ////////////////////////////////////////////////////////////////////////////////// RGB */
    public String toBrowserHexValue(int number) {
        // Keeps only the low 8 bits and left-pads to two digits; e.g. 10 becomes "a", then "0A".
        StringBuilder builder = new StringBuilder(
                Integer.toHexString(number & 0xff));
        while (builder.length() < 2) {
            builder.insert(0, "0");
        }
        return builder.toString().toUpperCase();
    }
    public String getRGB(String zm,int r,int g,int b) {
        // Example: zm "E5" with 10, 200, 255 gives "#E50AC8FF"; an empty zm gives the six-digit
        // "#0AC8FF".
        return "#"+zm + toBrowserHexValue(r) + toBrowserHexValue(g)
                + toBrowserHexValue(b);
    }
    ////////////////////////////////////////////////////////////////////////////////// 返回
    public void goBack(View v){
        finish();
    }
    /** ////////////////////////////////////////////////////////////////////////////////// 返回键监听事件 */
    @Override protected void onDestroy() {
        super.onDestroy();
        stance =null;
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back finishes the screen; held-key repeats fall through to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
