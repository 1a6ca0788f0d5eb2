/*
 * Binds WenBen rows into item_text views in reverse order, so row position p shows list entry size
 * - 1 - p. Tapping a row opens textContentActivity with that record's content, id, raw name and
 * isXinjian set to 1. Tapping its settings area calls shezhi on the hosting textFolderActivity, so
 * the adapter only works when its context is that activity. It keeps the list reference it was
 * given and reads it on every bind and tap.
 */
package com.example.wenyu.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.R;
import com.example3.wenyu.WenBen;

import java.util.List;

public class textFolderAdapter extends RecyclerView.Adapter<textFolderAdapter.MyViewHolder> {

    public Activity context;
    public List<WenBen> list;


    public textFolderAdapter(Activity context, List<WenBen> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public textFolderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new textFolderAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public int getItemViewType(int position) {

        // Giving each position its own view type means a view holder is reused only at the
        // position it was first built for.
        return position;
    }

    @Override
    public void onBindViewHolder(final textFolderAdapter.MyViewHolder holder, final int position) {

        // Example: with 3 records, position 0 shows index 2 and position 2 shows index 0.
        String name = list.get(list.size() - 1 - position).getName();
        // Strips the "ø" that the rename in textFolderActivity adds; the bundle below still
        // carries the name with the prefix.
        if (name.startsWith("ø"))
            name = name.substring(1, name.length());

        holder.name.setText(name);
        holder.date.setText(list.get(list.size() - 1 - position).getDate());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index is computed again from the position captured at bind time, against the
                // list as it stands at tap time.
                int pos = list.size() - 1 - position;
                String content = list.get(pos).getContent();
                Intent intent = new Intent(context, textContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                bundle.putInt("isXinjian", 1);
                bundle.putInt("id", list.get(pos).getId());
                bundle.putString("name", list.get(pos).getName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ((textFolderActivity) context).shezhi(list.get(list.size() - 1 - position).getId());
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView name,date;
        public LinearLayout root,shezhi;
        public ImageView pic;

        public MyViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            name = itemView.findViewById(R.id.name);
            shezhi=itemView.findViewById(R.id.shezhi);
            date = itemView.findViewById(R.id.date);
            pic=itemView.findViewById(R.id.pic);
        }
    }
}
