/*
 * Draws the rows of textActivity in reverse, with the last list element at the top. Each bound row
 * shows the name without its ø marker, plus the date. Tapping the row opens the text editor or the
 * folder screen, and tapping its settings area calls textActivity.shezhi with the row's type and
 * id. The Activity passed in must be a textActivity, since the settings click casts to it.
 */
package com.example.wenyu.text;

import android.app.Activity;
import android.content.Context;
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

public class textAdapter extends RecyclerView.Adapter<textAdapter.MyViewHolder> {
    public Context context;
    public List<WenBen> list;

    public textAdapter(Activity context, List<WenBen> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Adapter position 0 maps to the last element: with 3 rows, position 0 reads index 2 and
        // position 2 reads index 0.
        String name1 = list.get(list.size()-1-position).getName();
        // A name carrying the leading ø marker, which is set when a text is renamed, is shown
        // without it.
        if(name1.startsWith("ø")){
            name1 = name1.substring(1,name1.length());
        }
        holder.name.setText(name1);
        holder.date.setText(list.get(list.size()-1-position).getDate());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = list.size()-1-position;
                String name = list.get(index).getName();
                int type = list.get(index).getType();
                String id = list.get(index).getId()+"";
                // Type 0 opens the editor in edit mode (isXinjian 1) for this id. Any other type
                // opens the folder screen with the folder's stored name and its id as a string,
                // the same form texts use in their folder column.
                if(type==0){
                    Intent intent = new Intent(context,textContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("isXinjian", 1);
                    bundle.putInt("id", list.get(index).getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context,textFolderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("folder", id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            }
        });
        if(list.get(list.size()-1-position).getType()==1){
            holder.shezhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((textActivity)context).shezhi(1,list.get(list.size()-1-position).getId());
                }
            });
            // Only folders set this icon; texts keep the layout's default image.
            holder.pic.setBackground(context.getResources().getDrawable(R.mipmap.wenjianjia));

        }else{
            holder.shezhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((textActivity)context).shezhi(0,list.get(list.size()-1-position).getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Using the position as view type gives every position its own type. A holder is then only
     * reused at the same position, so a folder icon never carries over to a text row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public TextView name;
        public LinearLayout shezhi;
        public TextView date;
        public ImageView pic;
        public MyViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            name = view.findViewById(R.id.name);
            shezhi = view.findViewById(R.id.shezhi);
            date = view.findViewById(R.id.date);
            pic = view.findViewById(R.id.pic);
        }
    }
}
