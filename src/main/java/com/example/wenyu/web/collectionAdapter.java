/*
 * Binds saved WebList records to rows in reverse order, so the last record in the list is shown
 * first. Tapping a row stores its URL in webData.url, opens webActivity and closes the hosting
 * activity. Tapping the delete area removes the record from LitePal and from the list passed in by
 * collectionActivity.
 */
package com.example.wenyu.web;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.R;
import com.example5.web.WebList;

import java.util.List;

import org.litepal.LitePal;

public class collectionAdapter  extends RecyclerView.Adapter<collectionAdapter.MyViewHolder>{
    public List<WebList>webLists;
    public Activity context;
    public collectionAdapter(Activity context, List<WebList> webLists) {
        this.context=context;
        this.webLists=webLists;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_collection,parent,false));
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView does not reuse one row's holder
        // for another row.
        return position;
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Row position maps to index size-1-position: with 3 records, row 0 shows index 2 and row
        // 2 shows index 0.
        holder.title.setText(webLists.get(webLists.size()-1-position).getTitle());
        holder.root .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webData.url=webLists.get(webLists.size()-1-position).getUrl();
                Intent intent=new Intent(context,webActivity.class);
                context.startActivity(intent);
                context.finish();
            }
        });
        holder.detele .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LitePal.delete(WebList.class,webLists.get(webLists.size()-1-position)
                        .getId());
                webLists.remove(webLists.size()-1-position);
                // Rebinding every row refreshes the positions captured by the click listeners;
                // after removing row 0 of 3, the old row 1 becomes row 0.
                notifyDataSetChanged();
            }
        });
    }
    @Override
    public int getItemCount() {
        return webLists.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout detele,root;
        public MyViewHolder(View itemView) {
            super(itemView);
            root=itemView.findViewById(R.id.root);
            detele=itemView.findViewById(R.id.detele);
            title=itemView.findViewById(R.id.title);
        }
    }
}
