/*
 * Opens the Schulte board game. It marks the game key for the shared dialogs, builds the grid with
 * data.shuerteX columns, reads the saved level for the board size and hands it to a
 * shuerteAdapter, which fills the cells and reports the best level. Back and goBack both just
 * close the screen.
 */
package com.example.wenyu.attention;

import android.app.Activity;
import android.content.Context;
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

/**
 * Schulte board: data.shuerteN numbered cells in data.shuerteX columns, tapped in order from 1.
 * The level and best level are kept per board size.
 */
public class shuerteActivity extends AppCompatActivity {
    public RecyclerView mRecyclerView;
    public List<shuerteData> szData;
    public shuerteAdapter mAdapter;
    public static Activity stance;
    public TextView jilu;
    public TextView numTextView;
    public int number;
    public TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuerte);
        // jieguoDialog reads this key to pick the revive counter shuerte1jh.
        utils_home.ActivityVaule="shuerte1";
        // The ad loader is made only when getPl is not 1; otherwise mTTAdNative stays null and is
        // passed to the adapter as null.
        if (utils.getPl(getApplicationContext())!=1){
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        }
        // Static handle to the latest created instance, reachable without a reference to this
        // Activity.
        stance=this;
        jilu=findViewById(R.id.jilu);
        numTextView=findViewById(R.id.number);
        mRecyclerView=findViewById(R.id.re);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,data.shuerteX));
        szData = new ArrayList<shuerteData>();
        // Read before the adapter is built, because the adapter takes the starting level in its
        // constructor.
        number=getX();
        mAdapter = new shuerteAdapter(this,number,jilu,mTTAdNative,szData,numTextView,mRecyclerView);
        // Cells are filled before setAdapter, so the first layout already shows the whole board.
        mAdapter.setData(data.shuerteN);
        mRecyclerView.setAdapter(mAdapter);
        numTextView.setText("第"+number+"关");
        jilu.setText("最高纪录：第"+mAdapter.getSjl()+"关");
    }
    //读取关卡, the level saved by shuerteAdapter.setX for this board size
    public int getX() {
        // Each supported size has its own file and key: 16 reads x12, and 36 reads x14. Any other
        // size, such as 20, starts at level 1 every time.
        if (data.shuerteN == 16) {
            return utils_home.getX12(getSharedPreferences("x12",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 25) {
            return utils_home.getX13(getSharedPreferences("x13",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 36) {
            return utils_home.getX14(getSharedPreferences("x14",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 42) {
            return utils_home.getX15(getSharedPreferences("x15",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 48) {
            return utils_home.getX16(getSharedPreferences("x16",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 54) {
            return utils_home.getX17(getSharedPreferences("x17",Context.MODE_PRIVATE));
        }
        return 1;
    }

    public void goBack(View view) {
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press acts; held-key repeats have a count above 0 and fall to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
