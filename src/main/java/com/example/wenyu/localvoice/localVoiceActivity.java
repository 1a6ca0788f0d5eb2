/*
 * Lists the files found under Constant.homePath as a one-column list, or shows an empty view whose
 * button leads to a speech-making screen. onCreate reads the file list once into jsonArray and
 * hands that same array to localVoiceAdapter. The adapter shows and deletes rows from it. Without
 * the storage permission, or with an empty list, the empty view is shown and the list is hidden.
 * The back key and goBack both finish the activity.
 */
package com.example.wenyu.localvoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.ttsContentActivity;
import com.example.wenyu.utils;
import com.example.wenyu.xf.TTS;

import org.json.JSONArray;

public class localVoiceActivity extends AppCompatActivity {
    public RecyclerView mRecyclerView;
    public localVoiceAdapter mAdapter;
    /**
     * Entries from utils.getAllFiles; the adapter reads each entry's "name" and "path" keys.
     */
    public JSONArray jsonArray;
    public TextView makeVoice;
    /**
     * Empty-state view, shown instead of the list when there is nothing to show.
     */
    public LinearLayout kongView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_voice);
        jsonArray = utils.getAllFiles(Constant.homePath,0);
        makeVoice = findViewById(R.id.makeVoice);
        kongView = findViewById(R.id.kongView);
        // Built before any check, so the adapter and this activity share one array object.
        mAdapter = new localVoiceAdapter(this,jsonArray);
        mRecyclerView = findViewById(R.id.re);
        // A grid with span count 1 lays rows out as a plain vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Without write access to storage the list is hidden and only the empty view is offered.
        if (!utils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            //空
            kongView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            //点击去首页
            makeVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leads to TTS only when utils.getPl returns 1 and Constant.hideAd is set;
                    // otherwise it leads to ttsContentActivity. Both paths close this screen.
                    if (utils.getPl(localVoiceActivity.this) == 1&& Constant.hideAd){
                        startActivity(new Intent(localVoiceActivity.this, TTS.class));
                        finish();
                    }else {
                        startActivity(new Intent(localVoiceActivity.this, ttsContentActivity.class));
                        finish();
                    }
                }
            });
            // Returning here leaves the recycler view without an adapter.
            return;
        }
        if (!utils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            //空
            kongView.setVisibility(View.VISIBLE);
            //点击去首页
            makeVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        startActivity(new Intent(localVoiceActivity.this, TTS.class));
                        finish();
                }
            });
            return;
        }
        // With a null list, neither the empty view nor the list is set up.
        if (jsonArray !=null){
            // An empty folder shows the empty view, whose button always opens ttsContentActivity.
            if (jsonArray.length()==0){
               //空
                kongView.setVisibility(View.VISIBLE);
               mRecyclerView.setVisibility(View.GONE);
                //点击去首页
                makeVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(localVoiceActivity.this, ttsContentActivity.class));
                        finish();
                    }
                });
               return;
            }
            // The adapter is attached only on this path, so getItemCount never sees a null array.
            kongView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setAdapter(mAdapter);
        }
    }
    public void goBack(View view){
        finish();
   }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back key event finishes the screen; returning false reports the key as
        // not consumed. Held or repeated presses and all other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            finish();
            return false;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
