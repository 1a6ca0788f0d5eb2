/*
 * Shows the locally recorded Word documents as a one-column list read from LitePal, with an
 * empty-state view when there are none. The list is reloaded in onResume on every return, so rows
 * added by the scan screen appear without a restart. onCreate also clears the shared
 * Constant.wordContent text.
 */
package com.example.wenyu.localword;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example2.localWord.WordList;

import java.util.List;

import org.litepal.LitePal;

public class wordShelfActivity extends AppCompatActivity {

    // 添加文档
    public void tips(View view) {
        // Opens the scan screen; this activity reloads its list in onResume when the user comes
        // back.
        startActivity(new Intent(this, wordScanActivity.class));
    }

    // 回退事件
    public void goBack(View view) {
        finish();
    }

    public List<WordList> wordLists;
    public RecyclerView mRecyclerView;
    public wordShelfAdapter mAdapter;
    public ProgressDialog pd;
    public LinearLayout kongView;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy, so it is null
     * whenever no shelf screen exists.
     */
    public static Activity context = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_shelf);

        context = this;
        pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        kongView = findViewById(R.id.kongView);
        mRecyclerView = findViewById(R.id.re);
        Constant.wordContent = "";
    }


    @Override
    public void onResume() {
        super.onResume();

        // 读取数据库
        wordLists = LitePal.findAll(WordList.class);

        // With no rows only the empty view is shown and the RecyclerView is left as it was;
        // otherwise a new adapter and layout manager are built on each such resume.
        if (wordLists.size() == 0) {
            kongView.setVisibility(View.VISIBLE);
        } else {
            kongView.setVisibility(View.GONE);
            mAdapter = new wordShelfAdapter(this, wordLists, pd);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            mRecyclerView.setAdapter(mAdapter);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
