/*
 * Runs one level of a spot-the-different-character game, laid out like the colour screen. onCreate
 * reads the level from the "x10" preferences, sizes a square grid from it with the same bands, and
 * calls setData to fill xszData. The list, the level number and the views then go to
 * xiangshiziAdapter. setData draws one row of resource.xiangshizi and two positions in it. It
 * fills every cell with the first character, except one random target cell, which gets the second
 * character and a true flag. The static stance holds the live instance from onCreate until
 * onDestroy.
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

public class hanziActivity extends AppCompatActivity{
    public int sl;
    public static Activity stance;
    /**
     * Null when utils.getPl returns 1.
     */
    public TTAdNative mTTAdNative;

    public List<xiangshiziData> xszData;
    public xiangshiziAdapter mAdapter;
    public RecyclerView mRecyclerView;

    public TextView jilu;
    public TextView numTextView;

    public int number;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hanzi);
        utils_home.ActivityVaule="ziti1";
        if (utils.getPl(getApplicationContext())!=1) mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        stance=this;

        jilu=this.findViewById(R.id.jilu);
        numTextView=this.findViewById(R.id.number);
        mRecyclerView = this.findViewById(R.id.re);
        xszData = new ArrayList<>();

        SharedPreferences se_x10 = getSharedPreferences("x10", Context.MODE_PRIVATE);
        number=utils_home.getX10(se_x10);

        // 120 and up gives 36 cells in 6 columns, 60 and up 25 in 5, 30 and up 16 in 4, 10 and up
        // 9 in 3, anything lower 4 in 2.
        if (number>=120){
            sl=36;
            mRecyclerView.setLayoutManager(new GridLayoutManager(hanziActivity.this, 6));
        }else if (number>=60){
            sl=25;
            mRecyclerView.setLayoutManager(new GridLayoutManager(hanziActivity.this, 5));
        }
        else if (number>=30){
            sl=16;
            mRecyclerView.setLayoutManager(new GridLayoutManager(hanziActivity.this, 4));
        }
        else if (number>=10){
            sl=9;
            mRecyclerView.setLayoutManager(new GridLayoutManager(hanziActivity.this, 3));
        }
        else {
            sl=4;
            mRecyclerView.setLayoutManager(new GridLayoutManager(hanziActivity.this, 2));
        }

        // Fills xszData before the adapter is created.
        setData(sl);
        mAdapter = new xiangshiziAdapter(hanziActivity.this,number,jilu,mTTAdNative,xszData,numTextView,mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        numTextView.setText("第"+number+"关");
        SharedPreferences se_jl3 = getSharedPreferences("jl3", Context.MODE_PRIVATE);
        jilu.setText("最高纪录：第"+utils_home.getjl3(se_jl3)+"关");
    }

    ////////////////////////////////////////////////////////////////////////////////// 汉字
    public void setData(int num) {

        xszData.clear();
        //随机类别
        int length = resource.xiangshizi.length;
        // Random row index from 0 to length-1.
        int x = (int) (0+(length-1-0+1)*Math.random());
        //x类中随机取一个字
        double rowLength = resource.xiangshizi[x].length-1-0+1;
        // rowLength is the row's entry count, so x1 runs from 0 to rowLength-1.
        int x1 = (int) (0+rowLength*Math.random());
        //目标随机数
        int target=(int) (0+(num-1-0+1)*Math.random());
        //目标字取与x1不同的位置
        int x2;
        if (length==2){
            if (x1==0){
                x2=1;
            }else {
                x2=0;
            }
        }
        else {
            // Drawn independently, then moved one step if it collides: down normally, up from 0;
            // e.g. with x1 and x2 both 0, x2 becomes 1, so a row needs at least two entries.
            x2=(int) (0+rowLength*Math.random());
            if (x1==x2){
                if (x2!=0){
                    x2--;
                }else {
                    x2++;
                }
            }
        }
        // Only the target index gets the x2 character; all other cells repeat x1.
        for(int i=0;i<num;i++) {
            if(target==i) {
                xszData.add(new xiangshiziData(resource.xiangshizi[x][x2],true));
            }else {
                xszData.add(new xiangshiziData(resource.xiangshizi[x][x1],false));
            }
        }

    }

    public void goBack(View v){
        finish();
    }
    /** ////////////////////////////////////////////////////////////////////////////////// 返回键监听事件 */
    @Override protected void onDestroy() {
        super.onDestroy();
        stance =null;
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back finishes the screen; repeats go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
