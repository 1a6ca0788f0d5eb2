/*
 * Sets up one level of a find-the-different-number game: it reads the current level from the "x11"
 * preferences, picks a square grid size from it, and fills szData with identical four-digit
 * strings plus one altered string. The data, views and ad loader are handed to shuziAdapter.
 * ActivityVaule is set to "shuzi1", so a result dialog for this game reads and updates
 * utils_home.shuzi1jh.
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

public class numberActivity extends AppCompatActivity {

    public RecyclerView mRecyclerView;
    public List<shuziData> szData;
    public shuziAdapter mAdapter;
    /**
     * Static reference to the running instance, set in onCreate and cleared in onDestroy.
     */
    public  static Activity stance;
    public int sl;
    public TextView jilu;
    public TextView numTextView;
    public int number;
    public TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number);
        utils_home.ActivityVaule="shuzi1";
        // When getPl returns 1, no ad loader is created and null is passed to the adapter.
        if (utils.getPl(getApplicationContext())!=1){
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        }
        stance=this;
        jilu=findViewById(R.id.jilu);
        numTextView=findViewById(R.id.number);
        mRecyclerView = findViewById(R.id.re);
        szData = new ArrayList<shuziData>();
        number=utils_home.getX11(this.getSharedPreferences("x11", Context.MODE_PRIVATE));
        // The cell count is always the column count squared, so the grid is square. For example,
        // level 45 fails the first two tests, passes number>=30, and gets 16 cells in 4 columns;
        // levels below 10 get 4 cells in 2 columns.
        if (number>=120){
            sl=36;
            mRecyclerView.setLayoutManager(new GridLayoutManager(this,6));
        }else if (number>=60){
            sl=25;
            mRecyclerView.setLayoutManager(new GridLayoutManager(this,5));
        }else if (number>=30){
            sl=16;
            mRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        }else if (number>=10){
            sl=9;
            mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        }else {
            sl=4;
            mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        }
        // Must run before the adapter is built, because the adapter receives the szData list.
        setData(sl);
        mAdapter = new shuziAdapter(this,number,jilu,mTTAdNative,szData,numTextView,mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        numTextView.setText("第"+number+"关");
        // The best level comes from the separate "jl4" preferences file.
        jilu.setText("最高纪录：第"+utils_home.getjl4(this.getSharedPreferences("jl4", Context.MODE_PRIVATE))+"关");
    }
    /**
     * Fills num cells with the same four-digit string zz, except one randomly placed cell holding
     * the reordered string sb, flagged true as the answer.
     */
    public void setData(int num) {
        szData.clear();

        // Each digit is 0 to 9, because Math.random() is below 1.
        int r1 = (int) ((Math.random() * 10 + 0));
        int r2 = (int) ((Math.random() * 10 + 0));
        int r3 = (int) ((Math.random() * 10 + 0));
        int r4 = (int) ((Math.random() * 10 + 0));
        String zz="";
        String sb="";
        zz += (r1+"") + (r2+"") + (r3+"") + (r4+"");
        int dui=1;
        // 打乱数字顺序生成唯一不同的一项
        if (r1 % 2==0){
            sb = (r1+"") + (r3+"") + (r2+"") + (r4+"");
        }else if (r2 % 2==0){
            sb = (r1+"") + (r4+"") + (r2+"") + (r3+"");
        }else if (r3 % 2==0){
            sb = (r1+"") + (r4+"") + (r3+"") + (r2+"");
        }else if (r4 % 2==0){
            sb = (r1+"") + (r3+"") + (r4+"") + (r2+"");
        }else {
            sb = (r1+"") + (r2+"") + (r4+"") + (r3+"");
        }

        // Random index in 0..num-1 for the odd cell; for num=9 this is 0 to 8.
        dui = (int) ((Math.random() * (num-1 - 0 + 1) + 0));
        // The rearrangement can reproduce zz when the moved digits are equal. For example, 2,5,5,1
        // swaps r2 and r3 and gives "2551" again. Shifting only zz's last digit up, or down from
        // 9, makes the two strings differ there.
        if (zz.equals(sb)){
            if (r4!=9){
                zz = (r1 + "") + (r2 + "") + (r3 + "") + ((r4+1) + "");
            }else {
                zz = (r1 + "") + (r2 + "") + (r3 + "") + ((r4-1) + "");
            }

        }

        // Because dui lies in 0..num-1, exactly one cell gets sb and is marked true.
        for (int n = 0; n < num; n++) {
            if (dui==n){
                szData.add(new shuziData(sb, true));
            }else {
                szData.add(new shuziData(zz, false));
            }
        }
    }


    public void goBack(View view) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stance = null;

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the activity and consumes it; repeated key events go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
