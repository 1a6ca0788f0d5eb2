/*
 * Adapts the colour game to oddOneAdapter. Cells come from scData, and each is painted with its
 * colour string. The level is kept under x9, the best under jl2, and revives in secai1jh.
 */
package com.example.wenyu.attention;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.example.wenyu.R;

import java.util.List;

/**
 * Cells of the colour game, played by the rules of oddOneAdapter.
 */
public class secaiAdapter extends oddOneAdapter {
    public List<secaiData> scData;

    public secaiAdapter(Activity context,int number,TextView jilu,TTAdNative mTTAdNative,List<secaiData> scData, TextView numTextView, RecyclerView mRecyclerView) {
        super(context, R.layout.item_secai, number, jilu, mTTAdNative, numTextView, mRecyclerView);
        this.scData = scData;
    }

    @Override
    View show(View item, int position) {
        View se = item.findViewById(R.id.se);
        // Color.parseColor reads #RRGGBB or #AARRGGBB and throws IllegalArgumentException on any
        // other form, so every cell's string must be one of these.
        se.setBackgroundColor(Color.parseColor(scData.get(position).getColor()));
        return se;
    }

    @Override
    boolean isDui(int position) {
        return scData.get(position).isDui();
    }

    @Override
    int getJh() {
        return utils_home.secai1jh;
    }

    @Override
    void setJh(int jh) {
        utils_home.secai1jh = jh;
    }

    @Override
    public void setX() {
        utils_home.setX9(number,context.getSharedPreferences("x9",Context.MODE_PRIVATE));
    }

    @Override
    public void setJl() {
        // The best is stored only when the current level beats the saved one, which reads 1 when
        // none is kept.
        if (number>utils_home.getjl2(context.getSharedPreferences("jl2",Context.MODE_PRIVATE))){
            utils_home.setjl2(number,context.getSharedPreferences("jl2",Context.MODE_PRIVATE));
            jilu.setText("最高纪录：第"+number+"关");
        }
    }

    @Override
    public void setData() {
        // The Activity's setRGB runs with its size sl first, so the rebind that follows reads
        // whatever it has put in scData.
        colorActivity activity = (colorActivity) context;
        activity.setRGB(activity.sl);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return scData.size();
    }
}
