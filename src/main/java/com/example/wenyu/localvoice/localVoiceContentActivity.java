/*
 * Plays one saved voice recording named by Constant.voicePath and Constant.voiceName and shows its
 * text, with copying, sharing and font-size choices. onCreate builds the player and works out the
 * total length in milliseconds: the player's duration for .wav paths, a size-and-bit-rate estimate
 * for the rest. That length becomes the SeekBar maximum, and the matching text file is read on a
 * background thread and handed to mHandler for display. setVoice steps the state field through
 * play, pause and resume, while a SeekBarThread polls the player as long as isChanging is false;
 * stopping, pausing, starting a drag and the stop-at-end completion setting each set it true to
 * end the polling. Leaving the screen stops playback, and onDestroy releases the player and any
 * loaded interstitial ad.
 */
package com.example.wenyu.localvoice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.TTAdManagerHolder;
import com.example.wenyu.utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.TagException;

/**
 * Fields are public and shared by the UI callbacks, the polling threads and the text loader
 * thread; the activity itself serves as the Context passed to helpers and listeners.
 */
public class localVoiceContentActivity extends AppCompatActivity {

    public Activity context;
    public MediaPlayer mediaPlayer;
    public TextView name,timeView;
    public SeekBar seek;
    public ProgressDialog pd;
    public TextView et;
    public String totalTime;//字符串格式总时间
    /**
     * voiceTxtPath is tried first and oldPath only when it is absent; both end in the voice name
     * plus ".txt".
     */
    public String voiceTxtPath = "",oldPath = "";//语音播放对应的文字路径
    /**
     * Written by the loader thread and read by mHandler on the main thread once the message
     * arrives.
     */
    public String content = "";
    /**
     * Chooses which dialog layout opens; onClick sets it from the tapped view's id.
     */
    public int dialogVaule = 0;
    /**
     * Values 0 to 4 map to text sizes 13, 15, 18, 23 and 28; any other value keeps the layout's
     * own size.
     */
    public int typeface = 0;//字体大小
    public ImageView image;
    public int state = 0;// 0,初始；1,播放；2,暂停
    /**
     * Milliseconds: saved on pause and at the end of a drag, then sought to when playback resumes
     * from state 2.
     */
    public int time;//记录暂停时间
    public boolean flage = false;
    /**
     * volatile so the polling thread sees writes made on the main thread; true means no
     * SeekBarThread should keep running.
     */
    public volatile boolean isChanging = false;//互斥变量，防止定时器与SeekBar拖动时进度冲突

    //广告
    public TTAdNative mTTAdNative;
    /**
     * Kept in a field so the render callback can show it and onDestroy can destroy it.
     */
    public TTNativeExpressAd mTTAd;//插屏


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_voice_content);
        context = this;
        name = findViewById(R.id.name);
        timeView = findViewById(R.id.timeView);
        seek = findViewById(R.id.seek);
        image = findViewById(R.id.image);
        pd = new ProgressDialog(this);
        et = findViewById(R.id.et);
        voiceTxtPath = Constant.homePath+"txt/"+Constant.voiceName+".txt";//默认路径
        oldPath = Environment.getExternalStorageDirectory()+"/1文字转语音的文本txt/"+Constant.voiceName+".txt";//以前的备份目录
        // create returns null if the file can't be prepared; the length is then 0 and setVoice
        // shows the failure toast.
        mediaPlayer = MediaPlayer.create(context, Uri.parse(Constant.voicePath));
        int total = 0;
        // A path containing ".wav" anywhere takes the player's duration, which is 0 without a
        // player; every other path is treated as MP3 and estimated from its size.
        if(Constant.voicePath.contains(".wav")){
            total = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
        }else {
            total = getRingDuring(Constant.voicePath);//mp3格式自己提取数据
        }
        // total is in milliseconds; 125000 gives "02:05", so the label starts as "00:00/02:05".
        totalTime = ShowTime(total);
        timeView.setText("00:00/"+totalTime);
        if(mediaPlayer != null){
            mediaPlayer.setOnCompletionListener(new completionlistener());//播放完毕监听
        }
        seek.setOnSeekBarChangeListener(new seeklistener());
        // The bar works in milliseconds, so player positions can be written into it directly.
        seek.setMax(total);
        name.setText(Constant.voiceName);
        // The saved setting picks the starting size with the same values that dialog choices 6 to
        // 10 use.
        typeface = utils.getZiti(this);
        if(typeface == 0){
            et.setTextSize(13);
        }else if(typeface == 1){
            et.setTextSize(15);
        }else if(typeface == 2){
            et.setTextSize(18);
        }else if(typeface == 3){
            et.setTextSize(23);
        }else if(typeface == 4){
            et.setTextSize(28);
        }
        // The read runs off the main thread behind a progress dialog; mHandler fills the view and
        // closes the dialog afterwards.
        if(utils.isFileExist(voiceTxtPath,false)) {
            utils.setProgressDialog("加载中...",pd);
            new Thread(){
                public void run() {
                    content = utils.getTXT(voiceTxtPath).toString();
                    mHandler.sendEmptyMessage(0);
                }
            }.start();
        }else {
            if(utils.isFileExist(oldPath,false)){
                utils.setProgressDialog("加载中...",pd);
                new Thread(){
                    public void run() {
                        content = utils.getTXT(oldPath).toString();
                        mHandler.sendEmptyMessage(0);
                    }
                }.start();
            }else {
                // When neither file exists no thread starts and no progress dialog is shown.
                et.setText("文本记录已丢失！");
            }
        }
        et.setMovementMethod(ScrollingMovementMethod.getInstance());//可滚动

        // The ad client exists only when getPl is not 1; loadCp repeats that test before it
        // touches mTTAdNative.
        if(utils.getPl(getApplicationContext())!=1){
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        }
        // Element 3 of Constant.ad_array is the slot code handed to the ad SDK.
        loadCp(Constant.ad_array[3]);//插屏
    }
    //插屏
    public void loadCp(String code) {
        if(utils.getPl(getApplicationContext())==1){//不显示广告
            return;
        }
        // No ad is requested when hideAd is set or getVip returns a non-empty string.
        if(Constant.hideAd || !utils.getVip(context).equals("")){
            return;
        }
        // One express ad is requested, accepted at 350 by 350, with images accepted at 640 by 320.
        int width = 350;
        int height = 350;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width,height)
                .setImageAcceptedSize(640, 320)
                .build();
        // Load errors are ignored, and a null or empty list leaves mTTAd unchanged, so nothing is
        // shown.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0){
                    return;
                }
                // Only the first ad is used; showing waits for its render to succeed.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }
            @Override
            public void onAdShow(View view, int type) {
            }
            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // A failed render never reaches this point, so that ad is never shown.
                mTTAd.showInteractionExpressAd(context);
            }
            @Override
            public void onAdDismiss() {
            }
        });
        // Only ads of interaction type 4 get a download listener, and all of its callbacks do
        // nothing.
        if (ad.getInteractionType() != 4) {//下载类广告
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                return;

            }
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                return;
            }
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                return;
            }
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                return;
            }
            @Override
            public void onInstalled(String fileName, String appName) {
                return;
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the thread constructing the activity, the main
     * thread, so handleMessage may touch views; the message code is ignored.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Two escape characters in the stored text are turned back into a space and a line
            // break before display.
            et.setText(content.replaceAll("\ub2e4"," ").replaceAll("\ube44","\n"));
            utils.disimissProgressDialog(pd);
        }
    };

    //停止播放
    public void stopVoice(){
        if(mediaPlayer!=null){
            mediaPlayer.stop();
        }
        isChanging=true;//使定时器线程停下来
    }

    //播放语音
    public void setVoice() {
        if(mediaPlayer!=null){
            // Transitions: 0 to 1 starts, 1 to 2 pauses and saves the position, 2 to 1 starts
            // again and seeks to the saved position.
            switch (state) {
                case 0:
                    state = 1;
                    isChanging=false;
                    image.setImageDrawable(getResources().getDrawable(R.mipmap.pauseicon));
                    if (mediaPlayer!=null) {
                        mediaPlayer.start();
                    }
                    break;
                case 1:
                    state = 2;
                    isChanging=true;
                    image.setImageDrawable(getResources().getDrawable(R.mipmap.playicon));
                    if (mediaPlayer!=null) {
                        mediaPlayer.pause();
                        time = mediaPlayer.getCurrentPosition();//记录暂停位置
                    }

                    break;
                case 2:
                    state = 1;
                    isChanging=false;
                    image.setImageDrawable(getResources().getDrawable(R.mipmap.pauseicon));
                    if (mediaPlayer!=null) {
                        mediaPlayer.start();
                        // The seek follows start and uses time, which a drag while paused may have
                        // moved; a saved time beyond the duration is not sought.
                        if(time<=mediaPlayer.getDuration()){
                            mediaPlayer.seekTo(time);
                        }
                    }
                    break;
            }
            // A new polling thread starts after each toggle; after a pause isChanging is already
            // true, so that thread ends without updating anything.
            new Thread(new SeekBarThread()).start();//SeekBar进度更新线程
        }else {
            // A null player means create failed in onCreate, so every tap only shows this toast.
            utils.setToast("播放失败，请退出重试！",context);
        }
    }

    class SeekBarThread implements Runnable {
        @Override
        public void run() {
            // Each pass sleeps 100 ms and then copies the position into the bar, so the bar moves
            // in roughly 100 ms steps.
            while (!isChanging) {
                if(mediaPlayer !=null) {
                    try {
                        Thread.sleep(100);// sleep 100ms
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The player may have been stopped or released during the sleep.
                    if (isChanging) {
                        break;
                    }
                    int progress = mediaPlayer.getCurrentPosition();
                    // Positions above the maximum are skipped; when an MP3 estimate is shorter
                    // than the real playback, the bar stays at its maximum.
                    if (progress <= seek.getMax()) {
                        seek.setProgress(progress);
                    }
                }
            }
        }
    }
    /**
     * A view click handler that only toggles playback through setVoice.
     */
    public void play(View view) {
        setVoice();
    }

    /**
     * 播放完毕监听器
     */
    public class completionlistener implements MediaPlayer.OnCompletionListener{
        @Override
        public void onCompletion(MediaPlayer player) {
            // Loop setting 0 restarts playback after 300 ms unless a stop, pause or drag has set
            // isChanging; setting 1 returns to the initial state.
            if(utils.getLoop(context)==0){//从头重新播放
                if(!isChanging){
                    // Sleeps the thread that delivers the completion callback.
                    delay(300);//延迟300毫秒
                    seek.setProgress(0);
                    // start on a completed player plays from the beginning, and the polling thread
                    // still running keeps moving the bar.
                    mediaPlayer.start();
                }

            }else if(utils.getLoop(context)==1){//停止，回到初始状态
                // With state 0 the next setVoice calls start, which plays the completed player
                // from the beginning again.
                state = 0;
                isChanging=true;
                image.setImageDrawable(getResources().getDrawable(R.mipmap.playicon));
            }
        }
    }
    /**
     * 延迟指定毫秒
     */
    private void delay(int ms){
        try {
            Thread.currentThread();
            Thread.sleep(ms);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    public  class seeklistener implements SeekBar.OnSeekBarChangeListener{
        @Override
        public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
            // Fires for both programmatic and user changes, so polling and dragging both refresh
            // the time label.
            timeView.setText(ShowTime(position)+"/"+totalTime);
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Ends polling during the drag so the thread does not overwrite the thumb position.
            isChanging=true;
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            timeView.setText(ShowTime(progress)+"/"+totalTime);
            if(mediaPlayer != null){
                // Only positions below the duration are sought; a drag to the very end changes the
                // label but not the player.
                if(progress < mediaPlayer.getDuration()){
                    mediaPlayer.seekTo(progress);
                    time = progress;//暂停中拖动后，继续播放从这里开始
                }
            }
            isChanging=false;
            // A fresh polling thread replaces the one that ended when the drag began.
            new Thread(new SeekBarThread()).start();//进度更新线程

        }
    }

    /**
     * 将时间毫秒长度转换成相应格式
     * @param total
     * @return
     */
    public String ShowTime(long total){
        Date date = null;
        SimpleDateFormat format = null;
        // 3,600,000 ms or more uses hours: 3,725,000 gives "01:02:05"; below that 125,000 gives
        // "02:05", with no hour field.
        if(total>60*60*1000||total==60*60*1000){
            format = new SimpleDateFormat("HH:mm:ss");
            //按GMT格式化时长，避免时区偏移
            format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            return format.format(total);
        }else{
            date = new Date(total);
            format = new SimpleDateFormat("mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            return format.format(date);
        }
    }
    /**
     * An empty package name leaves the intent without a component; otherwise it names that package
     * and class. The chooser is titled with the voice name.
     */
    public void share(String packagename,String className) {
        ComponentName componentName = new ComponentName(packagename, className);
        Intent mIntent = new Intent();
        if(!packagename.equals("")){
            mIntent.setComponent(componentName);
        }
        mIntent.setAction(Intent.ACTION_SEND);
        mIntent.setType("audio/*");
        mIntent.putExtra(Intent.EXTRA_STREAM, utils.getFileUri(this,new File(Constant.voicePath)));
        startActivity(Intent.createChooser(mIntent, Constant.voiceName));
    }
    /**
     * A playing voice is paused first; a view id not in the switch keeps the previous dialogVaule.
     */
    public void onClick(View view) {
        if(state==1){
            setVoice();
        }
        switch (view.getId()) {
            case R.id.linear1:
                dialogVaule = 0;
                break;
            case R.id.linear2:
                dialogVaule = 1;
                break;
            case R.id.linear3:
                dialogVaule = 2;
                break;
            case R.id.linear4:
                dialogVaule = 3;
                break;
            default:
                break;
        }
        // Positions 0 and 3 share to one package and 1 and 4 to another, each only if installed; 2
        // and 13 open the general chooser; 5 opens export help without closing; 6 to 10 only
        // resize the text, without storing it.
        localVoiceDialog dialog = new localVoiceDialog(localVoiceContentActivity.this, dialogVaule,R.style.dialog, new localVoiceDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int pos) {

                switch (pos) {
                    case 0:
                        //分享到微信好友
                        if(isAvilible(localVoiceContentActivity.this, "com.tencent.mm")){
                            utils.setToast("正在拉取分享页面...",localVoiceContentActivity.this);
                            share("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
                            dialog.dismiss();
                        }else {
                            // When the package is missing only a toast appears and the dialog
                            // stays open.
                            utils.setToast("您手机没有安装微信，无法分享！",localVoiceContentActivity.this);
                        }
                        break;
                    case 1:
                        //分享到QQ好友
                        if(isAvilible(localVoiceContentActivity.this, "com.tencent.mobileqq")){
                            utils.setToast("正在拉取分享页面...",localVoiceContentActivity.this);
                            share("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");
                            dialog.dismiss();
                        }else {
                            utils.setToast("您手机没有安装QQ，无法分享！",localVoiceContentActivity.this);
                        }
                        break;
                    case 2:
                        //系统分享
                        utils.setToast("正在拉取分享页面...",localVoiceContentActivity.this);
                        share("","");
                        dialog.dismiss();
                        break;
                    case 3:
                        //导出微信好友
                        if(isAvilible(localVoiceContentActivity.this, "com.tencent.mm")){
                            utils.setToast("正在拉取导出页面...",localVoiceContentActivity.this);
                            share("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
                            dialog.dismiss();
                        }else {
                            utils.setToast("您手机没有安装微信，无法分享！",localVoiceContentActivity.this);
                        }
                        break;
                    case 4:
                        //导出QQ好友
                        if(isAvilible(localVoiceContentActivity.this, "com.tencent.mobileqq")){
                            utils.setToast("正在拉取导出页面...",localVoiceContentActivity.this);
                            share("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");
                            dialog.dismiss();
                        }else {
                            utils.setToast("您手机没有安装QQ，无法分享！",localVoiceContentActivity.this);
                        }
                        break;
                    case 5:
                        //导出帮助
                        startActivity(new Intent(localVoiceContentActivity.this,exportHelpActivity.class));
                        break;
                    case 6:
                        //极小号
                        et.setTextSize(13);
                        break;
                    case 7:
                        //小号
                        et.setTextSize(15);
                        break;
                    case 8:
                        //中号
                        et.setTextSize(18);
                        break;
                    case 9:
                        //大号
                        et.setTextSize(23);
                        break;
                    case 10:
                        //超大号
                        et.setTextSize(28);
                        break;
                    case 13:
                        //分享文件
                        share("","");
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }

            }
        });
        dialog.show();
    }
    /**
     * 判断是否安装目标应用
     */
    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < packageInfos.size(); i++) {
            if(packageInfos.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }
    //复制文本
    public void copy(View view) {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
        // Copies whatever the view shows, including the lost-text message when no file was found.
        clip.setText(et.getText().toString());
        utils.setToast("复制成功！",this);
    }

    /**
     * Stops playback and closes; onDestroy then releases the player.
     */
    public void goBack(View view) {
        stopVoice();
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Whichever way the screen is left, the progress thread ends and the player is freed.
        stopVoice();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Only an ad that actually loaded is destroyed.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled; it stops playback and closes the screen;
        // onDestroy releases the player.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            stopVoice();
            finish();
            return false;
        }
        // Other keys and repeated back events keep the default behaviour.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * MP3格式语音时间长度提取
     * @param path
     * @return
     */
    public int getRingDuring(String path) {
        MP3File f = null;
        try {
            f = new MP3File(path);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TagException e) {
            e.printStackTrace();
        } catch (ReadOnlyFileException e) {
            e.printStackTrace();
        } catch (InvalidAudioFrameException e) {
            e.printStackTrace();
        }

        // A file that can't be read or parsed takes the player's length, or 0 without a player.
        if (f == null) {
            return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
        }
        MP3AudioHeader audioHeader = (MP3AudioHeader)f.getAudioHeader();
        // The rate as a number: a variable-rate file's getBitRate text starts with "~".
        int rate = (int) audioHeader.getBitRateAsNumber();
        // A rate of 128 uses the fixed divisor 42600 and others use kbps × 1000: 1,000,000 bytes
        // at 192 gives 8,192,000,000 / 192,000 = 42,666 ms, while at 128 it gives 8,192,000,000 /
        // 42,600 = 192,300 ms.
        if(rate==128){
            rate = 42600;
        }else {
            rate = rate*1000;
        }
        Log.i("dtdt",audioHeader.getBitRate()+"--");
        // The product is computed in long and narrowed to int only after the division.
        return (int)(getFileLength(path)*8*1024/rate);
    }
    /**
     * 获取文件长度(字节)
     * @param path
     * @return
     */
    public static long getFileLength(String path){
        long size = 0;
        File file = new File(path);
        if(file != null && file.exists() && file.isFile()){
            size = file.length();
        }else{
            Log.e("getFileSize", "file doesn't exist or is not a file");
        }
        return size;
    }
}
