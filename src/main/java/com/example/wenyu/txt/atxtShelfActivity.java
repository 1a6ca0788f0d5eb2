/*
 * Shows the saved BookList rows as a shelf. The list is reloaded from LitePal in onResume rather
 * than onCreate, so books added in the scan screen appear when the user returns. An empty table
 * shows the empty view instead of the list.
 */
package com.example.wenyu.txt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.example.wenyu.R;
import com.example6.txt.BookList;

import java.util.List;

import org.litepal.LitePal;

public class atxtShelfActivity extends AppCompatActivity {

    public Activity context;
    public RecyclerView mRecyclerView;
    public List<BookList> bookLists;
    public atxtShelfAdapter mAdapter;
    public LinearLayout kongView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atxt_shelf);
        context = this;
        kongView = findViewById(R.id.kongView);
        mRecyclerView = findViewById(R.id.re);
    }

    /**
     * Opens the scan screen; onResume reloads the shelf after it closes.
     */
    public void tips(View view){
        Intent intent = new Intent(context,atxtScanActivity.class);
        startActivity(intent);
    }

    public void goBack(View view){
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads every saved row each time the screen resumes.
        bookLists = LitePal.findAll(BookList.class);
        if (bookLists.size() == 0){
            kongView.setVisibility(View.VISIBLE);
        }else {
            kongView.setVisibility(View.GONE);
            // On each resume with data, a new adapter over the fresh list replaces the previous
            // one.
            mAdapter = new atxtShelfAdapter(context,bookLists);
            mRecyclerView.setLayoutManager(new GridLayoutManager(context,1));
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
