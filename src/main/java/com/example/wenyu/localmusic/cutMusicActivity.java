/*
 * Lists the files that utils.getAllFiles finds in Constant.cutPath. It shows an empty-state view
 * when none are found, and otherwise binds them to cutMusicAdapter in a single-column grid.
 */
package com.example.wenyu.localmusic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.utils;

import org.json.JSONArray;

/**
 * 历史剪辑: the clips cut before (an mp3 in Constant.cutPath with its pcm beside it); tapping
 * one makes it the music and closes the screen.
 */
public class cutMusicActivity extends AppCompatActivity {
    public RecyclerView mRecyclerView;
    public cutMusicAdapter mAdapter;
    public JSONArray jsonArray;
    public LinearLayout kongView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_music);
        kongView = findViewById(R.id.kongView);
        mRecyclerView = findViewById(R.id.re);
        // The returned array is shared with the adapter without being copied; the second argument
        // is passed as it stands.
        jsonArray = utils.getAllFiles(Constant.cutPath, 1);
        // On null or no entries the method returns early, leaving mAdapter null and the list
        // hidden.
        if (jsonArray == null || jsonArray.length() == 0) {
            kongView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        mAdapter = new cutMusicAdapter(this, jsonArray);
        // A span count of 1 makes the grid behave as a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mAdapter);
    }

    public void goBack(View view) {
        finish();
    }
}
