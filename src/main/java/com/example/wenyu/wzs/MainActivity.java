/*
 * Reads the editor's text aloud through an online SpeechSynthesizer and can save the synthesized
 * speech as a WAV or MP3 file. Text is split into a list of items at the pause marks ①–⑩ and into
 * chunks of at most 340 characters. ttsThread hands the items to the engine one by one, listener
 * events advance completeNumber, and startTingdun waits out pause items, while seekThread moves
 * the seek bar and text selection in step using estimated per-character delays. Worker threads
 * share state through volatile flags and the runs counter, and post UI work to mHandler as
 * numbered codes. Saving splits the text the same way, writes one PCM file per chunk through a
 * custom audio source, merges the files, and then either starts mixMusic or converts the result
 * and opens success. Background music, a timer, ads and runtime permission checks run alongside.
 */
package com.example.wenyu.wzs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.ty.mp3encoder.jni.Mp3Encoder;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.TTAdManagerHolder;
import com.example.wenyu.home.notenoughDialog;
import com.example.wenyu.home.powerDialog;
import com.example.wenyu.integral.integralActivity;
import com.example.wenyu.localmusic.cutMusicActivity;
import com.example.wenyu.localmusic.localMusicActivity;
import com.example.wenyu.mixMusic;
import com.example.wenyu.success;
import com.example.wenyu.text.textActivity;
import com.example.wenyu.utils;
import com.example.wenyu.web.contentWebDialog;
import com.example.wenyu.web.webData;
import com.example3.wenyu.WenBen;
import com.unisound.client.IAudioSource;
import com.unisound.client.SpeechSynthesizer;
import com.unisound.client.SpeechSynthesizerListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The UI thread, ttsThread, seekThread, the pause-item thread and the save thread all share these
 * fields. stopTTS, stopZTTS, onError and onStartTrackingTouch reset most of them together, so a
 * new flag that a loop depends on must be reset in all four.
 */
public class MainActivity extends AppCompatActivity {
    public LinearLayout bView,lin1,lin2;
    public TextView htdView,musicText,baocun;
    public ProgressDialog pd,jjpd;
    public SeekBar seek;
    public Chronometer timer;   //计时器
    public SpeechSynthesizer mTTSPlayer;//在线语音
    /**
     * Items to speak or save, rebuilt by play() or contentVoice(). completeNumber indexes it
     * during playback and tp during saving.
     */
    public List<String> list=null;
    /**
     * Text that seekThread walks character by character. play(...,0) and onStartTrackingTouch
     * reload it from the editor, and contentLength must always be its length.
     */
    public String content="";
    /**
     * Scratch copy with whitespace collapsed and pause marks wrapped in ‖. It is used only while
     * list is being built.
     */
    public String content1="";
    /**
     * Rebuilt by setSave so that entry i matches list item i. A pause item is stored as its number
     * 1–10 from getRawSign instead of a path.
     */
    public List<String> filePathList; //语音文件的路径
    public FileOutputStream ttsFileOutputStream = null;
    public BufferedOutputStream ttsFileBufferedOutputStream;
    public int segment=0;  //分段个数
    public int contentLength=0;
    /**
     * Set for each long piece while chunking. It is true when the piece divides exactly into
     * 340-character chunks, so the last chunk needs no short-tail branch.
     */
    public boolean isAverage=true;
    public int segmentLength=340;//每一小段文字的长度
    public long rangeTime = 0;            //用来记录暂停后的时间
    /**
     * Index of the next character seekThread will pass. A seek drag sets it to the dropped
     * position.
     */
    public int progress=0;  //记录读到哪里了
    public ImageView anchorImage,playView;
    public TextView anchorView,tdView;
    public int playstatus=0;   //0未播放  1播放中   2播放暂停
    public EditText et;
    public TextView zishu;
    // isRunning, tdPause, isSeek, flag, isTTS, isTp and tpRun are polled by worker threads: volatile.
    public volatile boolean isRunning=false;
    public TTNativeExpressAd mTTAd;
    public TTAdNative mTTAdNative;
    public boolean isEc=false;
    public TextView tingdunNumber;
    public volatile boolean tdPause=false;   //暂停停顿的变量
    public LinearLayout tingdunLinear;
    /**
     * The ten pause marks, in order. Index k means a pause of k+1 seconds in getTingdunTime, and
     * the same order drives Fuhao, getRawSign and td.
     */
    public String tingdun[]={"①","②","③","④","⑤","⑥","⑦","⑧","⑨","⑩"};
    /**
     * Listed in the same b–k order as the letters Fuhao returns for the ten marks.
     */
    public int raw[]={R.raw.b,R.raw.c,R.raw.d,R.raw.e,R.raw.f,R.raw.g,R.raw.h,R.raw.i,R.raw.j,R.raw.k};
    /**
     * Indexes read from stored settings. Anchor indexes imgs, names and voiceCodes (0–6), and Ziti
     * indexes fontSizes (0–4).
     */
    public int Anchor=0;  //发言人
    public int Ziti=0;
    public boolean isTingdun=false;
    /**
     * Lets seekThread advance the bar. Engine start and resume events and a finished pause item
     * set it. It is cleared while a new item is handed out, on pause, and on every stop.
     */
    public volatile boolean isSeek=true;
    /**
     * Keeps the current pause-item thread counting. stopTTS, a drag, an engine error and the end
     * of the pause clear it.
     */
    public volatile boolean flag=true;
    /**
     * passedSeconds counts whole seconds already waited in the current pause item, and
     * startTingdun compares it with tingdunTime.
     */
    public int passedSeconds =0;   //秒数
    public int tingdunTime = 0;
    /**
     * One-shot request for ttsThread to start list[completeNumber]. The thread clears it as soon
     * as it acts, so each set starts exactly one item.
     */
    public volatile boolean isTTS=false;
    /**
     * Reset to 0 on every stop, so a fresh play always starts at list item 0.
     */
    public int completeNumber =0;   //发音的第几条数据
    /**
     * True from the save button until the next play(View). While it is set, the listener ignores
     * playback events and onError aborts the save instead.
     */
    public boolean isSave=false;
    /**
     * tp indexes the item being saved. isTp asks the save loop for the next item, and tpRun keeps
     * that loop alive; saveVoice resets all three before setSave.
     */
    public int tp=0;
    public volatile boolean isTp=true;
    public volatile boolean tpRun=true;
    public volatile int runs=0;   // 第几次开始朗读：上一次的线程见到新的一次就退出
    /**
     * Output base name for the format step; mergeAudio copies it from name when no music is used.
     */
    public String voiceName = "";
    /**
     * Background music player. startMusic recreates it, stopMusic only stops it, and onDestroy
     * releases it.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * imgs, names and voiceCodes are parallel per speaker: index i gives the picture, the label
     * and the code passed as option 2005.
     */
    public int imgs[]={R.drawable.xiaofeng,R.drawable.xiaoling,R.drawable.xiaowen,R.drawable.xiaoxuan,R.drawable.xiaotian,R.drawable.xiaotang,R.drawable.xiaoke};
    public String names[]={"小峰","小玲","小雯","小萱","小天","小糖","小可"};
    public String voiceCodes[]={"xiaofeng","lingling","xiaowen","xuanxuan","tiantian","tangtang","kiyo"};
    /**
     * Text sizes for Ziti 0–4. but1 and the web-mode dialog apply the same five values for choices
     * 7–11.
     */
    public int fontSizes[]={13,15,18,23,28};
    public Activity context;
    public int timerVaule=-1;   //-1停止计数   0开始计数   1暂停  2恢复
    public powerDialog qxd;//权限提示
    public List<String> lackedPermission;
    public powerDialog power;
    /**
     * Set when a seek drag begins. onError reads it and clears it, and in that case does not stop
     * the music or timer itself.
     */
    public boolean isTouch=false;
    /**
     * File name chosen in the save dialog. It stays empty when saving with background music.
     */
    public String name="";
    /**
     * Runs view work requested by the worker threads and engine callbacks, selected by codes 1–17.
     * It is created during construction on the main thread, so handleMessage runs there.
     */
    public Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1: //开始计数
                    timer.setBase(SystemClock.elapsedRealtime());   //开始计时
                    timer.start();
                    break;
                case 2: //暂停计数
                    // Remembers how long the timer has run. Example: base B and a pause at B+5000
                    // give rangeTime 5000.
                    rangeTime =  ( SystemClock.elapsedRealtime() - timer.getBase());
                    timer.stop();
                    break;
                case 3: //恢复计数
                    // Moves the base back by rangeTime so the display continues. Example: resuming
                    // at time T with rangeTime 5000 sets the base to T-5000, so the timer shows
                    // 0:05 again.
                    timer.setBase(SystemClock.elapsedRealtime() - rangeTime);
                    timer.start();
                    break;
                case 4:  //停止计数
                    if(timer!=null){
                        timer.stop();
                    }
                    break;
                case 5: //拖动进度条
                    // Selects only when the editor is still at least contentLength long. It
                    // selects the first arg1 characters, capped at contentLength.
                    if (contentLength<= et.getText().toString().length()){
                        if (msg.arg1< contentLength){
                            et.setSelection(0,msg.arg1);
                        }else{
                            et.setSelection(0, contentLength);
                        }
                    }
                    break;
                case 6: //拖动到边界
                    if (contentLength<= et.getText().toString().length()) {
                        et.setSelection(0, contentLength);
                    }
                    break;
                case 7: //读完
                    // Selects the whole read text, moves the bar to its end, then performs a full
                    // stop.
                    if (contentLength<= et.getText().toString().length()){
                        et.setSelection(0,contentLength);
                        seek.setProgress(contentLength);
                    }
                    stopTTS();
                    break;
                case  8:
                    // Shows pd with the text carried in msg.obj. Setting and saving send 正在合成中...,
                    // and the format step sends 正在转码中....
                    utils.setProgressDialog(msg.obj.toString(),pd);
                    break;
                case 9:
                    utils.disimissProgressDialog(pd);
                    break;
                case 10:
                    utils.setToast("停顿"+ tingdunTime+"秒",context);
                    break;
                case 11:
                    playView.setBackground(getResources().getDrawable(R.drawable.wuxian_pause));
                    break;
                case 12:
                    utils.setToast("加载朗读中",context);
                    break;
                case 13:
                    if (jjpd!=null)
                        jjpd.show();
                    break;
                case 14:
                    if (jjpd!=null&&jjpd.isShowing())
                        jjpd.dismiss();
                    break;
                // Sent after the format conversion finishes. It closes the dialog, opens success
                // and closes this screen.
                case 15://合成完毕
                    utils.disimissProgressDialog(pd);
                    startActivity(new Intent(context,success.class));
                    finish();
                    break;
                // Sent by mergeAudio when background music is on. The merged hb.pcm is left for
                // mixMusic.
                case 16:
                    utils.disimissProgressDialog(pd);
                    startActivity(new Intent(context,mixMusic.class));
                    finish();
                    break;
                // Sent by the pause thread when the last item was a pause. It does, on the UI
                // thread, the view part of the stop that the thread cannot do.
                case 17:
                    playView.setBackground(getResources().getDrawable(R.drawable.wuxian_play));
                    stopTimer();
                    stopMusic();
                    seek.setProgress(contentLength);
                    break;
            }
        }
    };
    /**
     * mergeAudio sends code 1 here once hb.pcm has been merged without music. installDialog in
     * mode 1 then asks for the format: choice 2 writes WAV and choice 3 writes MP3, each on its
     * own thread.
     */
    public Handler zmHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    new installDialog(MainActivity.this, 1, R.style.dialog, new installDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, int which, EditText etname) {
                            if (which==2){
                                dialog.dismiss();
                                Message message=Message.obtain();
                                message.obj="正在转码中...";
                                message.what=8;
                                mHandler.sendMessage(message);
                                new Thread(){
                                    @Override
                                    public void run() {
                                        // Both format choices read hb.pcm, which mergeAudio() wrote
                                        // just before this dialog opened.
                                        String temppcm_path=Constant.mixPath+"hb.pcm";
                                        String wav_path=Constant.homePath+voiceName+".wav";
                                        // Converts the merged PCM to WAV in homePath, registers it
                                        // through updateVoice, and stores the editor text as a
                                        // matching .txt before code 15 leaves the screen.
                                        utils.PcmToWav(temppcm_path,wav_path);
                                        utils.updateVoice(MainActivity.this,wav_path);
                                        utils.saveTXT(Constant.txtPath+voiceName+".txt",et.getText().toString());
                                        try {
                                            sleep(400);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        mHandler.sendEmptyMessage(15);
                                    }
                                }.start();
                            }else if (which==3){
                                dialog.dismiss();
                                Message message=Message.obtain();
                                message.obj="正在转码中...";
                                message.what=8;
                                mHandler.sendMessage(message);
                                new Thread() {
                                    @Override
                                    public void run() {
                                        Mp3Encoder encoder = new Mp3Encoder();
                                        String sourcePath=Constant.mixPath+"hb.pcm";
                                        String savePath=Constant.homePath+voiceName+".mp3";
                                        // encode and destory run only when init returns a
                                        // non-negative result. The media update, the text copy and
                                        // code 15 run either way.
                                        int ret = encoder.init(sourcePath, 1, 16 * 14 * 1024, 48000, savePath);
                                        if(ret >= 0){
                                            encoder.encode();
                                            encoder.destory();
                                        }
                                        utils.updateVoice(context,savePath);
                                        utils.saveTXT(Constant.txtPath+voiceName+".txt",et.getText().toString());
                                        mHandler.sendEmptyMessage(15);
                                    }
                                }.start();
                            }
                        }
                    }).show();
                    break;
            }
        }
    };
    /**
     * Builds the screen from stored speaker and font settings, picks the starting text, starts ad
     * loading, and creates the speech engine only if the permissions are already held.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Constant.activityType="MainActivity";
        Constant.kou=0;
        context=this;
        baocun=findViewById(R.id.baocun);
        bView=findViewById(R.id.bView);
        lin1=findViewById(R.id.lin1);
        lin2=findViewById(R.id.lin2);
        musicText=findViewById(R.id.musicText);
        pd=new ProgressDialog(this);
        jjpd=new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        zishu=findViewById(R.id.zishu);
        seek=findViewById(R.id.seek);
        seek.setOnSeekBarChangeListener(new seeklistener());
        timer=findViewById(R.id.timer);
        anchorView=findViewById(R.id.anchorView);
        anchorImage=findViewById(R.id.anchorImage);
        tingdunNumber=findViewById(R.id.tingdunNumber);
        tdView=findViewById(R.id.tdView);
        htdView=findViewById(R.id.htdView);
        tingdunLinear=findViewById(R.id.tingdunLinear);
        list=new ArrayList<String>(); //待朗读的分段
        et=findViewById(R.id.et);  //显示的文本
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et.findFocus();
        et.invalidate();
        playView=findViewById(R.id.playView);  //播放,暂停,继续键
        et.addTextChangedListener(mTextWatcher); //文本变动的监听
        // Stored speaker and font indexes are used directly as array indexes below. A stored value
        // outside 0–6 or 0–4 would throw here.
        Anchor=utils.getAnchor(MainActivity.this);
        Ziti=utils.getZiti(MainActivity.this);
        filePathList = new ArrayList<String>();
        anchorImage.setImageDrawable(getResources().getDrawable(imgs[Anchor]));
        anchorView.setText(names[Anchor]);
        et.setTextSize(fontSizes[Ziti]);
        // Constant.fyr is the speaker index that play(View), ttsFile and both sleep tables read.
        // It starts as the stored one.
        Constant.fyr=Anchor;
        jjpd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        jjpd.setCancelable(false);
        jjpd.setCanceledOnTouchOutside(false);
        jjpd.setMessage("加载朗读中...");
        // Outside web mode, a non-empty Constant.wordContent wins, an empty one falls back to the
        // stored text, and null leaves content as "". Web mode changes the bottom bar, relabels
        // the save button and shows webData.content.
        if (!Constant.isWeb){ //不是网站
            if (Constant.wordContent!=null){
                if (Constant.wordContent.equals("")){
                    content=utils.getContent(MainActivity.this);
                }else{
                    content=Constant.wordContent;
                }
            }
        }else{
            baocun.setText("设置");
            bView.setVisibility(View.GONE);
            lin1.setVisibility(View.GONE);
            lin2.setVisibility(View.VISIBLE);
            content=webData.content;
        }
        et.setText(content);
        zishu.setText(content.length() + "字");
        // mTTAdNative is created under the same getPl check that loadCp repeats first, so loadCp
        // does not reach a null mTTAdNative.
        if (utils.getPl(getApplicationContext())!=1)
            mTTAdNative = TTAdManagerHolder.get().createAdNative(MainActivity.this);
        loadCp(Constant.ad_array[2]);
        // The engine is created only when both permissions are held. Otherwise playPower(1) asks
        // for them, and onRequestPermissionsResult or onResume create the engine later.
        if (utils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)&&utils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            initRecognizer();
        else
            playPower(1);
    }
    /**
     * Requests one interaction ad only when getPl is not 1, ads are not hidden, and utils.getVip
     * returns an empty string. Load errors are ignored.
     */
    public void loadCp(String edeID){
        if (utils.getPl(getApplicationContext())!=1&&!Constant.hideAd&&utils.getVip(context).equals("")){
            AdSlot adSlot = new AdSlot.Builder().setCodeId(edeID).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(350, 350).setImageAcceptedSize(640, 320).build();
            mTTAdNative.loadInteractionExpressAd(adSlot,new TTAdNative.NativeExpressAdListener() {
                public void onError(int i, String s) {}
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list == null || list.size() == 0)
                        return;
                    // Keeps only the first returned ad. bindAdListener shows it once render()
                    // reports success.
                    mTTAd = list.get(0);
                    bindAdListener(mTTAd);
                    mTTAd.render();
                }
            });
        }
    }
    /**
     * Shows the ad from onRenderSuccess through the mTTAd field. A download listener with empty
     * handlers is attached only when getInteractionType() returns 4.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener(){
            public void onAdClicked(View view, int i) {}
            public void onAdShow(View view, int i) {}
            public void onRenderFail(View view, String s, int i) {}
            public void onRenderSuccess(View view, float v, float v1) {
                mTTAd.showInteractionExpressAd(context);
            }
            public void onAdDismiss() {}
        });
        if (ad.getInteractionType() != 4)
            return;
        ad.setDownloadListener(new TTAppDownloadListener() {
            public void onDownloadActive(long l, long l1, String s, String s1) {}
            public void onDownloadPaused(long l, long l1, String s, String s1) {}
            public void onDownloadFailed(long l, long l1, String s, String s1) {}
            public void onDownloadFinished(long l, String s, String s1) {}
            public void onInstalled(String s, String s1) {}
            public void onIdle() {}
        });
    }
    /**
     * Removes every space and newline from the editor. setText triggers the TextWatcher, which
     * also stops a running reading.
     */
    public void lin2(View view){
        et.setText(et.getText().toString().replaceAll(" ", "").replaceAll("\n", ""));
    }
    /**
     * The pause length lives only in tingdunNumber's text. This raises it by one, stopping at 9,
     * and updates the tdView label.
     */
    public void add(View view){
        int linNumber = Integer.parseInt(tingdunNumber.getText().toString());
        if (linNumber + 1 <= 9) {
            tingdunNumber.setText(linNumber + 1 + "");
            tdView.setText("停顿"+(linNumber+1)+"秒");
        }
    }
    /**
     * Lowers the counter by one, never below 1.
     */
    public void sub(View view){
        int linNumber = Integer.parseInt(tingdunNumber.getText().toString());
        if (linNumber > 1){
            tingdunNumber.setText((linNumber-1)+ "");
            tdView.setText("停顿"+(linNumber-1)+"秒");
        }
    }
    /**
     * Maps counter n to mark tingdun[n-1]; any value outside 2–10 gives ①. Example: counter 3 with
     * the cursor at 5 inserts ③ before character 5.
     */
    public void td(View view){
        int linNumber = Integer.parseInt(tingdunNumber.getText().toString());
        String s=tingdun[0];
        if (linNumber==2){
            s=tingdun[1];
        }else if (linNumber==3){
            s=tingdun[2];
        }else if (linNumber==4){
            s=tingdun[3];
        }else if (linNumber==5){
            s=tingdun[4];
        }else if (linNumber==6){
            s=tingdun[5];
        }else if (linNumber==7){
            s=tingdun[6];
        }else if (linNumber==8){
            s=tingdun[7];
        }else if (linNumber==9){
            s=tingdun[8];
        }else if (linNumber==10){
            s=tingdun[9];
        }
        int index=et.getSelectionStart();
        Editable editable = et.getEditableText();
        // A negative index (no cursor) or a cursor at the end appends the mark instead of
        // inserting it.
        if(index < 0 || index >= editable.length() ){
            editable.append(s);
        }else{
            editable.insert(index,s);
        }
    }
    /**
     * The button label stores the state: 隐藏停顿 means the pause panel is open, so a click hides it.
     */
    public void htd(View view){
            if (htdView.getText().toString().equals("隐藏停顿")){
                tingdunLinear.setVisibility(View.GONE);
                htdView.setText("设置停顿");
            }else{
                tingdunLinear.setVisibility(View.VISIBLE);
                htdView.setText("隐藏停顿");
            }
    }
    /**
     * Stops any reading first, as but2–but5 also do, before opening a settings dialog.
     */
    public void but1(View view){
        stopTTS();
        new SelectDialog(MainActivity.this, 0, R.style.dialog, new SelectDialog.OnCloseListener() {
            public void onClick(Dialog dialog, int which) {
                // Choices 7–11 give the same sizes as fontSizes[0..4]. Any other value leaves the
                // size unchanged.
                if (which == 7){
                    et.setTextSize(13);
                }else if (which == 8){
                    et.setTextSize(15);
                }else if (which == 9){
                    et.setTextSize(18);
                }else if (which == 10){
                    et.setTextSize(23);
                }else if (which == 11){
                    et.setTextSize(28);
                }
            }
        }).show();
    }
    /**
     * Choices 16 and 17 open the music screens. Choice 18 turns background music off and resets
     * the label; onResume shows the chosen music name again while Constant.isMusic is set.
     */
    public void but2(View view){
        stopTTS();
        new SelectDialog(MainActivity.this, 1, R.style.dialog, new SelectDialog.OnCloseListener() {
            public void onClick(Dialog dialog, int which) {
                if (which == 16){
                    dialog.dismiss();
                    startActivity(new Intent(context,localMusicActivity.class));
                }else if (which == 17){
                    dialog.dismiss();
                    startActivity(new Intent(context,cutMusicActivity.class));
                }else if (which == 18){
                    Constant.isMusic=false;
                    musicText.setText("添加音乐");
                    musicText.setTextColor(getResources().getColor(R.color.b));
                    dialog.dismiss();
                }
            }
        }).show();
    }
    /**
     * which is used directly as an index into imgs and names, so it must be 0–6. Only the header
     * picture and name change here.
     */
    public void but3(View view){
        stopTTS();
        new SelectDialog(MainActivity.this, 2, R.style.dialog, new SelectDialog.OnCloseListener() {
            public void onClick(Dialog dialog, int which) {
                anchorImage.setImageDrawable(getResources().getDrawable(imgs[which]));
                anchorView.setText(names[which]);
            }
        }).show();
    }
    /**
     * Opens dialog type 3. The callback here ignores every choice.
     */
    public void but4(View view){
        stopTTS();
        new SelectDialog(MainActivity.this, 3, R.style.dialog, new SelectDialog.OnCloseListener() {
            public void onClick(Dialog dialog, int which) {

            }
        }).show();
    }
    /**
     * Text menu: 12 saves a text record, 13 opens the record list, 14 clears the editor, and 15
     * removes spaces and newlines.
     */
    public void but5(View view){
        stopTTS();
        new SelectDialog(MainActivity.this, 4, R.style.dialog, new SelectDialog.OnCloseListener() {
            public void onClick(Dialog dialog, int which) {
                if (which == 12){
                    // Text that is only spaces and newlines is ignored, and the dialog stays open.
                    // Otherwise the record is named by its first 10 characters plus ..., so a
                    // 25-character text is named by characters 0–9.
                    String content= et.getText().toString();
                    if (!content.replace(" ","").replace("\n","").equals("")){
                        String fileName=content;
                        if (content.length()>10){
                            fileName=content.substring(0,10)+"...";
                        }
                        WenBen book = new WenBen();
                        book.setContent(content);
                        book.setDate(dataTime());
                        book.setName(fileName);
                        book.setType(0);
                        book.setVaule("0");
                        book.save();
                        utils.setToast("已保存，请到文本记录查看！",context);
                        dialog.dismiss();
                    }
                }else if (which == 13){
                    Constant.isStartMain=false;
                    startActivity(new Intent(context,textActivity.class));
                    dialog.dismiss();
                }else if (which == 14){
                    et.setText("");
                    zishu.setText("0字");
                    dialog.dismiss();
                }else if (which==15){
                    et.setText(et.getText().toString().replaceAll(" ", "").replaceAll("\n", ""));
                    dialog.dismiss();
                }
            }
        }).show();
    }
    /**
     * Current local time as yyyy-MM-dd HH:mm:ss, which but5 stores as the record date.
     */
    public String dataTime(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }
    /**
     * Keeps the character count current and ends a reading whenever the text changes.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp; //监听前的文本
        public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            temp = s;
        }
        @Override
        public void afterTextChanged(Editable s) {
            // The count is the length of the text after the change.
            zishu.setText(s.length()+"字");
            // Any edit stops a running reading, including setText calls made by this class,
            // because list, content and the bar positions were built from the old text.
            if (isRunning){
                stopTTS();
                utils.setToast("您正在编辑中，将重新朗读！",context);
            }
        }
        public void onTextChanged(CharSequence s, int start, int before,int count) {

        }
    };
    /**
     * Stops reading before closing, so the worker threads exit and the engine is stopped.
     */
    public void goBack(View view) { stopTTS();finish();}
    /**
     * Full stop. Clearing isRunning, flag, isTTS and isSeek lets ttsThread, seekThread and any
     * pause thread fall out of their loops; it then resets to item 0, stops the timer and music,
     * and stops the engine. It touches views, so it must run on the UI thread.
     */
    public void stopTTS(){   //停止语音合成
        isRunning=false;
        flag=false;
        isTTS=false;
        isSeek=false;
        completeNumber=0;
        tdPause=false;
        isTingdun=false;
        playstatus=0;
        playView.setBackground(getResources().getDrawable(R.drawable.wuxian_play));
        stopTimer();
        stopMusic();
        if (mTTSPlayer!=null){
            mTTSPlayer.stop();
            }
        Log.i("msgmsg","停止");
    }
    /**
     * Used by the listener when the last item ends. It does the same resets as stopTTS but leaves
     * the engine alone and moves the bar to its end.
     */
    public void stopZTTS(){   //读完后自动停止
        isRunning=false;
        isTTS=false;
        isSeek=false;
        completeNumber=0;
        tdPause=false;
        flag=false;
        isTingdun=false;
        stopTimer();
        playstatus=0;
        playView.setBackground(getResources().getDrawable(R.drawable.wuxian_play));
        stopMusic();
        seek.setProgress(contentLength);
        Log.i("msgmsg","停止");
    }
    /**
     * Engine callbacks for both playback and saving. isSave decides which of the two the events
     * belong to.
     */
    private SpeechSynthesizerListener listener = new SpeechSynthesizerListener() {
        @Override
        public void onEvent(int type) {
            switch (type){
                // Each finished item advances completeNumber. If items remain, isTTS makes
                // ttsThread start the next one. isRunning is checked so that a late event after a
                // stop does not revive playback.
                case 2111:  //自动停止
                    if (!isSave&&isRunning){
                        Log.i("msgmsg","自动停止");
                        completeNumber=completeNumber+1;
                        if (completeNumber>=list.size()){  //全部读完
                            stopZTTS();
                        }else{   //还没有读完
                            isSeek=true;
                            isTTS=true;
                        }
                    }
                    break;
                case 2108: //暂停
                    if (!isSave){
                        isSeek=false;
                        playstatus=2;
                        playView.setBackground(getResources().getDrawable(R.drawable.wuxian_play));
                        Log.i("msgmsg","暂停");
                    }
                    break;
                case 2109: //恢复
                    if (!isSave&&isRunning){
                        isSeek=true;
                        playstatus=1;
                        playView.setBackground(getResources().getDrawable(R.drawable.wuxian_pause));
                        Log.i("msgmsg","恢复");
                    }
                    break;
                // Speech has begun, so the bar advances again. On item 0 the loading dialog that
                // ttsThread opened with code 13 is closed with code 14, and the button shows
                // pause.
                case 2106:  //开始播放
                    if (!isSave){
                        isSeek=true;
                        playstatus=1;
                        isTingdun=false;
                        if (completeNumber== 0){  //即将开始进入播音中
                            mHandler.sendEmptyMessage(14);
                            playView.setBackground(getResources().getDrawable(R.drawable.wuxian_pause));
                        }
                        Log.i("msgmsg","开始播放");
                    }
                    break;
                case 2112:  //释放资源
                    Log.i("msgmsg","释放资源");
                    break;
            }
        }
        // During playback it resets like stopTTS and reports known network codes. During a save it
        // ends the save loop, closes the progress dialog and says the save was cut off.
        @Override
        public void onError(int errorCode, String message) {
            if (!isSave){
                isRunning=false;
                isTTS=false;
                isSeek=false;
                completeNumber =0;
                tdPause=false;
                flag=false;
                isTingdun=false;
                playstatus=0;
                playView.setBackground(getResources().getDrawable(R.drawable.wuxian_play));
                // If a drag is in progress, music and timer are kept running and isTouch is
                // cleared; otherwise they are stopped.
                if (!isTouch){
                    stopMusic();
                    stopTimer();
                }else{
                    isTouch=false;
                }
                // Compares the six characters at positions 13–18 of message with the listed codes.
                // Each match shows a toast and stops music and timer, even after a drag.
                String errorStr=message.substring(13,19);
                if (errorStr.equals("-91002")){
                    utils.setToast("朗读失败，请检查网络！",context);
                    stopMusic();
                    stopTimer();
                }else if (errorStr.equals("-91003")){  //网络请求超时
                    utils.setToast("网络请求超时！",context);
                    stopMusic();
                    stopTimer();
                }else if (errorStr.equals("-91007")){  //网络未连接成功
                    utils.setToast("网络未连接成功！",context);
                    stopMusic();
                    stopTimer();
                }else if (errorStr.equals("-91008")){  //网络错误
                    utils.setToast("网络错误！",context);
                    stopMusic();
                    stopTimer();
                }else if (errorStr.equals("-91009")){  //网络错误
                    utils.setToast("网络错误！",context);
                    stopMusic();
                    stopTimer();
                }
                // Closes the loading dialog in every playback-error case, since code 14 would
                // otherwise never come.
                mHandler.sendEmptyMessage(14);
                Log.i("msgmsg",message);
            }else{
                // Clearing tpRun ends setSave's loop, and isTp=false keeps it from asking for
                // another item.
                tpRun=false;
                isTp=false;
                mHandler.sendEmptyMessage(9);
                utils.setToast("无网络，保存中断！",MainActivity.this);
            }
        }
    };

    // 初始化在线语音合成
    public void initRecognizer() {
        // The speaker set here comes from Anchor. play(View) and ttsFile set it again from
        // Constant.fyr before each use.
        mTTSPlayer =new SpeechSynthesizer(MainActivity.this, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        mTTSPlayer.setOption(2020, 2);//网络请求超时时间秒数
        mTTSPlayer.setOption(2005, voiceCodes[Anchor]); // 设置发音人
        mTTSPlayer.setOption(2004, 16000);//播放音频的采样率
        mTTSPlayer.setOption(2013, 3);//网络传输协议
        mTTSPlayer.setTTSListener(listener);
        mTTSPlayer.init(null);//初始化
    }
    /**
     * runs++ gives the new pair of threads an id. Threads from an earlier start see runs change
     * and exit, even though isRunning is true again.
     */
    public void startThread(){
        runs++;
        isRunning=true;
        isTTS=true;
        ttsThread t=new ttsThread();  //在线语音合成
        t.start();
        seekThread st=new seekThread();  //进度条推进
        st.start();
    }
    /**
     * Hands list items to the engine one at a time. Each item starts only after isTTS is set again
     * by the listener or the pause thread.
     */
    class ttsThread extends Thread{
        int id=runs;
        public void run() {
            // Busy loop that acts only when isTTS is set. It exits when stopped or when superseded
            // by a newer start.
            while (isRunning&&id==runs){
                if (isTTS){ //开始在线语音朗读
                    // isSeek is cleared so the bar waits until the engine reports its start event
                    // (2106) or a pause item ends.
                    isSeek=false;
                    isTTS=false;
                    if (completeNumber<list.size()){
                        // A pause item is not spoken. Its length in ms comes from getTingdunTime,
                        // and any non-zero value runs a timed pause instead.
                        tingdunTime=getTingdunTime(list.get(completeNumber));
                        if (tingdunTime==0){
                            // Only the first item shows the loading dialog. The start event or an
                            // error closes it again.
                            if (completeNumber==0){
                                mHandler.sendEmptyMessage(13);
                            }
                            mTTSPlayer.playText(list.get(completeNumber));
                        }else{
                            startTingdun(tingdunTime);
                        }
                    }
                }
            }
        }
    }
    //随朗读推进进度条
    class seekThread extends Thread{
        /**
         * Chosen for each character: true means move on without sleeping.
         */
        Boolean isSkip=false;  //是否跳过
        /**
         * getNormalSleep()/getWordSleep() read speed and speaker once, when the thread is created,
         * so changes made during playback take effect only from the next start.
         */
        int normalSleep=getNormalSleep();
        int wordSleep=getWordSleep();
        /**
         * Delay for the current character, switched between normalSleep and wordSleep below.
         */
        int sleepTime= normalSleep;
        int id=runs;
        public void run() {
            // Exits with its ttsThread when stopped or superseded. While isSeek is false it only
            // checks again.
            while (isRunning&&id==runs){
                if (isSeek){
                    if (progress+1<= contentLength){
                        String current= content.substring(progress,progress+1);
                        // A space right after a Latin letter costs wordSleep for the English word
                        // just passed. Any other space, a newline, punctuation or a letter costs
                        // nothing, and anything else costs normalSleep. Example: in ok 好 the space
                        // sleeps wordSleep and 好 sleeps normalSleep.
                        if (current.equals(" ")){
                            if (progress==0){
                                isSkip=true;
                            }else{
                                String previous= content.substring(progress -1,progress);
                                Pattern pattern = Pattern.compile("[a-zA-Z]");
                                Matcher isLetter = pattern.matcher(previous);
                                if(isLetter.matches()){
                                    isSkip=false;
                                    sleepTime= wordSleep;
                                }else{
                                    isSkip=true;
                                }
                            }
                        }else if (current.equals("\n"))
                            isSkip=true;
                        else if (check(current))   //是标点或者字母
                            isSkip=true;
                        else{
                            isSkip=false;
                            sleepTime= normalSleep;
                        }
                        if (progress>= contentLength){//到底了
                            seek.setProgress(contentLength);
                        }else{
                            // Sets the bar to the current index, then moves progress on; progress
                            // 4 sets the bar to 4 and leaves progress at 5. The bar listener turns
                            // each change into a text selection through mHandler.
                            seek.setProgress(progress++);
                        }
                    }
                    // Checked again so that a pause or stop during this step skips the sleep.
                    if (isSeek){
                        if (!isSkip){
                            try {
                                Thread.sleep(sleepTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Per-character delay in ms for seekThread, looked up by the speed setting (1–10) and the
     * speaker Constant.fyr (0–6). Any other value gives 299. Example: speed 3 with speaker 4
     * returns 280. Values mostly fall as speed rises.
     */
    public int getNormalSleep(){
        if (utils.getSpeed(MainActivity.this)==1){
            if (Constant.fyr==0){
                return 265;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 275;
            }else if (Constant.fyr==4){
                return 300;
            }else if (Constant.fyr==5){
                return 285;
            }else if (Constant.fyr==6){
                return 255;
            }else{
                return 299;
            }
        }else if (utils.getSpeed(MainActivity.this)==2){
            if (Constant.fyr==0){
                return 255;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 265;
            }else if (Constant.fyr==4){
                return 290;
            }else if (Constant.fyr==5){
                return 275;
            }else if (Constant.fyr==6){
                return 245;
            }else{
                return 299;
            }
        }else if (utils.getSpeed(MainActivity.this)==3){
            if (Constant.fyr==0){
                return 245;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 255;
            }else if (Constant.fyr==4){
                return 280;
            }else if (Constant.fyr==5){
                return 265;
            }else if (Constant.fyr==6){
                return 235;
            }else{
                return 299;
            }
        }else if (utils.getSpeed(MainActivity.this)==4){
            if (Constant.fyr==0){
                return 230;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 240;
            }else if (Constant.fyr==4){
                return 265;
            }else if (Constant.fyr==5){
                return 250;
            }else if (Constant.fyr==6){
                return 220;
            }else{
                return 299;
            }
        }else if (utils.getSpeed(MainActivity.this)==5){
            // At speed 5, speaker 1 has its own value (253) instead of sharing one with speakers 2
            // and 3.
            if (Constant.fyr==0){
                return 236;
            }else if (Constant.fyr==1){
                return 253;
            }else if (Constant.fyr==2||Constant.fyr==3){
                return 250;
            }else if (Constant.fyr==4){
                return 270;
            }else if (Constant.fyr==5){
                return 255;
            }else if (Constant.fyr==6){
                return 236;
            }else{
                return 299;
            }
        }else if (utils.getSpeed(MainActivity.this)==6){
            if (Constant.fyr==0){
                return 210;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 220;
            }else if (Constant.fyr==4){
                return 245;
            }else if (Constant.fyr==5){
                return 230;
            }else if (Constant.fyr==6){
                return 205;
            }else{
                return 299;
            }
        }else if (utils.getSpeed(MainActivity.this)==7){
            if (Constant.fyr==0){
                return 205;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 215;
            }else if (Constant.fyr==4){
                return 225;
            }else if (Constant.fyr==5){
                return 220;
            }else if (Constant.fyr==6){
                return 190;
            }else{
                return 299;
            }
        }else if (utils.getSpeed(MainActivity.this)==8){
            if (Constant.fyr==0){
                return 185;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 195;
            }else if (Constant.fyr==4){
                return 215;
            }else if (Constant.fyr==5){
                return 205;
            }else if (Constant.fyr==6){
                return 175;
            }else{
                return 299;
            }
        }else if (utils.getSpeed(MainActivity.this)==9){
            if (Constant.fyr==0){
                return 175;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 185;
            }else if (Constant.fyr==4){
                return 205;
            }else if (Constant.fyr==5){
                return 195;
            }else if (Constant.fyr==6){
                return 165;
            }else{
                return 299;
            }
        }else if (utils.getSpeed(MainActivity.this)==10){
            if (Constant.fyr==0){
                return 165;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 175;
            }else if (Constant.fyr==4){
                return 195;
            }else if (Constant.fyr==5){
                return 185;
            }else if (Constant.fyr==6){
                return 155;
            }else{
                return 299;
            }
        }else{
            return 299;
        }
    }
    /**
     * This is the delay in ms for the space after a Latin letter, roughly one English word. It is
     * tuned the same way as getNormalSleep, with a fallback of 479.
     */
    public int getWordSleep(){
        if (utils.getSpeed(MainActivity.this)==1){
            // Speakers 0 and 4 share the longest values and 5 and 6 the shortest. Example: speed 7
            // with speaker 5 returns 450.
            if (Constant.fyr==0||Constant.fyr==4){
                return 550;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 520;
            }else if (Constant.fyr==5||Constant.fyr==6){
                return 510;
            }else{
                return 479;
            }
        }else if (utils.getSpeed(MainActivity.this)==2){
            if (Constant.fyr==0||Constant.fyr==4){
                return 540;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 510;
            }else if (Constant.fyr==5||Constant.fyr==6){
                return 500;
            }else{
                return 479;
            }
        }else if (utils.getSpeed(MainActivity.this)==3){
            if (Constant.fyr==0||Constant.fyr==4){
                return 530;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 500;
            }else if (Constant.fyr==5||Constant.fyr==6){
                return 490;
            }else{
                return 479;
            }
        }else if (utils.getSpeed(MainActivity.this)==4){
            if (Constant.fyr==0||Constant.fyr==4){
                return 520;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 490;
            }else if (Constant.fyr==5||Constant.fyr==6){
                return 480;
            }else{
                return 479;
            }
        }else if (utils.getSpeed(MainActivity.this)==5){
            if (Constant.fyr==0||Constant.fyr==4){
                return 510;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 480;
            }else if (Constant.fyr==5||Constant.fyr==6){
                return 470;
            }else{
                return 479;
            }
        }else if (utils.getSpeed(MainActivity.this)==6){
            if (Constant.fyr==0||Constant.fyr==4){
                return 500;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 470;
            }else if (Constant.fyr==5||Constant.fyr==6){
                return 460;
            }else{
                return 479;
            }
        }else if (utils.getSpeed(MainActivity.this)==7){
            if (Constant.fyr==0||Constant.fyr==4){
                return 490;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 460;
            }else if (Constant.fyr==5||Constant.fyr==6){
                return 450;
            }else{
                return 479;
            }
        }else if (utils.getSpeed(MainActivity.this)==8){
            if (Constant.fyr==0||Constant.fyr==4){
                return 480;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 450;
            }else if (Constant.fyr==5||Constant.fyr==6){
                return 440;
            }else{
                return 479;
            }
        }else if (utils.getSpeed(MainActivity.this)==9){
            if (Constant.fyr==0||Constant.fyr==4){
                return 470;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 440;
            }else if (Constant.fyr==5||Constant.fyr==6){
                return 430;
            }else{
                return 479;
            }
        }else if (utils.getSpeed(MainActivity.this)==10){
            if (Constant.fyr==0||Constant.fyr==4){
                return 460;
            }else if (Constant.fyr==1||Constant.fyr==2||Constant.fyr==3){
                return 430;
            }else if (Constant.fyr==5||Constant.fyr==6){
                return 420;
            }else{
                return 479;
            }
        }else{
            return 479;
        }
    }
    /**
     * Waits out one pause item on its own thread, one counted second at a time. When it ends it
     * either hands the next item back to ttsThread or ends the reading. flag, tdPause and
     * isTingdun are its shared controls.
     */
    public void startTingdun(int time){
        passedSeconds =0;
        flag=true;
        tdPause=false;
        isTingdun=true;
        // time is in ms from getTingdunTime, so ③'s 3000 becomes 3 seconds here.
        tingdunTime=time/1000;
        mHandler.sendEmptyMessage(10);
        // A reading that starts with a pause has no engine start event, so the playing state and
        // pause icon are set here.
        if (completeNumber== 0){  //即将开始进入播音中
            playstatus=1;
            mHandler.sendEmptyMessage(11);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //停顿未结束时循环
                while(flag&&passedSeconds <tingdunTime){
                    // A second counts only if tdPause is clear both before and after the 1 s
                    // sleep, so a second in which the user paused is dropped. While paused, the
                    // loop keeps checking without counting.
                    if (!tdPause){
                        try {
                            Thread.sleep(1000);  //停顿一秒
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!tdPause){
                            passedSeconds =passedSeconds +1;
                            Log.i("msgmsg",passedSeconds +"");
                            // flag is checked again so that a stop during the last second does not
                            // advance the list.
                            if (passedSeconds >=tingdunTime&&flag){
                                completeNumber=completeNumber+1;
                                // If the pause was the last item, the flags are reset here and
                                // code 17 does the view part of the stop.
                                if (completeNumber>=list.size()){  //全部读完
                                    isRunning=false;
                                    isTTS=false;
                                    isSeek=false;
                                    completeNumber=0;
                                    tdPause=false;
                                    flag=false;
                                    isTingdun=false;
                                    playstatus=0;
                                    mHandler.sendEmptyMessage(17);
                                }else{   //还没有读完
                                    // Sets isTTS to hand control back to ttsThread, and clears
                                    // flag to end this loop.
                                    flag=false;
                                    isSeek=true;
                                    isTTS=true;
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }
    /**
     * Freezes the pause count. play() calls it when the user pauses during a pause item.
     */
    public void pauseTingdun(){  //暂停
        Log.i("msgmsg","暂停停顿");
        tdPause=true;
    }
    /**
     * Lets the pause count continue from where it was frozen.
     */
    public void resumeTingdun(){  //恢复
        Log.i("msgmsg","继续停顿");
        tdPause=false;
    }
    /**
     * Returns k*1000 ms for tingdun[k-1], so ⑦ gives 7000. Any other item gives 0, and ttsThread
     * speaks that item as text.
     */
    public int getTingdunTime(String value){ //根据标点获取停顿时间
        int tim=0;
        if (value.equals(tingdun[0]))
            tim=1000;
        else if (value.equals(tingdun[1]))
            tim=2000;
        else if (value.equals(tingdun[2]))
            tim=3000;
        else if (value.equals(tingdun[3]))
            tim=4000;
        else if (value.equals(tingdun[4]))
            tim=5000;
        else if (value.equals(tingdun[5]))
            tim=6000;
        else if (value.equals(tingdun[6]))
            tim=7000;
        else if (value.equals(tingdun[7]))
            tim=8000;
        else if (value.equals(tingdun[8]))
            tim=9000;
        else if (value.equals(tingdun[9]))
            tim=10000;
        return tim;
    }
    /**
     * Returns a letter b–k for a pause mark and "" for anything else. setSave uses only the empty
     * or non-empty result to tell text from a pause.
     */
    public String Fuhao(String value){  //获取标记符号
        String fu="";
        if (value.equals(tingdun[0]))
            fu="b";
        else if (value.equals(tingdun[1]))
            fu="c";
        else if (value.equals(tingdun[2]))
            fu="d";
        else if (value.equals(tingdun[3]))
            fu="e";
        else if (value.equals(tingdun[4]))
            fu="f";
        else if (value.equals(tingdun[5]))
            fu="g";
        else if (value.equals(tingdun[6]))
            fu="h";
        else if (value.equals(tingdun[7]))
            fu="i";
        else if (value.equals(tingdun[8]))
            fu="j";
        else if (value.equals(tingdun[9]))
            fu="k";
        return fu;
    }
    /**
     * Builds list for saving from the editor text the same way play() does, except that blank
     * pieces are dropped instead of being replaced by 。.
     */
    public void contentVoice(){  //编辑内容
        list.clear();
        // Runs of whitespace become one space, which also covers newlines.
        Pattern p = Pattern.compile("\\s+");
        content1=p.matcher(et.getText().toString()).replaceAll(" ");
        content1=content1.replaceAll("\n"," ");
        // Each mark is wrapped in ‖ so split() puts it in its own piece. Example: 你好②世界 becomes
        // 你好‖②‖世界 and splits into 你好, ② and 世界; eliminate removes the empty pieces left between
        // adjacent marks.
        content1=content1.replaceAll(tingdun[0],"\u2016"+tingdun[0]+"\u2016");
        content1=content1.replaceAll(tingdun[1],"\u2016"+tingdun[1]+"\u2016");
        content1=content1.replaceAll(tingdun[2],"\u2016"+tingdun[2]+"\u2016");
        content1=content1.replaceAll(tingdun[3],"\u2016"+tingdun[3]+"\u2016");
        content1=content1.replaceAll(tingdun[4],"\u2016"+tingdun[4]+"\u2016");
        content1=content1.replaceAll(tingdun[5],"\u2016"+tingdun[5]+"\u2016");
        content1=content1.replaceAll(tingdun[6],"\u2016"+tingdun[6]+"\u2016");
        content1=content1.replaceAll(tingdun[7],"\u2016"+tingdun[7]+"\u2016");
        content1=content1.replaceAll(tingdun[8],"\u2016"+tingdun[8]+"\u2016");
        content1=content1.replaceAll(tingdun[9],"\u2016"+tingdun[9]+"\u2016");
        List<String> stringList = new ArrayList(Arrays.asList(eliminate(content1.split("\u2016"))));
        for (int i = 0; i <stringList.size() ; i++) {
            String c=stringList.get(i);
            int length=c.length();
            // Pieces longer than segmentLength (340) are cut into chunks of that size, each spoken
            // as its own item.
            // Example: 700 chars gives 700/340 = 2, remainder 20, so segment = 3 and the chunks
            // are 0–340, 340–680 and 680–700.
            if (length>segmentLength){
                segment=length/segmentLength;    //循环的段数
                if (length%segmentLength!=0){
                    this.segment=this.segment+1;
                    isAverage=false;
                }else{
                    isAverage=true;
                }
                for (int j = 0; j < segment; j++) {
                    if (isAverage){
                        String c1=c.substring(segmentLength*j, segmentLength*(j+1));
                        // Chunks that are empty, a single space or a newline are skipped.
                        if (!c1.equals(" ")&&!c1.equals("")&&!c1.equals("\n")){
                            list.add(c1);
                        }
                    }else{
                        if (j==segment -1){
                            String c2=c.substring(segmentLength*j,length);
                            if (!c2.equals(" ")&&!c2.equals("")&&!c2.equals("\n")){
                                list.add(c2);
                            }
                        }else{
                            String c1=c.substring(segmentLength*j, segmentLength*(j+1));
                            if (!c1.equals(" ")&&!c1.equals("")&&!c1.equals("\n")){
                                list.add(c1);
                            }
                        }
                    }
                }
            }else{
                if (!c.equals(" ")&&!c.equals("")&&!c.equals("\n")){
                    list.add(c);
                }
            }
        }
    }



    //保存音频
    public void ttsFile(String value,String fileName){
        // Synthesizes one item into its own PCM file by sending the engine's audio output into
        // that file. closeAudioOut then either asks setSave's loop for the next item or merges
        // after the last one.
        try {
            // The file is named after tp, matching the pcmPath/<index>.pcm entry setSave put into
            // filePathList. If the open fails, the save stops and its progress dialog closes.
            ttsFileOutputStream = new FileOutputStream(new File(Constant.pcmPath+fileName+".pcm"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            tpRun=false;
            mHandler.sendEmptyMessage(9);
            return;
        }
        // Every writeData call goes through this buffer, and closeAudioOut flushes it to disk.
        ttsFileBufferedOutputStream = new BufferedOutputStream(ttsFileOutputStream);
        // The speaker is set from Constant.fyr for each chunk, like speed, volume and pitch below.
        mTTSPlayer.setOption(2005, voiceCodes[Constant.fyr]); // 设置发音人
        // The input side does nothing. Output audio bytes are written to the current chunk's file.
        mTTSPlayer.setAudioSource(new IAudioSource() {
            @Override
            public int openAudioIn() {return 0;}
            @Override
            public int readData(byte[] bytes, int i) {return 0;}
            @Override
            public void closeAudioIn() {}
            @Override
            public int openAudioOut() {return 0;}
            @Override
            public int writeData(byte[] bytes, int i) {
                try {
                    ttsFileBufferedOutputStream.write(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return 0;
            }
            @Override
            public void closeAudioOut() {
                // 写完当前段后落盘，保证合并时文件完整
                if (ttsFileOutputStream!=null){
                    try {
                        ttsFileBufferedOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Moves tp to the next item. isTp=true wakes setSave's loop; after the last item,
                // the merge runs on this callback's thread.
                tp=tp+1;
                if (tp<list.size()){
                    isTp=true;
                }else{
                    mergeAudio();
                }
            }
        });
        // Engine values are the stored settings times 10, so speed 5 is sent as 50. play() uses
        // the same scaling.
        mTTSPlayer.setOption(2001, utils.getSpeed(MainActivity.this)*10); // 设置合成语速
        mTTSPlayer.setOption(2003, utils.getVolume(MainActivity.this)*10); // 设置合成音量
        mTTSPlayer.setOption(2002, utils.getPitch(MainActivity.this)*10); // 设置合成语调
        mTTSPlayer.playText(value);
    }
    /**
     * Returns 1–10 for ①–⑩ and 0 for text. setSave stores a non-zero result in filePathList in
     * place of a path.
     */
    public int getRawSign(String target){  //获得标记所在位置
        int t=0;
        if (target.equals(tingdun[0]))
            t=1;
        else if (target.equals(tingdun[1]))
            t=2;
        else if (target.equals(tingdun[2]))
            t=3;
        else if (target.equals(tingdun[3]))
            t=4;
        else if (target.equals(tingdun[4]))
            t=5;
        else if (target.equals(tingdun[5]))
            t=6;
        else if (target.equals(tingdun[6]))
            t=7;
        else if (target.equals(tingdun[7]))
            t=8;
        else if (target.equals(tingdun[8]))
            t=9;
        else if (target.equals(tingdun[9]))
            t=10;
        return t;
    }
    /**
     * Starts saving on a new thread. Code 8 shows the progress dialog, contentVoice rebuilds list,
     * filePathList is rebuilt to match, and the loop below synthesizes one chunk at a time. The
     * caller must first reset tp, tpRun and isTp, as saveVoice does.
     */
    public void setSave(String name){
        this.name=name;
        Message msg =Message.obtain();
        msg.what=8;
        msg.obj="正在合成中...";
        mHandler.sendMessage(msg);
        new Thread(){
            @Override
            public void run() {
                contentVoice();
                //清除之前的音频文件
                if (filePathList.size() !=0) {
                    utils.deleteFolderFiles(Constant.pcmPath,context);
                    filePathList.clear();
                }
                for (int i = 0; i < list.size(); i++) {
                    String s=list.get(i);
                    int xh =getRawSign(s);
                    if (xh ==0){  //说明是一段文字不是符号
                        // Text item i goes to pcmPath/i.pcm, the same name ttsFile builds from tp.
                        filePathList.add(Constant.pcmPath +i+".pcm");
                    }else{
                        filePathList.add(""+xh);
                    }
                }
                // This is a busy loop on this thread that asks for one chunk at a time. isTp is
                // cleared before each synthesis and set again only in closeAudioOut, so only one
                // chunk is ever being written at once. The loop exits when mergeAudio() or onError
                // clears tpRun.
                while(tpRun){  //进行开始音频转换
                    if (isTp){
                        // Pause items get no synthesis: tp is just advanced. If the last item is a
                        // pause, mergeAudio() is called from here, because no closeAudioOut will come.
                        if (Fuhao(list.get(tp)).equals("")){
                            isTp=false;
                            ttsFile(list.get(tp)+"","" +tp);
                        }else{
                            tp=tp+1;
                            if (tp>=list.size())
                                mergeAudio();
                        }
                    }
                }
            }
        }.start();
    }
    /**
     * Ends the save loop and joins the files in filePathList into mixPath/hb.pcm. With music it
     * stores the editor text in Constant.content and starts mixMusic (code 16). Without music it
     * closes the dialog (9) and asks for the format (zmHandler 1). If mergePcm returns false,
     * nothing is posted from here.
     */
    public void mergeAudio(){  //合成音频
        tpRun=false;
        try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
        if (Constant.isMusic){  //有音乐
            boolean mergeOK = utils.mergePcm(filePathList, Constant.mixPath+"hb.pcm",context);//将每一段pcm文件给合并起来
            if (mergeOK){
                Constant.content=et.getText().toString();
                mHandler.sendEmptyMessage(16);
            }
        }else{   //无音乐
            // voiceName is set before the format dialog, whose threads build the output paths from
            // it.
            voiceName = name;
            boolean mergeOK = utils.mergePcm(filePathList, Constant.mixPath+"hb.pcm",context);//将每一段pcm文件给合并起来
            if (mergeOK){
                mHandler.sendEmptyMessage(9);
                zmHandler.sendEmptyMessage(1);
            }
        }
    }
    /**
     * In web mode the button acts as a settings menu. Otherwise it checks points and text, asks
     * for a file name when no music is used, and starts setSave.
     */
    public void saveVoice(View view){
        if (Constant.isWeb){
            stopTTS();
            new contentWebDialog(context, R.style.dialog, new contentWebDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    // Choice 2 opens the font size dialog, with the same mapping as but1.
                    if (which == 2){
                        dialog.dismiss();
                        new SelectDialog(MainActivity.this, 0, R.style.dialog, new SelectDialog.OnCloseListener() {
                            public void onClick(Dialog dialog, int which) {
                                if (which == 7){
                                    et.setTextSize(13);
                                }else if (which == 8){
                                    et.setTextSize(15);
                                }else if (which == 9){
                                    et.setTextSize(18);
                                }else if (which == 10){
                                    et.setTextSize(23);
                                }else if (which == 11){
                                    et.setTextSize(28);
                                }
                            }
                        }).show();
                    }
                }
            }).show();
        }else{
            // isSave stays true until play(View) clears it, so later engine events are handled as
            // save events.
            isSave=true;
            stopTTS();
            // Saving needs at least 2 points from utils.getIntegralNumber. Otherwise the user is
            // sent to integralActivity and this screen closes.
            if (utils.getIntegralNumber(context)<2){
                new notenoughDialog(MainActivity.this, R.style.dialog, new notenoughDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context,integralActivity.class));
                        context.finish();
                    }
                }).show();
            }else{
                // Text that contains ⑩ is refused with a toast and not saved.
                if (et.getText().toString().contains("⑩")){
                    utils.setToast("请删除内容里的⑩，再来保存！",MainActivity.this);
                }else if (et.getText().toString().replaceAll(" ","").replaceAll("\n","").equals("")){
                    utils.setToast("请输入文字！",MainActivity.this);
                }else{
                    if (Constant.isMusic){
                        tp=0;
                        tpRun=true;
                        isTp=true;
                        setSave("");
                    }else{
                        new installDialog(MainActivity.this, 0, R.style.dialog, new installDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, int which, EditText etname) {
                                if (which==0){   //取消
                                    dialog.dismiss();
                                }else if (which==1){   //确定
                                    // Spaces are removed, so my song becomes mysong. A name with
                                    // any punctuation, an empty name, or one whose .wav or .mp3
                                    // already exists in homePath is refused, and the dialog stays
                                    // open.
                                    String name=etname.getText().toString().replaceAll(" ","");
                                    String wav_path = Constant.homePath + name+ ".wav";  //文件路径
                                    String mp3_path=Constant.homePath + name+".mp3";
                                    String pdName=name.replaceAll("\\p{P}", "");
                                    if (name.length()!=pdName.length()){
                                        utils.setToast("名称不能有符号！",MainActivity.this);
                                    }else {
                                        if (name.equals("")){
                                            utils.setToast("名称不能为空！",MainActivity.this);
                                        }else {
                                            if (utils.isFileExist(wav_path,false)||utils.isFileExist(mp3_path,false)){//查询文件存不存在
                                                utils.setToast("名称已存在，请重新填写！",MainActivity.this);
                                            }else{
                                                // The save state is reset before setSave's loop
                                                // starts, so it begins at item 0.
                                                tp=0;
                                                tpRun=true;
                                                isTp=true;
                                                dialog.dismiss();
                                                setSave(name);
                                            }
                                        }
                                    }
                                }
                            }
                        }).show();
                    }
                }
            }
        }
    }
    /**
     * play() works as a toggle driven by playstatus: 0 builds the list and starts, 1 pauses, 2
     * resumes. source==0 starts from the top and resets the bar. source==1 comes from a seek drag,
     * where text is the rest of the editor text and progress/content were set by the drag.
     */
    public void play(String text,int source){
        // Speed, volume and pitch are reapplied on every call, so changed settings take effect at
        // the next play, pause or resume.
        if (mTTSPlayer!=null){
            mTTSPlayer.setOption(2001, utils.getSpeed(MainActivity.this)*10); // 设置合成语速
            mTTSPlayer.setOption(2003,utils.getVolume(MainActivity.this)*10); // 设置合成音量
            mTTSPlayer.setOption(2002, utils.getPitch(MainActivity.this)*10); // 设置合成语调
        }
        isEc=false;
        if (playstatus==0){  //一开始的状态
            if (et.getText().toString().replace(" ","").replace("\n","").equals("")){
                utils.setToast("请输入文字！",context);
            }else{
                list.clear();
                isAverage=true;
                // Only a fresh play resets the bar. After a drag, progress, content and
                // contentLength keep the values set by the seek listener, and text is only the
                // remaining part.
                if (source==0){  //点击播放
                    progress=0;
                    seek.setProgress(0);
                    content=text;
                    contentLength=content.length();
                    seek.setMax(contentLength);
                }
                Pattern p = Pattern.compile("\\s+");
                content1=p.matcher(text).replaceAll(" ");
                content1=content1.replaceAll("\n"," ");
                content1=content1.replaceAll(tingdun[0],"\u2016"+tingdun[0]+"\u2016");
                content1=content1.replaceAll(tingdun[1],"\u2016"+tingdun[1]+"\u2016");
                content1=content1.replaceAll(tingdun[2],"\u2016"+tingdun[2]+"\u2016");
                content1=content1.replaceAll(tingdun[3],"\u2016"+tingdun[3]+"\u2016");
                content1=content1.replaceAll(tingdun[4],"\u2016"+tingdun[4]+"\u2016");
                content1=content1.replaceAll(tingdun[5],"\u2016"+tingdun[5]+"\u2016");
                content1=content1.replaceAll(tingdun[6],"\u2016"+tingdun[6]+"\u2016");
                content1=content1.replaceAll(tingdun[7],"\u2016"+tingdun[7]+"\u2016");
                content1=content1.replaceAll(tingdun[8],"\u2016"+tingdun[8]+"\u2016");
                content1=content1.replaceAll(tingdun[9],"\u2016"+tingdun[9]+"\u2016");
                List<String> stringList = new ArrayList(Arrays.asList(eliminate(content1.split("\u2016"))));
                for (int i = 0; i <stringList.size() ; i++) {
                    String c=stringList.get(i);
                    int length=c.length();
                    // Same chunking as contentVoice. Example: a 680-character piece divides
                    // exactly (isAverage true) into chunks 0–340 and 340–680.
                    if (length>segmentLength){
                        segment=length/segmentLength;    //循环的段数
                        if (length%segmentLength!=0){
                            this.segment=this.segment+1;
                            isAverage=false;
                        }else{
                            isAverage=true;
                        }
                        for (int j = 0; j < segment; j++) {
                            if (isAverage){
                                String c1=c.substring(segmentLength*j, segmentLength*(j+1));
                                // Blank chunks become 。 so every item sent to the engine has text;
                                // contentVoice drops them instead.
                                if (c1.equals(" ")||c1.equals("")||c1.equals("\n")){
                                    c1="。";
                                }
                                list.add(c1);
                            }else{
                                if (j==segment -1){
                                    String c2=c.substring(segmentLength*j,length);
                                    if (c2.equals(" ")||c2.equals("")||c2.equals("\n")){
                                        c2 ="。";
                                    }
                                    list.add(c2);
                                }else{
                                    String c1=c.substring(segmentLength*j, segmentLength*(j+1));
                                    if (c1.equals(" ")||c1.equals("")||c1.equals("\n")){
                                        c1="。";
                                    }
                                    list.add(c1);
                                }
                            }
                        }
                    }else{
                        if (c.equals(" ")||c.equals("")||c.equals("\n")){
                            c="。";
                        }
                        list.add(c);
                    }
                }
                // Music and timer start fresh when stopped (-1) and resume when paused (1). At 0
                // or 2 they are already running, for example after a drag, and are left alone.
                startThread();
                if (timerVaule ==-1){
                    startMusic();
                    startTimer();
                }else if (timerVaule ==1){
                    resumeMusic();
                    resumeTimer();
                }
            }
        }else if (playstatus==1){  //正在播放中
            // For speech, playstatus becomes 2 only when the engine reports its pause event. A
            // pause item has no engine behind it, so its state and icon are set here.
            pauseTimer();
            pauseMusic();
            if (!isTingdun){
                if (mTTSPlayer!=null){
                    mTTSPlayer.pause();
                }
            }else{
                playstatus=2;
                playView.setBackground(getResources().getDrawable(R.drawable.wuxian_play));
                pauseTingdun();
            }
        }else if (playstatus==2){  //暂停播放
            // Mirrors the pause branch: the engine's resume event sets playstatus for speech, and
            // a pause item is resumed directly.
            resumeTimer();
            resumeMusic();
            if (!isTingdun){
                if (mTTSPlayer!=null){
                    mTTSPlayer.resume();
                }
            }else{
                playstatus=1;
                playView.setBackground(getResources().getDrawable(R.drawable.wuxian_pause));
                resumeTingdun();
            }
        }
    }
    /**
     * Play button. It clears save mode and routes engine audio back from the file writer, then
     * plays the whole editor text from the start.
     */
    public void play(View view){  //播放语音
        isSave = false;
        mTTSPlayer.setOption(2005, voiceCodes[Constant.fyr]); // 设置发音人
        // Replaces the file-writing audio source that ttsFile installs for saving.
        mTTSPlayer.setAudioSource(null);
        play(et.getText().toString(),0);
    }
    /**
     * Copies entries that are neither null nor empty, keeping their order. Example: "", ①, "", ②
     * gives ① and ②.
     */
    public String[] eliminate(String[] array) {//去除数组里面的空值
        List<String> list = new ArrayList<String>();
        for(int i=0;i<array.length;i++){
            if(array.length>0){
                if(array[i]!=null&&!"".equals(array[i])){
                    list.add(array[i]);
                }
            }else{
                break;
            }
        }
        String[] result = new String[list.size()];
        for(int i=0;i<result.length;i++){
            result[i]=list.get(i);
        }
        return result;
    }
    /**
     * True when str contains a punctuation character (removing \p{P} shortens it) or is exactly
     * one ASCII letter. Example: ， and a give true, and 好 gives false.
     */
    public boolean check(String str){
        String pdName=str.replaceAll("\\p{P}", "");
        if (str.length()!=pdName.length()){
            return true;
        }else{
            Pattern pattern = Pattern.compile("[a-zA-Z]");
            Matcher isLetter = pattern.matcher(str);
            if(isLetter.matches()){
                return true;
            }else{
                return false;
            }
        }
    }
    /**
     * Each timer method sets timerVaule and posts its code (1–4), so the Chronometer is touched
     * only on the UI thread.
     */
    public void startTimer(){  //开始计数
        timerVaule =0;
        mHandler.sendEmptyMessage(1);
    }
    public void pauseTimer(){  //暂停计数
        timerVaule =1;
        mHandler.sendEmptyMessage(2);
    }
    public void resumeTimer(){  //恢复计数
        timerVaule =2;
        mHandler.sendEmptyMessage(3);
    }
    public void stopTimer(){  //停止计数
        timerVaule =-1;
        mHandler.sendEmptyMessage(4);
    }
    /**
     * Plays only when music is on and a path is set. Any earlier player is released first. The new
     * one plays at 20% volume and restarts itself on completion; if create returns null, no music
     * plays.
     */
    public void startMusic(){
        if (Constant.isMusic){
            if (Constant.musicPath==null){   //未选择音乐
                return;
            }else{
                if (Constant.musicPath.equals("")){
                    return;
                }else{
                    if (mediaPlayer!=null){
                        mediaPlayer.release();
                    }
                    // The stored path names a .pcm file; its .mp3 sibling is the file played.
                    mediaPlayer = MediaPlayer.create(MainActivity.this,Uri.parse(Constant.musicPath.replace(".pcm",".mp3")));   //音乐播放
                    if (mediaPlayer!=null){
                        mediaPlayer.setVolume(0.2f,0.2f);
                        mediaPlayer.setOnCompletionListener(new completionlistener());
                        mediaPlayer.start();
                    }
                }
            }
        }
    }
    public void pauseMusic(){
        if (Constant.isMusic){
            if (mediaPlayer!=null){
                mediaPlayer.pause();
            }
        }
    }
    /**
     * Continues a paused player from its current position.
     */
    public void resumeMusic(){
        //继续
        if (Constant.isMusic){
            if (mediaPlayer!=null){
                mediaPlayer.start();
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
            }
        }
    }
    /**
     * Only stops the player. The next startMusic creates a new one.
     */
    public void stopMusic(){
        if (Constant.isMusic){
            if (mediaPlayer!=null){
                mediaPlayer.stop();
            }
        }
    }
    /**
     * Restarts the track whenever it ends, so the music loops until stopped.
     */
    public class completionlistener implements MediaPlayer.OnCompletionListener{
        public void onCompletion(MediaPlayer mp) {
            mediaPlayer.start();
        }
    }
    public class seeklistener implements SeekBar.OnSeekBarChangeListener{
        /**
         * Also fires for seekThread's setProgress calls, because fromUser is not checked, so the
         * editor selection follows the reading. The selection itself is done on the UI thread
         * through codes 5 and 6.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress>= contentLength){  //到底了
                mHandler.sendEmptyMessage(6);
            }else{
                Message msg =Message.obtain();
                msg.what=5;
                msg.arg1=progress;
                mHandler.sendMessage(msg);
            }
        }

        /**
         * Stops the reading like stopTTS but leaves music and timer untouched, and reloads content
         * from the editor so the drag range matches the current text.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.i("msgmsg","one");
            isTouch=true;
            // A running timer is marked 2 so that the replay in onStopTrackingTouch neither
            // restarts nor resumes it.
            if (timerVaule ==0){
                timerVaule =2;
            }
            content= et.getText().toString();
            contentLength=content.length();
            seek.setMax(contentLength);
            isEc=true;
            isRunning=false;
            flag=false;
            isTTS=false;
            isSeek=false;
            completeNumber =0;
            tdPause=false;
            isTingdun=false;
            playstatus=0;
            playView.setBackground(getResources().getDrawable(R.drawable.wuxian_play));
            if (mTTSPlayer!=null){
                mTTSPlayer.stop();
            }
        }

        /**
         * Reads on from the dropped position. Example: a 100-character text dropped at 40 speaks
         * characters 40–99 while seekThread walks content from 40. Dropping at the very end plays
         * nothing.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.i("msgmsg","two");
            progress=seekBar.getProgress();
            if (progress< contentLength){
                play(content.substring(seekBar.getProgress(), contentLength), 1);   //播放语音
            }
        }
    }
    /**
     * Shows the chosen music, loads text passed in through Constant.wordContent, and finishes the
     * engine setup if permissions were granted in system settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constant.isMusic){
            musicText.setText(Constant.musicName);
            musicText.setTextColor(getResources().getColor(R.color.colorApp));
        }
        // The flag is one-shot: it is cleared before the passed text is loaded into the editor.
        if (Constant.isClickSpeek){
            Constant.isClickSpeek=false;
            et.setText(Constant.wordContent);
        }
        // Back from the settings page with the permissions turned on there: as on a grant below.
        if (mTTSPlayer==null&&utils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)&&utils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            utils.createFolder();
            initRecognizer();
            if (power!=null&&power.isShowing()){
                power.dismiss();
            }
        }
    }
    /**
     * Closes dialogs and keeps the editor text for next time unless in web mode. It resets the
     * shared Constant flags so the next screen starts without web mode, passed text or music, and
     * frees the ad and player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        utils.disimissProgressDialog(pd);   //销毁合成dialog
        if (jjpd!=null&&jjpd.isShowing()){
            jjpd.dismiss();
        }
        if (!Constant.isWeb){
            utils.setContent(et.getText().toString(), MainActivity.this);
        }
        Constant.isWeb=false;
        Constant.wordContent="";
        Constant.isMusic=false;
        if (mTTAd!=null){
            mTTAd.destroy();
        }
        if (mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }
    /**
     * On a first back press (not repeats) it stops the reading and closes the screen, returning
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            stopTTS();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Acts only from Build.VERSION_CODES.M on. Mode 0 checks phone state, and mode 1 also checks
     * storage. If a permission is missing, powerDialog explains; confirm requests the permissions
     * and decline closes the screen.
     */
    public void playPower(int vaule){ //判断权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (vaule==0){
                if (!utils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)){
                    power=new powerDialog(MainActivity.this, vaule, R.style.dialog, new powerDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm){
                                checkAndRequestPermission(vaule);
                            }else{
                                dialog.dismiss();
                                context.finish();
                            }
                        }
                    });
                    power.show();
                }
            }else if (vaule==1){
                if (!utils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)||!utils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    power=new powerDialog(MainActivity.this, vaule, R.style.dialog, new powerDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm){
                                checkAndRequestPermission(vaule);
                            }else{
                                dialog.dismiss();
                                context.finish();
                            }
                        }
                    });
                    power.show();
                }
            }
        }
    }
    /**
     * Asks for whichever of phone state, write storage and read storage are missing, with request
     * code 1024, which onRequestPermissionsResult checks.
     */
    public void checkAndRequestPermission(int vaule) {
        lackedPermission = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (lackedPermission.size() != 0) {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }
    /**
     * An empty result array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {//确认所有权限已被赋予
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    /**
     * On full grant it creates the folders and the engine and closes the explanation. On any
     * denial, or another request code, it opens this app's system settings page, and onResume
     * finishes the setup once the user grants there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            utils.createFolder();
            initRecognizer();
            if (power!=null&&power.isShowing()){
                power.dismiss();
            }
            utils.setToast("开启成功",context);
        } else {
            utils.setToast("打开电话权限和储存权限",context);
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }
}
