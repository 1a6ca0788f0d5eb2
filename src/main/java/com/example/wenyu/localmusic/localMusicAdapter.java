/*
 * Adapts a list of Music objects to rows showing name, singer and duration as minutes:seconds.
 * Tapping a row's tool view opens a localMusicDialog for that track, passing its name, path and
 * duration in milliseconds; the trimming happens there. The close listener handed to the dialog
 * has an empty body.
 */
package com.example.wenyu.localmusic;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.R;

import java.util.List;

public class localMusicAdapter extends RecyclerView.Adapter<localMusicAdapter.MyViewHolder> {

    // 声明类级变量
    public Activity context;
    public List<Music> list;

    // 构造器
    public localMusicAdapter(Activity context, List<Music> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_local_music, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(list.get(position).getName());
        holder.singer.setText(list.get(position).getSinger());
        holder.duration.setText(formatTime(list.get(position).getDuration()));
        holder.tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localMusicDialog musicDialog = new localMusicDialog(context, list.get(position).getName(), list.get(position).getPath(), list.get(position).getDuration(),
                        R.style.dialog, new localMusicDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int confirm) {
                    }
                });
                musicDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 毫秒转化为 分:秒
     */
    public static String formatTime(long ms) {
        // Integer division drops the leftover milliseconds, and seconds under 10 get a leading
        // zero: 125000 ms gives ss 125, second 5 and "2:05". Minutes are neither padded nor
        // wrapped at 60.
        long ss = ms / 1000;
        long second = ss % 60; //秒
        if (second < 10)
            return ss / 60 + ":0" + second;
        else return ss / 60 + ":" + second; //分
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between different
        // positions.
        return position;
    }

    // 列表项视图持有者
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView singer;
        public TextView duration;
        public LinearLayout tool;

        public MyViewHolder(View view) {
            super(view);
            tool = view.findViewById(R.id.tool);
            singer = view.findViewById(R.id.singer);
            name = view.findViewById(R.id.name);
            duration = view.findViewById(R.id.duration);
        }
    }

}
