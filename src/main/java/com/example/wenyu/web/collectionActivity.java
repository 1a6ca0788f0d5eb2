/*
 * Shows every saved WebList record from LitePal in a single-column list, or an empty-state layout
 * when there are none. The records are loaded once in onCreate and handed to collectionAdapter,
 * which handles opening and deleting them; the back button and goBack both just close the screen.
 */
package com.example.wenyu.web;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.example.wenyu.R;
import com.example5.web.WebList;

import java.util.List;

import org.litepal.LitePal;

public class collectionActivity extends AppCompatActivity {
    public Activity context;
    public List<WebList>webLists;
    public RecyclerView mRecyclerView;
    public collectionAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        context=this;
        webLists= LitePal.findAll(WebList.class);
        kongView=findViewById(R.id.kongView);
        mAdapter=new collectionAdapter(this,webLists);
        mRecyclerView=findViewById(R.id.re);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context,1));
        // The adapter is attached only when records exist; with none, the list stays without an
        // adapter and kongView covers the empty case.
        if(webLists.size()==0){
            kongView.setVisibility(View.VISIBLE);
        }else {
            kongView.setVisibility(View.GONE);
            mRecyclerView.setAdapter(mAdapter);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    public void goBack(View view){
        finish();
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    public LinearLayout kongView;
}
