/*
 * Binds each JSON entry of a file list to a row with its name, an open area and a delete button. A
 * tap on the row stores the entry's name and path in Constant, then starts
 * localVoiceContentActivity. A tap on delete asks for confirmation, removes the file through
 * utils.deleteFile, drops the entry from the array and redraws the list. The array is the caller's
 * own object, so removals also change the list the activity holds.
 */
package com.example.wenyu.localvoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.utils;

import org.json.JSONArray;
import org.json.JSONException;

public class localVoiceAdapter extends RecyclerView.Adapter<localVoiceAdapter.MyViewHolder> {

    public Activity context;
    /**
     * Same reference the activity passed in. jsonArray.remove changes the caller's array too.
     */
    public JSONArray jsonArray;
    public localVoiceAdapter(Activity context, JSONArray array) {
        this.context = context;
        jsonArray = array;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_local_voice, viewGroup, false);
        return new MyViewHolder(view);
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //将数据保存在itemViews以备使用
        try {
            // If the entry has no "name", the row keeps the text from its inflated layout.
            holder.name.setText(jsonArray.getJSONObject(position).getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.voiceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Strips every ".wav" and ".mp3", not only a trailing one. For example,
                    // "a.mp3" becomes "a" and "x.mp3.wav" becomes "x".
                    Constant.voiceName = jsonArray.getJSONObject(position).getString("name").replace(".wav","").replace(".mp3","");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Read separately from the name, so a failure on one field still leaves the
                    // other field assigned before the screen starts.
                    Constant.voicePath = jsonArray.getJSONObject(position).getString("path");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                context.startActivity(new Intent(context,localVoiceContentActivity.class));
            }
        });
        holder.detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The message needs the entry name up front. If reading it throws, no dialog
                    // is shown at all.
                    new AlertDialog.Builder(context)
                            //提示框标题
                            .setTitle("删除提示")
                            //提示内容
                            .setMessage("是否删除"+jsonArray.getJSONObject(position).getString("name")+"呢？")

                            //确定按钮的点按事件

                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //删除文件
                                    try {
                                        // The file is deleted first. If the path can't be read,
                                        // the entry is still removed from the list below.
                                        utils.deleteFile(jsonArray.getJSONObject(position).getString("path"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // position was captured when the row was bound.
                                    // notifyDataSetChanged rebinds every row, so later clicks use
                                    // the shifted positions.
                                    jsonArray.remove(position);
                                    notifyDataSetChanged();
                                    //关闭提示框
                                    dialog.dismiss();
                                }
                            })
                            //取消按钮的点按事件
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //关闭提示框
                                    dialog.dismiss();
                                }
                            })
                            // 显示dialog提示框
                            .show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // Needs a non-null array; the activity attaches this adapter only after checking that.
        return jsonArray.length();
    }


    @Override
    public int getItemViewType(int position) {// 返回position
        // Each position gets its own view type, so a holder is reused only for the same position.
        return position;
    }



    /**
     * Holds the row's clickable area, name label and delete button, looked up once per inflated
     * row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout voiceItem;
        public TextView name;
        public LinearLayout detele;
        public MyViewHolder(View itemView) {
            super(itemView);
            voiceItem = itemView.findViewById(R.id.voiceItem);
            name = itemView.findViewById(R.id.name);
            detele = itemView.findViewById(R.id.detele);
        }
    }
}
