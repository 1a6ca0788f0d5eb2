/*
 * Binds a list of ttsmoreData rows, each holding text and a speaker, into editable rows for
 * multi-voice speech, and shares its state with the hosting ttsMoreActivity by casting context, so
 * the context must be that activity. With write permission, playing a row checks its length, then
 * either reuses a cached file from ttsConstant.map or asks the activity to download a newly
 * synthesized mp3. Without that permission the row is streamed online through langdu and
 * playOnlineSound. Text edits and speaker picks are written straight into the shared list.
 */
package com.example.wenyu.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ttsMoreAdapter extends RecyclerView.Adapter<ttsMoreAdapter.MyViewHolder>{

    public Activity context;
    public List<ttsmoreData> list;
    /**
     * Entries line up by index with idArray; a row's zhuboVaule is the index into both, so the two
     * arrays must keep the same order and length.
     */
    public String people[]={"小乐","小杰","小丫","小青","小华","小芳","小丽"};
    public String idArray[]={"qiumum","yukaim_all","luyaof","jjingf","jlshim","smjief","gqlanf",};  //发音人ID
    public MediaPlayer mediaPlayer;
    class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linear;
        public TextView people;
        public EditText et;
        public Button delete,play;
        public MyViewHolder(View view) {
            super(view);
            linear=view.findViewById(R.id.linear);
            people=view.findViewById(R.id.people);
            et=view.findViewById(R.id.et);
            delete=view.findViewById(R.id.delete);
            play=view.findViewById(R.id.play);
        }
    }
    public ttsMoreAdapter(Activity context, List<ttsmoreData> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tts_more, viewGroup, false));
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.et.setText(list.get(position).getContent());
        // Only the last row takes focus, with the cursor at the end of its text, so a newly
        // appended row is ready for typing.
        if (position==list.size()-1)
        {
            holder.et.requestFocus();//获取焦点 光标出现
            holder.et.setSelection(list.get(position).getContent().length());//将光标移至文字末尾
        }
        holder.people.setText(list.get(position).getZhubo());
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ttsUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    // This path caps text at 500 characters, while the streaming path in langdu
                    // allows up to 1000.
                    if(list.get(position).getContent().length()>500)
                    {
                        utils.setToast("不能超过500字！",context);
                    }
                    else if(list.get(position).getContent().equals(""))
                    {
                        utils.setToast("内容不能为空！",context);
                    }
                    else
                    {
                        ((ttsMoreActivity) context).isSave=false;
                        ((ttsMoreActivity) context).ReleasePlayer();
                        ((ttsMoreActivity) context).content=list.get(position).getContent();
                        ((ttsMoreActivity) context).zhuboVaule=list.get(position).getZhuboVaule();
                        // The cache key joins text, speed and speaker index with dashes; text
                        // "abc" at speed 11 with speaker 2 gives "abc-11-2", so a change to any of
                        // the three misses the cache.
                        String voicePathNew= ttsConstant.map.get(((ttsMoreActivity) context).content + "-" + ttsConstant.speedVaule + "-" + ((ttsMoreActivity) context).zhuboVaule);
                        // A cached path is reused only if it is non-empty and the file still
                        // exists on disk; otherwise the audio is downloaded again.
                        if (voicePathNew != null && !voicePathNew.equals("")&&utils.isHaveFile(voicePathNew)) {
                            ((ttsMoreActivity) context).voicePath = voicePathNew;
                            ((ttsMoreActivity) context).voiceHandler.sendEmptyMessage(1);
                        } else {
                           ((ttsMoreActivity) context).voicePath = ((ttsMoreActivity) context).morePath + getDate() + ".mp3";
                            // Speed is stored in tenths, so a stored 11 becomes 1.1 before it is
                            // formatted by ttsContentActivity.subZeroAndDot.
                            float sp = (float) ttsConstant.speedVaule / 10;
                            // The voice is the row's own speaker. The text is appended encoded.
                            String url=Constant.ttsServer + "/runtime/v1/synthesize?voiceId="+idArray[list.get(position).getZhuboVaule()]+"&speed=" + ttsContentActivity.subZeroAndDot(sp+"")+ "&volume=100&text=";
                            // Uri.encode escapes the text so that spaces, ampersands and non-ASCII
                            // characters cannot break the query string.
                            url=url+Uri.encode(list.get(position).getContent());
                            ((ttsMoreActivity) context).download(url, ((ttsMoreActivity) context).voicePath);
                        }
                    }
                }
                else {
                    langdu(list.get(position).getContent(),list.get(position).getZhuboVaule());// 在线播放
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ttsMoreActivity)context).stopSpeakLayout.setVisibility(View.GONE);
                ((ttsMoreActivity)context).ReleasePlayer();
                list.remove(position);
                // A full refresh is used because every later row shifts down one position, and
                // their click handlers were bound with their old positions.
                notifyDataSetChanged();
            }
        });
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setItems(people,new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The display name and the index are set together from the same i, keeping
                        // people[i] and zhuboVaule in step.
                        list.get(position).setZhubo(people[i]);
                        list.get(position).setZhuboVaule(i);
                        notifyDataSetChanged();
                    }
                });
                builder.show();
            }
        });
        holder.et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit is copied into the list, so play and delete always work on the current
                // text rather than on what was first bound.
                list.get(position).setContent(editable.toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never hands a
        // holder bound to one position to another one.
        return position;
    }
    /**
     * Timestamp with separators turned into underscores, to the millisecond, for example
     * 2020_01_02_03_04_05_678.
     */
    public String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String date = formatter.format(curDate);
        date = date.replace(" ", "_");
        date = date.replace(":", "_");
        date = date.replace("-", "_");
        return date;
    }
    /**
     * Checks the text length first, then the empty case, then builds a streaming URL from the
     * encoded text, the speed, a fixed language and the raw speaker index, and plays it without
     * saving a file.
     */
    public void langdu(String con, int zhuboVaule) {
        if (con.length() > 1000) {
            utils.setToast("不能超过1000字，请删减再重新试一下！",context);
        } else {
            if (con.equals("")) {
                utils.setToast("请填写文字！",context);
            } else {
                utils.setToast("正在加载中...",context);
                float sp = (float) ttsConstant.speedVaule / 10;
                String urlSpeed = "&speed=" + ttsContentActivity.subZeroAndDot(sp+"");
                String urlString = "https://fanyi.sogou.com/reventondc/synthesis?" +
                        "text=";
                String urlLanguage = "&lang=zh-CHS";
                String urlNumber = "&from=translateweb&speaker=";
                String text = con;
                // Text longer than 122 characters is cut to its first 120 before it is encoded.
                if (text.length() > 122) {
                    text = text.substring(0, 120);
                }
                String result = urlString + Uri.encode(text) + urlSpeed + urlLanguage + urlNumber + zhuboVaule;
                playOnlineSound(result);
            }
        }
    }
    //网络播放
    private void playOnlineSound(String path) {
        // The player is released on completion, or at once when setDataSource fails.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // 通过异步的方式装载媒体资源
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 装载完毕，开始播放流媒体
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null){
                        mp.release();
                    }
                }
            });
            // Returning false means MediaPlayer also calls the completion listener after an error,
            // so the player is released on that path too.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
        } catch (IOException e) {
            player.release();
            utils.setToast("失败，请重试！",context);
        }
    }
}
