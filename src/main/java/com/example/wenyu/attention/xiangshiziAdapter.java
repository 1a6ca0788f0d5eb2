/*
 * Adapts the look-alike character game to oddOneAdapter. Cells come from xszData, and each shows
 * one character in a TextView. The level is kept under x10, the best under jl3, and revives in
 * ziti1jh.
 */
package com.example.wenyu.attention;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.example.wenyu.R;

import java.util.List;

/**
 * Cells of the look-alike character game, played by the rules of oddOneAdapter.
 */
public class xiangshiziAdapter extends oddOneAdapter {
    public List<xiangshiziData> xszData;

    public xiangshiziAdapter(Activity context,int number,TextView jilu,TTAdNative mTTAdNative,List<xiangshiziData> xszData, TextView numTextView, RecyclerView mRecyclerView) {
        super(context, R.layout.item_xiangshizi, number, jilu, mTTAdNative, numTextView, mRecyclerView);
        this.xszData = xszData;
    }

    @Override
    View show(View item, int position) {
        TextView text = item.findViewById(R.id.text);
        // The TextView itself is returned, so a tap on the character is what counts.
        text.setText(xszData.get(position).getZi());
        return text;
    }

    @Override
    boolean isDui(int position) {
        return xszData.get(position).isDui();
    }

    @Override
    int getJh() {
        return utils_home.ziti1jh;
    }

    @Override
    void setJh(int jh) {
        utils_home.ziti1jh = jh;
    }

    @Override
    public void setX() {
        utils_home.setX10(number,context.getSharedPreferences("x10",Context.MODE_PRIVATE));
    }

    @Override
    public void setJl() {
        // The best is stored only when the current level beats the saved one, which reads 1 when
        // none is kept.
        if (number>utils_home.getjl3(context.getSharedPreferences("jl3",Context.MODE_PRIVATE))){
            utils_home.setjl3(number,context.getSharedPreferences("jl3",Context.MODE_PRIVATE));
            jilu.setText("最高纪录：第"+number+"关");
        }
    }

    @Override
    public void setData() {
        // The Activity's setData runs with its size sl first, so the rebind that follows reads
        // whatever it has put in xszData.
        hanziActivity activity = (hanziActivity) context;
        activity.setData(activity.sl);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return xszData.size();
    }
}
