/*
 * Shows the bookshelf of books stored with LitePal, or an empty-state view when there are none.
 * Both the tips and dao views open atxtScanActivity to add books. Because the shelf is reloaded in
 * onResume, books added there appear on return. PageFactory is created at most once per process,
 * guarded by Constant.isCreatePageFactory, and only once at least one book exists.
 */
package com.example.wenyu.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.txt.PageFactory;
import com.example.wenyu.txt.atxtScanActivity;
import com.example.wenyu.txt.atxtShelfAdapter;
import com.example6.txt.BookList;

import java.util.List;

import org.litepal.LitePal;

public class txtFragment extends Fragment {
    public Activity context;
    public RecyclerView mRecyclerView;
    public atxtShelfAdapter mAdapter;
    public LinearLayout kongView;
    public List<BookList> bookLists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity is cached when the view is created, and onResume uses it for the adapter
        // and layout manager.
        context = getActivity();
        View root = inflater.inflate(R.layout.fragment_txt, container, false);
        kongView = root.findViewById(R.id.kongView);
        mRecyclerView = root.findViewById(R.id.re);

        TextView tips = root.findViewById(R.id.tips);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, atxtScanActivity.class));
            }
        });
        TextView dao = root.findViewById(R.id.dao);
        dao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, atxtScanActivity.class));
            }
        });
        return root;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The query runs on every resume, so each return from another screen rereads the whole
        // book table.
        bookLists=LitePal.findAll(BookList.class);
        if (bookLists.size() == 0) {
            kongView.setVisibility(View.VISIBLE);
        } else if (bookLists.size() > 0) {
            // The shared flag is set before the call, so the factory is not created again on later
            // resumes even if another screen checks the same flag.
            if (!Constant.isCreatePageFactory) {
                Constant.isCreatePageFactory = true;
                PageFactory.createPageFactory(getActivity());
            }
            kongView.setVisibility(View.GONE);
            // A new adapter is built from each fresh query instead of updating the old one; a span
            // count of 1 gives a single column.
            mAdapter = new atxtShelfAdapter(context, bookLists);
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            mRecyclerView.setAdapter(mAdapter);
        }
    }
}
