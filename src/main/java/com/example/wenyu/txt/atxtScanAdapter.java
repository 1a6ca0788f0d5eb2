/*
 * Adapter for the scan results. Each row shows the name, size and date strings from one JSON
 * object in the array, plus an add control that saves that entry as a BookList row through
 * LitePal. On every bind it queries LitePal by path to choose between the add control and the
 * already-added text, so a saved file shows as added whenever its row is bound again. The array is
 * shared with the scan activity and is not modified here.
 */
package com.example.wenyu.txt;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.wenyu.R;
import com.example6.txt.BookList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePal;

public class atxtScanAdapter extends RecyclerView.Adapter<atxtScanAdapter.MyViewHolder> {

    public Activity context;
    /**
     * Each element is read through its name, size, date and path string keys; a missing key is
     * printed and leaves that field unset.
     */
    public JSONArray jsonArray;
    /**
     * Holds the result of the latest path lookup; it is overwritten on each bind and read right
     * after.
     */
    private List<BookList> bookLists;

    public atxtScanAdapter(Activity context, JSONArray jsonArray){
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_txt_scan, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        //初始化
        try {
            holder.name.setText(jsonArray.getJSONObject(position).getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            holder.size.setText(jsonArray.getJSONObject(position).getString("size"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            holder.date.setText(jsonArray.getJSONObject(position).getString("date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener captures this bind's position, so a click saves the entry at that index.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookList bookList = new BookList();
                try {
                    bookList.setBookname(jsonArray.getJSONObject(position).getString("name"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    bookList.setBooksize(jsonArray.getJSONObject(position).getString("size"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    bookList.setBookdate(jsonArray.getJSONObject(position).getString("date"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    bookList.setBookpath(jsonArray.getJSONObject(position).getString("path"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Because add is hidden right after saving, one click stores one row for this
                // bind; later binds find the row by path and keep add hidden.
                bookList.save();
                holder.add.setVisibility(View.GONE);
                holder.text.setVisibility(View.VISIBLE);
            }
        });
        //判断是否已添加到书架
        try {
            // The match is on bookpath only, so a file counts as added even if its name, size or
            // date differ from the saved row.
            bookLists = LitePal.where("bookpath = ?",jsonArray.getJSONObject(position).getString("path"))
                    .find(BookList.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty result means no saved row has this path.
        if (bookLists.size() == 0){
            holder.add.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.GONE);
        }else {
            holder.add.setVisibility(View.GONE);
            holder.text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the five TextViews of one row so binds do not look them up again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView name,size,date,add,text;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            size = itemView.findViewById(R.id.size);
            date = itemView.findViewById(R.id.date);
            add = itemView.findViewById(R.id.add);
            text = itemView.findViewById(R.id.text);
        }
    }

}
