/*
 * Turns a list of stored text items, each with a speaker name, into speech, either played aloud
 * one item at a time or saved as one audio file. contentVoice splits an item's text into chunks in
 * listc, where a chunk such as "2秒" is a pause rather than text. Playback starts the first text
 * chunk in playVoice and continues from the synthesizer's end event, with number as the cursor and
 * isStop as the halt flag. Saving renders item p chunk by chunk to PCM files through setSave,
 * ttsFile and closeAudioOut, merges them per item in mergeAudio, then moves on through mHandler.
 * After the last item it merges everything into hb.pcm and either opens the mixing screen or
 * offers WAV or MP3 output through zmHandler. isSave tells the shared synthesizer listener which
 * of the two modes is running.
 */
package com.example.wenyu.morevoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ty.mp3encoder.jni.Mp3Encoder;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.notenoughDialog;
import com.example.wenyu.integral.integralActivity;
import com.example.wenyu.mixMusic;
import com.example.wenyu.success;
import com.example.wenyu.utils;
import com.example.wenyu.wzs.installDialog;
import com.unisound.client.IAudioSource;
import com.unisound.client.SpeechSynthesizer;
import com.unisound.client.SpeechSynthesizerListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.litepal.LitePal;

public class moreVoiceAdapter extends RecyclerView.Adapter<moreVoiceAdapter.MyViewHolder> {
    public Activity context;
    public List<moreVoiceData> list;
    public TextView saveVoice;
    public LinearLayout stopSpeak;
    /**
     * Chunks from the most recent contentVoice call; playback and saving both read it, and each
     * call clears and rebuilds it.
     */
    public List<String> listc = new ArrayList<>();
    /**
     * segment and isAverage are recomputed in contentVoice for each chunk longer than
     * segmentLength and only matter inside that loop.
     */
    public int segment = 0;
    public int segmentLength = 340;
    public boolean isAverage = false;
    /**
     * Index in listc of the next chunk playback will look at; it is advanced for pause chunks as
     * well as spoken ones.
     */
    public int number = 0;
    /**
     * Set by stopVoice and cleared by contentVoice; playVoice and the end-event handler check it
     * before starting another chunk.
     */
    public boolean isStop = false;
    public ProgressDialog pd;
    public String voiceName = "";
    public SpeechSynthesizer mTTSPlayer;//合成
    /**
     * During a save, one entry per chunk of the current item, at the same index as in listc: a PCM
     * path for text or the pause's second count for a pause. In mergeAudio it is rebuilt as the
     * list of per-item merged files.
     */
    public List<String> filePathList = new ArrayList<>();
    /**
     * True while saving, so the synthesizer's start, end and error events neither show or hide
     * stopSpeak nor continue playback.
     */
    public boolean isSave = false;
    // Set from the synthesizer's thread and polled by setSave's loop, so volatile.
    public volatile int tp = 0;
    /**
     * isTp is true when setSave's loop may start the next chunk and is cleared while ttsFile is
     * rendering one; tpRun keeps that loop alive until mergeAudio clears it.
     */
    public volatile boolean isTp = true;
    public volatile boolean tpRun = true;
    /**
     * Output streams for the chunk ttsFile is rendering; the audio source's callbacks write to and
     * close them.
     */
    public BufferedOutputStream ttsFileBufferedOutputStream = null;
    public FileOutputStream ttsFileOutputStream = null;
    /**
     * Index in list of the item being saved; mergeAudio advances it after each successful per-item
     * merge.
     */
    public int p = 0;//当前条目下标
    /**
     * people and pv are parallel: the display name at index i selects the voice code at the same
     * index, for example "小雯" at 2 gives "xiaowen".
     */
    public String[] people = {"小峰", "小玲", "小雯", "小萱", "小天", "小糖", "小可"};
    public String[] pv = {"xiaofeng", "lingling", "xiaowen", "xuanxuan", "tiantian", "tangtang", "kiyo"};
    /**
     * A chunk equal to one of these pause markers is not spoken; getRawSign turns "3秒" into 3 and
     * Fuhao turns it into a non-empty string.
     */
    public String[] tingdun = {"1秒", "2秒", "3秒", "4秒", "5秒", "6秒", "7秒", "8秒", "9秒", "10秒"};

    /**
     * Builds the synthesizer once for the adapter and wires the shared stop and save buttons.
     */
    public moreVoiceAdapter(Activity context, List<moreVoiceData> list, ProgressDialog pd, LinearLayout stopSpeak, TextView saveVoice) {
        this.context = context;
        this.list = list;
        this.saveVoice = saveVoice;
        this.stopSpeak = stopSpeak;
        this.pd = pd;

        initRecognizer();//初始化合成
        this.stopSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopVoice();
            }
        });
        this.saveVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSave is set before stopVoice so that the end or error events raised by
                // stopping are handled as a save and do not restart playback.
                isSave = true;
                stopVoice();

                // Saving needs an integral count of at least 3; with fewer, confirming the dialog
                // opens integralActivity and closes this activity.
                if (utils.getIntegralNumber(context) < 3) {//积分不足
                    new notenoughDialog(context, R.style.dialog, new notenoughDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            dialog.dismiss();
                            context.startActivity(new Intent(context, integralActivity.class));
                            context.finish();
                        }
                    }).show();
                } else {
                    if (list.size() == 0) {
                        utils.setToast("没有内容！", context);
                    } else {
                        // An item whose content is only spaces and newlines counts as empty; the
                        // first such item aborts the save with a toast.
                        for (int i = 0; i < list.size(); i++) {
                            String c = list.get(i).getContent();
                            c = c.replaceAll(" ", "");
                            c = c.replaceAll("\n", "");
                            if (c.equals("")) {
                                utils.setToast("编辑框存在空内容，请填写！", context);
                                return;
                            }
                        }

                        // In music mode no name is asked for and the finished mix goes to mixMusic
                        // through message 5; otherwise a name is collected first.
                        if (Constant.isMusic) {
                            // The save cursors are reset so rendering starts from the first chunk
                            // of the first item.
                            p = 0;
                            tp = 0;
                            tpRun = true;
                            isTp = true;
                            setSave();
                        } else {
                            new installDialog(context, 0, R.style.dialog, new installDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, int id, EditText name) {
                                    // In this dialog id 0 cancels and id 1 confirms with the typed
                                    // name.
                                    if (id == 0) {
                                        dialog.dismiss();
                                    } else if (id == 1) {
                                        // Spaces are stripped from the name, so "my voice" becomes
                                        // "myvoice".
                                        String n = name.getText().toString().replaceAll(" ", "");
                                        String wavPath = Constant.homePath + n + ".wav";
                                        String mp3Path = Constant.homePath + n + ".mp3";
                                        // Any punctuation makes the lengths differ: "a.b" is 3
                                        // characters before removing \p{P} and 2 after, so it is
                                        // rejected.
                                        if (n.length() != n.replaceAll("\\p{P}", "").length()) {
                                            utils.setToast("名称不能有符号！", context);
                                        } else if (n.equals("")) {
                                            utils.setToast("名称不能为空！", context);
                                        } else {
                                            // A name is refused if either a .wav or an .mp3 of
                                            // that name already exists, whichever format is chosen
                                            // later.
                                            if (utils.isFileExist(wavPath, false) || utils.isFileExist(mp3Path, false)) {
                                                utils.setToast("名称已存在，请重新填写！", context);
                                            } else {
                                                p = 0;
                                                tp = 0;
                                                tpRun = true;
                                                isTp = true;
                                                voiceName = n;
                                                dialog.dismiss();
                                                setSave();
                                            }
                                        }
                                    }
                                }
                            }).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_voice, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each row shows the stored content and speaker name of its item.
        holder.et.setText(list.get(position).getContent());
        holder.people.setText(list.get(position).getAnchor());
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback mode: the end event keeps playing the remaining chunks of this row's
                // text.
                isSave = false;
                playVoice(list.get(position).getContent(), list.get(position).getAnchor());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is stopped first, then the row is deleted from the database by id and
                // from the in-memory list, and every row is rebound.
                stopVoice();
                LitePal.delete(moreVoiceData.class, list.get(position).getId());
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                // The chosen name people[i] is written to the database row with this item's id and
                // to the in-memory item, then rows are rebound.
                alertDialog.setItems(people, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        moreVoiceData mv = new moreVoiceData();
                        mv.setAnchor(people[i]);
                        mv.updateAll("id = ?", "" + list.get(position).getId());

                        list.get(position).setAnchor(people[i]);
                        notifyDataSetChanged();
                    }
                });
                alertDialog.show();
            }
        });
        holder.et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is written to the database at once and mirrored in list, which is
                // where save reads the text from.
                moreVoiceData mv = new moreVoiceData();
                mv.setContent(s.toString());
                mv.updateAll("id = ?", "" + list.get(position).getId());

                list.get(position).setContent(s.toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the views of one item_more_voice row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView people;
        public EditText et;
        public Button delete, play;
        public LinearLayout linear;

        public MyViewHolder(View itemView) {
            super(itemView);
            linear = itemView.findViewById(R.id.linear);
            people = itemView.findViewById(R.id.people);
            et = itemView.findViewById(R.id.et);
            delete = itemView.findViewById(R.id.delete);
            play = itemView.findViewById(R.id.play);
        }
    }

    /**
     * Rebuilds listc from content and resets number and isStop. Whitespace runs collapse to one
     * space, both kinds of bracket become the ‖ marker, the text is split on it and empty pieces
     * dropped. For example "你好(2秒)再见" becomes "你好‖2秒‖再见" and then ["你好", "2秒", "再见"], where "2秒"
     * is a two-second pause.
     */
    public void contentVoice(String content) {
        number = 0;
        isStop = false;//设置标志为默认状态，即为默认没暂停
        listc.clear();
        content = Pattern.compile("\\s+").matcher(content).replaceAll(" ");//空白替换为单个空格
        content = content.replaceAll("\n", " ");//换回车为空格
        //全角和半角括号都替换为分隔标记
        String replace = "‖";
        content = content.replaceAll("（", replace);
        content = content.replaceAll("）", replace);
        content = content.replaceAll("\\(", replace);
        content = content.replaceAll("\\)", replace);
        //开始生成文字
        List<String> ts = new ArrayList<String>(Arrays.asList(eliminate(content.split("‖"))));
        for (int l = 0; l < ts.size(); l++) {
            String str = ts.get(l);//拿到一句话
            int le = str.length();//获取句子长度
            // Chunks longer than segmentLength (340) characters are cut into slices of that size. Example: 700
            // characters gives 700 / 340 = 2 with remainder 20, so segment becomes 3 and the last
            // slice is characters 680..700.
            if (le > segmentLength) {//太长的句子需要切割进行分段
                segment = le / segmentLength;
                int r = le % segmentLength;
                if (r != 0) {
                    segment++;
                    isAverage = false;
                } else {
                    isAverage = true;
                }
                for (int i = 0; i < segment; i++) {
                    if (isAverage) {//能整出来除
                        // Exact case: a 680-character chunk gives slices 0..340 and 340..680.
                        String s = str.substring(segmentLength * (i), segmentLength * (i + 1));
                        // Only a slice that is exactly a space, empty or a newline is dropped; any
                        // other content is kept as a chunk.
                        if (s.equals(" ") || s.equals("") || s.equals("\n")) {//过滤空内容
                        } else {
                            listc.add(s);
                        }
                    } else {//除不出来
                        // When the length is not a multiple of segmentLength, the final slice ends at le
                        // instead of segmentLength * (i + 1), which would run past the end of the string.
                        if (i == segment - 1) {//假如到了最后一段，换个方式截取
                            String s = str.substring(segmentLength * (i), le);
                            if (s.equals(" ") || s.equals("") || s.equals("\n")) {//过滤空内容
                            } else {
                                listc.add(s);
                            }
                        } else {
                            String s = str.substring(segmentLength * (i), segmentLength * (i + 1));
                            if (s.equals(" ") || s.equals("") || s.equals("\n")) {//过滤空内容
                            } else {
                                listc.add(s);
                            }
                        }
                    }
                }
            } else {//没有超过340的长度
                // Chunks of 340 characters or fewer are added whole unless they are a lone space,
                // empty or a newline.
                if (str.equals(" ") || str.equals("") || str.equals("\n")) {//过滤空内容
                } else {
                    listc.add(str);//直接加
                }
            }
        }
    }

    /**
     * Splits the text, picks the voice code for the speaker name (left "" if the name is not in
     * people) and starts the first text chunk. Leading pause chunks only advance number and
     * produce no silence during playback. With listc ["1秒", "你好", "再见"], number goes 0 to 1 for
     * the pause, "你好" plays and number becomes 2; the end event then plays "再见", and the next end
     * event hides stopSpeak.
     */
    public void playVoice(String content, String people) {
        contentVoice(content);//处理数据并进行分割

        String voiceCode = "";
        if (people.equals(this.people[0])) {
            voiceCode = pv[0];
        } else if (people.equals(this.people[1])) {
            voiceCode = pv[1];
        } else if (people.equals(this.people[2])) {
            voiceCode = pv[2];
        } else if (people.equals(this.people[3])) {
            voiceCode = pv[3];
        } else if (people.equals(this.people[4])) {
            voiceCode = pv[4];
        } else if (people.equals(this.people[5])) {
            voiceCode = pv[5];
        } else if (people.equals(this.people[6])) {
            voiceCode = pv[6];
        }

        for (int i = 0; i < listc.size(); i++) {
            if (!isStop) {
                String s = listc.get(i);
                if (s.equals(tingdun[0]) || s.equals(tingdun[1]) || s.equals(tingdun[2]) || s.equals(tingdun[3]) || s.equals(tingdun[4]) ||
                        s.equals(tingdun[5]) || s.equals(tingdun[6]) || s.equals(tingdun[7]) || s.equals(tingdun[8]) || s.equals(tingdun[9])) {
                    number++;
                } else {
                    // The stored speed, volume and pitch settings are each multiplied by ten
                    // before being passed to the synthesizer.
                    mTTSPlayer.setOption(2001, utils.getSpeed(context) * 10);
                    mTTSPlayer.setOption(2003, utils.getVolume(context) * 10);
                    mTTSPlayer.setOption(2002, utils.getPitch(context) * 10);
                    mTTSPlayer.setOption(2005, voiceCode);
                    if (!isStop) {
                        // ttsFile installs a capturing audio source during saves; this replaces it
                        // with null before a chunk is spoken.
                        mTTSPlayer.setAudioSource(null);
                        mTTSPlayer.playText(listc.get(i));
                        number++;
                    }
                    // Only one chunk is started here; the end event in initRecognizer plays the
                    // rest.
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Creates the shared synthesizer and registers the listener that drives both modes: the start
     * event shows the stop button and the end event continues playback, unless a save is running.
     */
    public void initRecognizer() {
        //1.创建SpeechSynthesizer对象
        mTTSPlayer = new SpeechSynthesizer(context, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        //2.设置发音人
        mTTSPlayer.setOption(2020, 2);
        mTTSPlayer.setOption(2005, "xiaofeng");
        //3.设置音频采样率
        mTTSPlayer.setOption(2004, 16000);
        mTTSPlayer.setOption(2013, 3);
        mTTSPlayer.setTTSListener(new SpeechSynthesizerListener() {
            @Override
            public void onEvent(int type) {
                if (type == 2106) {//开始播放
                    if (!isSave) {
                        stopSpeak.setVisibility(View.VISIBLE);
                    }
                } else if (type == 2111) {//结束
                    if (!isSave) {
                        if (number < listc.size()) {
                            // Same scan as playVoice from the current cursor: pause chunks advance
                            // number, the first text chunk is played, and if trailing pauses use
                            // up the list the stop button is hidden.
                            for (int j = number; j < listc.size(); j++) {
                                if (!isStop) {
                                    String s = listc.get(j);
                                    if (s.equals(tingdun[0]) || s.equals(tingdun[1]) || s.equals(tingdun[2]) || s.equals(tingdun[3]) || s.equals(tingdun[4]) ||
                                            s.equals(tingdun[5]) || s.equals(tingdun[6]) || s.equals(tingdun[7]) || s.equals(tingdun[8]) || s.equals(tingdun[9])) {
                                        number++;
                                        if (number >= listc.size()) {
                                            stopSpeak.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (!isStop) {
                                            mTTSPlayer.playText(listc.get(j));//播放
                                            number++;
                                        }
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        } else {
                            stopSpeak.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Any synthesis error during playback hides the stop button; during a save it is
                // ignored here.
                if (!isSave) {
                    stopSpeak.setVisibility(View.GONE);
                }
            }
        });
        mTTSPlayer.init("");
    }

    /**
     * Sets isStop so that neither playVoice nor the end event starts another chunk, hides the stop
     * button and stops the synthesizer if one exists.
     */
    public void stopVoice() {
        isStop = true;
        stopSpeak.setVisibility(View.GONE);
        if (mTTSPlayer != null) {
            mTTSPlayer.stop();
        }
    }

    /**
     * Runs on the looper of the thread that created the adapter; worker threads post here so
     * dialogs and activity changes happen on it. 1 shows the progress dialog with msg.obj as text,
     * 2 dismisses it, 3 saves the next item, 4 opens success and 5 opens mixMusic, both closing
     * this activity.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    utils.setProgressDialog(msg.obj.toString(), pd);
                    break;
                case 2:
                    utils.disimissProgressDialog(pd);
                    break;
                case 3:
                    setSave();
                    break;
                case 4:
                    utils.disimissProgressDialog(pd);
                    context.startActivity(new Intent(context, success.class));
                    context.finish();
                    break;
                case 5:
                    utils.disimissProgressDialog(pd);
                    context.startActivity(new Intent(context, mixMusic.class));
                    context.finish();
                    break;
            }
        }
    };

    /**
     * Shows the format dialog once hb.pcm is ready: id 2 converts it to WAV and id 3 encodes it to
     * MP3, each on a new thread. Both then register the file, clear the mix folder, save the
     * joined text to txtPath under voiceName and send message 4.
     */
    public Handler zmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                new installDialog(context, 1, R.style.dialog, new installDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int id, EditText name) {
                        if (id == 2) {
                            dialog.dismiss();
                            Message msg = Message.obtain();
                            msg.obj = "正在转码中...";
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                            new Thread() {
                                @Override
                                public void run() {
                                    // The mix folder holds hb.pcm, so it is cleared only after the
                                    // conversion has read it.
                                    utils.PcmToWav(Constant.mixPath + "hb.pcm", Constant.homePath + voiceName + ".wav");
                                    utils.updateVoice(context, Constant.homePath + voiceName + ".wav");
                                    utils.deleteFolderFiles(Constant.mixPath, context);
                                    utils.saveTXT(Constant.txtPath + voiceName + ".txt", Constant.content);
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    mHandler.sendEmptyMessage(4);
                                }
                            }.start();
                        } else if (id == 3) {
                            dialog.dismiss();
                            Message msg = Message.obtain();
                            msg.obj = "正在转码中...";
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                            new Thread() {
                                @Override
                                public void run() {
                                    Mp3Encoder encoder = new Mp3Encoder();
                                    // The 16 kHz mono PCM becomes an MP3 whose output rate is
                                    // 48000 Hz. Encoding runs only on a
                                    // non-negative init result, but the file is registered and the
                                    // mix folder cleared either way.
                                    int result = encoder.init(Constant.mixPath + "hb.pcm", 1, 16 * 14 * 1024, 48000, Constant.homePath + voiceName + ".mp3");
                                    if (result >= 0) {
                                        encoder.encode();
                                        encoder.destory();
                                    }
                                    // The MP3 path is registered and the text saved even when init
                                    // failed and nothing was encoded.
                                    utils.updateVoice(context, Constant.homePath + voiceName + ".mp3");
                                    utils.deleteFolderFiles(Constant.mixPath, context);
                                    utils.saveTXT(Constant.txtPath + voiceName + ".txt", Constant.content);
                                    mHandler.sendEmptyMessage(4);
                                }
                            }.start();
                        }
                    }
                }).show();
            }
        }
    };

    /**
     * Renders one chunk of item p to Constant.pcmPath + fileName + ".pcm" with item p's speaker,
     * not the playback row's. setSave passes the chunk index as fileName, so chunk 2 becomes
     * 2.pcm, matching filePathList entry 2.
     */
    public void ttsFile(String content, String fileName) {
        String people = list.get(p).getAnchor();
        String voiceCode = "";
        if (people.equals(this.people[0])) {
            voiceCode = pv[0];
        } else if (people.equals(this.people[1])) {
            voiceCode = pv[1];
        } else if (people.equals(this.people[2])) {
            voiceCode = pv[2];
        } else if (people.equals(this.people[3])) {
            voiceCode = pv[3];
        } else if (people.equals(this.people[4])) {
            voiceCode = pv[4];
        } else if (people.equals(this.people[5])) {
            voiceCode = pv[5];
        } else if (people.equals(this.people[6])) {
            voiceCode = pv[6];
        }
        mTTSPlayer.setOption(2005, voiceCode);
        try {
            ttsFileOutputStream = new FileOutputStream(new File(Constant.pcmPath + fileName + ".pcm"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ttsFileBufferedOutputStream = new BufferedOutputStream(ttsFileOutputStream);
        // 3.设置合成回调接口实现类用于数据回调
        mTTSPlayer.setAudioSource(new IAudioSource() {
            @Override
            public int openAudioIn() {
                return 0;
            }

            @Override
            public int writeData(byte[] bytes, int i) {
                try {
                    // Each buffer the synthesizer delivers is appended to the buffered stream, and
                    // 0 is returned.
                    ttsFileBufferedOutputStream.write(bytes);//写入缓冲流
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public void closeAudioOut() {
                if (ttsFileOutputStream != null) {
                    try {
                        // Flushing before close is what moves the buffered bytes into the chunk's
                        // file.
                        ttsFileBufferedOutputStream.flush();//把缓冲内容写入文件
                        ttsFileBufferedOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Advancing tp and setting isTp lets the busy loop in setSave start the next
                // chunk. On the last chunk, mergeAudio() merges the files.
                tp++;
                if (tp < listc.size()) {//还没有拼接完毕
                    isTp = true;//设置准备状态为真
                } else {//拼接完毕
                    mergeAudio();
                }
            }

            @Override
            public void closeAudioIn() {
            }

            @Override
            public int readData(byte[] bytes, int i) {
                return 0;
            }

            @Override
            public int openAudioOut() {
                Log.i("bbbb", "openAudioOut");
                return 0;
            }
        });
        // Speed, volume and pitch are applied after the audio source is installed, just before
        // playText starts rendering.
        mTTSPlayer.setOption(2001, utils.getSpeed(context) * 10);
        mTTSPlayer.setOption(2003, utils.getVolume(context) * 10);
        mTTSPlayer.setOption(2002, utils.getPitch(context) * 10);
        mTTSPlayer.playText(content);
    }

    /**
     * Saves item p: splits its text, records one filePathList entry per chunk, then loops on a
     * worker thread, rendering the chunk at tp whenever isTp allows. With listc ["你好", "2秒", "再见"]
     * the list is [pcm/0.pcm, "2", pcm/2.pcm]; chunk 0 renders, closeAudioOut sets tp to 1, the
     * loop skips the pause to tp 2, chunk 2 renders, and closeAudioOut sets tp to 3 and calls
     * mergeAudio.
     */
    public void setSave() {
        tp = 0;
        tpRun = true;//让合成线程运行
        isTp = true;
        final String content = list.get(p).getContent();
        // The progress dialog is posted only for the first item and stays up across later items
        // until a final message.
        if (p == 0) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = "正在合成中...";
            mHandler.sendMessage(msg);
        }
        new Thread() {
            @Override
            public void run() {
                contentVoice(content);//生成的句子集合
                // Chunk files left from the previous item are deleted before new ones are
                // recorded.
                if (filePathList.size() != 0) {
                    //删除所有文件
                    utils.deleteFolderFiles(Constant.pcmPath, context);
                    filePathList.clear();
                }
                // Paths follow listc indices, so a pause at index 1 leaves no 1.pcm file and its
                // entry holds "1" to "10" instead.
                for (int i = 0; i < listc.size(); i++) {
                    String content = listc.get(i);
                    int c = getRawSign(content);
                    if (c == 0) {
                        filePathList.add(Constant.pcmPath + i + ".pcm");
                    } else {
                        filePathList.add("" + c);
                    }
                }
                while (tpRun) {
                    if (isTp) {
                        String pt = Fuhao(listc.get(tp));//取出一段话 局部变量
                        // Fuhao returns "" only for non-pause text. Pause chunks just advance tp,
                        // and if a pause is the last chunk, mergeAudio() is called from here.
                        if (pt.equals("")) {//能拼接的话
                            isTp = false;
                            // isTp is cleared before rendering so the loop waits until
                            // closeAudioOut sets it again.
                            ttsFile(listc.get(tp), "" + tp);
                        } else {
                            tp++;//下一段话
                            if (tp >= listc.size()) {//拼接结束
                                mergeAudio();
                            }
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Ends setSave's loop, waits 100 ms, then merges the current item's entries into
     * mixPath/t{p}.pcm. After a successful merge p advances and message 3 saves the next item.
     * After the last item, t0.pcm to t{p-1}.pcm are merged into hb.pcm, for example t0, t1 and t2
     * for three items. When a merge returns false no message is sent and the progress dialog stays
     * up.
     */
    public void mergeAudio() {
        boolean mergeOK;
        tpRun = false;//让这个线程停止
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mergeOK = utils.mergePcm(filePathList, Constant.mixPath + "t" + p + ".pcm", context);//拼成一个大的段落
        if (mergeOK) {
            p++;
            if (p < list.size()) {
                tpRun = false;
                mHandler.sendEmptyMessage(3);//再开始下一段
            } else {
                filePathList.clear();
                for (int i = 0; i < p; i++) {
                    filePathList.add(Constant.mixPath + "t" + i + ".pcm");
                }
                // All item texts, each followed by a newline, are stored in Constant.content for
                // the text file written next to the audio.
                StringBuffer buffer = new StringBuffer();
                for (int j = 0; j < list.size(); j++) {
                    String content = list.get(j).getContent();
                    buffer.append(content + "\n");
                }
                Constant.content = buffer.toString();
                mergeOK = utils.mergePcm(filePathList, Constant.mixPath + "hb.pcm", context);
                if (mergeOK) {
                    tpRun = false;//让这个线程停止
                    // Music mode hands hb.pcm to mixMusic; otherwise the progress dialog closes
                    // and the format dialog opens.
                    if (Constant.isMusic) {
                        mHandler.sendEmptyMessage(5);
                    } else {
                        mHandler.sendEmptyMessage(2);
                        zmHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    /**
     * Copies the non-null, non-empty entries in order, so ["", "1秒", "abc"] becomes ["1秒", "abc"];
     * an empty input gives an empty array.
     */
    public String[] eliminate(String[] str) {
        String[] result;
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < str.length && str.length > 0; i++) {
            if (str[i] != null && !"".equals(str[i].toString())) {
                list.add(str[i]);
            }
        }
        int size = list.size();
        result = new String[size];
        for (int i = 0; i < size; i++) {

            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * Maps a pause marker to its seconds, tingdun index plus one, so "10秒" gives 10; any other
     * text gives 0, which setSave treats as a text chunk.
     */
    public int getRawSign(String str) {
        if (str.equals(tingdun[0])) {
            return 1;
        } else if (str.equals(tingdun[1])) {
            return 2;
        } else if (str.equals(tingdun[2])) {
            return 3;
        } else if (str.equals(tingdun[3])) {
            return 4;
        } else if (str.equals(tingdun[4])) {
            return 5;
        } else if (str.equals(tingdun[5])) {
            return 6;
        } else if (str.equals(tingdun[6])) {
            return 7;
        } else if (str.equals(tingdun[7])) {
            return 8;
        } else if (str.equals(tingdun[8])) {
            return 9;
        } else if (str.equals(tingdun[9])) {
            return 10;
        }
        return 0;
    }

    /**
     * Returns one of the letters b to k for a pause marker and "" for any other text; setSave only
     * checks whether the result is empty.
     */
    public String Fuhao(String str) {
        if (str.equals(tingdun[0])) {
            return "b";
        } else if (str.equals(tingdun[1])) {
            return "c";
        } else if (str.equals(tingdun[2])) {
            return "d";
        } else if (str.equals(tingdun[3])) {
            return "e";
        } else if (str.equals(tingdun[4])) {
            return "f";
        } else if (str.equals(tingdun[5])) {
            return "g";
        } else if (str.equals(tingdun[6])) {
            return "h";
        } else if (str.equals(tingdun[7])) {
            return "i";
        } else if (str.equals(tingdun[8])) {
            return "j";
        } else if (str.equals(tingdun[9])) {
            return "k";
        }
        return "";
    }
}
