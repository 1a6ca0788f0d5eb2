/*
 * Binds a JSONArray of entries, each read for a "name" and a "path" key, to RecyclerView rows that
 * show the name without ".mp3". Tapping a row copies that entry into the shared Constant and
 * ttsConstant fields as the chosen music, then finishes the host activity so whoever opened it
 * sees the selection.
 */
package com.example.wenyu.localmusic;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.ttsConstant;

import org.json.JSONArray;
import org.json.JSONException;

public class cutMusicAdapter extends RecyclerView.Adapter<cutMusicAdapter.MyViewHolder> {

    // 声明类级变量
    public Activity context;
    /**
     * Read by index on every bind and every click, and its length is the item count.
     */
    public JSONArray jsonArray;

    // 构造器
    public cutMusicAdapter(Activity context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cut_music, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // A JSONException, for example an entry without "name", is only logged and the row's
            // text is left unset.
            holder.name.setText(jsonArray.getJSONObject(position).getString("name").replace(".mp3", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.cutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.isMusic = true;
                // Each field is read in its own try, so a missing key skips only that assignment;
                // the other fields are still written and finish() still runs.
                try {
                    Constant.musicName = jsonArray.getJSONObject(position).getString("name").replace(".mp3", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    Constant.musicPath = jsonArray.getJSONObject(position).getString("path");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    ttsConstant.musiceName = jsonArray.getJSONObject(position).getString("name").replace(".mp3", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // The pcm path is the mp3 path with ".mp3", ".Mp3" or ".MP3" replaced by
                    // ".pcm", e.g. "/m/a.MP3" gives "/m/a.pcm"; replace changes every occurrence
                    // in the string, not only the ending.
                    ttsConstant.musicePcmPath = jsonArray.getJSONObject(position).getString("path").replace(".mp3", ".pcm").replace(".Mp3", ".pcm").replace(".MP3", ".pcm");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                context.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cutItem;
        public TextView name;

        public MyViewHolder(View view) {
            super(view);
            cutItem = view.findViewById(R.id.cutItem);
            name = view.findViewById(R.id.name);
        }
    }
}
