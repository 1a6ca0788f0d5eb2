/*
 * Adapts the number game to oddOneAdapter. Cells come from szData, and each shows its digits in a
 * TextView. The level is kept under x11, the best under jl4, and revives in shuzi1jh.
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
 * Cells of the number game, played by the rules of oddOneAdapter.
 */
public class shuziAdapter extends oddOneAdapter {
    public List<shuziData> szData;

    public shuziAdapter(Activity context,int number,TextView jilu,TTAdNative mTTAdNative,List<shuziData> szData, TextView numTextView, RecyclerView mRecyclerView) {
        super(context, R.layout.item_shuzi, number, jilu, mTTAdNative, numTextView, mRecyclerView);
        this.szData = szData;
    }

    @Override
    View show(View item, int position) {
        TextView text = item.findViewById(R.id.text);
        // The TextView itself is returned, so a tap on the text is what counts.
        text.setText(szData.get(position).getShuzi());
        return text;
    }

    @Override
    boolean isDui(int position) {
        return szData.get(position).isDui();
    }

    @Override
    int getJh() {
        return utils_home.shuzi1jh;
    }

    @Override
    void setJh(int jh) {
        utils_home.shuzi1jh = jh;
    }

    @Override
    public void setX() {
        utils_home.setX11(number,context.getSharedPreferences("x11",Context.MODE_PRIVATE));
    }

    @Override
    public void setJl() {
        // The best is stored only when the current level beats the saved one, which reads 1 when
        // none is kept.
        if (number>utils_home.getjl4(context.getSharedPreferences("jl4",Context.MODE_PRIVATE))){
            utils_home.setjl4(number,context.getSharedPreferences("jl4",Context.MODE_PRIVATE));
            jilu.setText("最高纪录：第"+number+"关");
        }
    }

    @Override
    public void setData() {
        // The Activity's setData runs with its size sl first, so the rebind that follows reads
        // whatever it has put in szData.
        numberActivity activity = (numberActivity) context;
        activity.setData(activity.sl);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return szData.size();
    }
}
