/*
 * Adapter for the shelf that shows the BookList rows in reverse list order. Tapping a row opens
 * the book through ReadActivity.openBook when its file exists; otherwise it asks whether to delete
 * the record. The delete control removes the record at once. Deletes go to LitePal and to the
 * shared list, and notifyDataSetChanged then rebinds the rows so each listener's captured position
 * matches the shorter list.
 */
package com.example.wenyu.txt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.R;
import com.example.wenyu.utils;
import com.example6.txt.BookList;

import java.util.List;

import org.litepal.LitePal;

public class atxtShelfAdapter extends RecyclerView.Adapter<atxtShelfAdapter.MyViewHolder> {

    public Activity context;
    public List<BookList> bookLists;
    /**
     * Set to the tapped row's path on each click and shared by all rows.
     */
    public String path;
    public ProgressDialog pd;

    public atxtShelfAdapter(Activity context, List<BookList> bookLists){
        this.context = context;
        this.bookLists = bookLists;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_txt_shelf, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        //初始化
        holder.name.setText(bookLists.get(bookLists.size() - 1 - position).getBookname());
        // Row positions are mirrored: position p reads index size-1-p, so with 3 books, position 0
        // shows index 2 and position 2 shows index 0. Every lookup below uses the same mapping.
        holder.size.setText(bookLists.get(bookLists.size() - 1 - position).getBooksize());
        holder.date.setText(bookLists.get(bookLists.size() - 1 - position).getBookdate());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                path = bookLists.get(bookLists.size() - 1 - position).getBookpath();
                //判断文档如果不存在就提示删除
                if (utils.isFileExist(path,false)){
                    // The book is opened only when the existence check, called with false as its
                    // second argument, succeeds.
                    ReadActivity.openBook(bookLists.get(bookLists.size() - 1 - position),context);
                }else {
                    new AlertDialog.Builder(context)
                            .setTitle("温馨提示：")
                            .setMessage("文件不存在，是否删除该文档记录？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes by database id first, then removes the same list
                                    // element, so the list and the table stay in step.
                                    LitePal.delete(BookList.class,bookLists.get(bookLists.size() - 1 - position).getId());
                                    bookLists.remove(bookLists.size() - 1 - position);
                                    notifyDataSetChanged();
                                }
                            })
                            .setCancelable(true)
                            .show();
                }
            }
        });
        // Unlike a tap on a missing file, this control deletes without a confirmation dialog.
        holder.detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LitePal.delete(BookList.class,bookLists.get(bookLists.size() - 1 - position).getId());
                bookLists.remove(bookLists.size() - 1 - position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookLists.size();
    }

    /**
     * Each position is its own view type, so a holder carrying one position's listeners is reused
     * only for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView name,size,date;
        public LinearLayout root,detele;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            detele = itemView.findViewById(R.id.detele);
            name = itemView.findViewById(R.id.name);
            size = itemView.findViewById(R.id.size);
            date = itemView.findViewById(R.id.date);
        }
    }

}
