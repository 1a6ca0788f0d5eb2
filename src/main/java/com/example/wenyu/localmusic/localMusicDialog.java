/*
 * Bottom-anchored dialog for trimming one mp3. A two-thumb seek bar picks a start and an end in
 * whole seconds, the play button previews that range through MusicPlayer, and the confirm button
 * cuts the range into a new file under Constant.cutPath. The cut and its conversion to a pcm file
 * run on a worker thread, which reports to the handler with what 0 for success, 1 for a failed
 * decode and 2 for a failed clip. On success the handler records the new file as the chosen music
 * in Constant and ttsConstant and finishes the owning activity. The seek bar callback, the preview
 * and the worker share minRule, maxRule and second.
 */
package com.example.wenyu.localmusic;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.ttsConstant;
import com.example.wenyu.utils;

public class localMusicDialog extends Dialog implements View.OnClickListener {

    // 声明类级变量
    public ProgressDialog pd;
    /**
     * Start and end of the selected range in seconds; second is their difference and becomes part
     * of the output file name.
     */
    public long minRule = 0, maxRule = 0;
    public String outputPath = "";
    public long second = 0;
    /**
     * Counter that setSuffix prefixes to a name that already exists; it is reset to 0 before each
     * cut.
     */
    public int pNum = 0;
    public String suffix = "";
    public TextView name, time, text1, text2, play;
    public DoubleSlideSeekBar doubleSlideSeekBar;
    public Activity context;
    public String musicName, path;
    public long duration;

    public OnCloseListener listener;
    /**
     * Created with the no-argument constructor when the dialog is built on the UI thread, so
     * messages from the worker or the decode callbacks are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Constant.isMusic = true;
                // suffix holds the final file name, so "(30秒)Song.mp3" becomes the name
                // "(30秒)Song"; the pcm path derived here matches the one the converter was given.
                Constant.musicName = suffix.replace(".mp3", "");
                Constant.musicPath = outputPath;
                ttsConstant.musiceName = suffix.replace(".mp3", "");
                ttsConstant.musicePcmPath = outputPath.replace(".mp3", ".pcm").replace(".Mp3", ".pcm").replace(".MP3", ".pcm");
                utils.setToast("剪辑成功！", context);
                pd.dismiss();
                context.finish();
            } else if (msg.what == 1) {
                pd.dismiss();
                utils.setToast("剪辑失败，请尝试另一首!", context);
            } else if (msg.what == 2) {
                pd.dismiss();
                utils.setToast("剪辑失败，请尝试另一首！", context);
            } else if (msg.what == 3) {
            } else {
            }
        }
    };

    public localMusicDialog(Activity context, String musicName, String path, long duration, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.listener = listener;
        this.context = context;
        this.musicName = musicName;
        this.path = path;
        this.duration = duration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_local_music);
        // 获取布局中的控件
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        play = findViewById(R.id.play);
        doubleSlideSeekBar = findViewById(R.id.doubleSlideSeekBar);
        pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        // 对话框以外布局是否可以取消
        setCanceledOnTouchOutside(false);
        // 对话框是否可以取消
        setCancelable(false);
        // 获取窗口对象
        Window window = getWindow();
        // 设置窗口从底部弹出
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            // 获取窗口布局对象
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            // Setting y to the full height of the host's root view pushes the window to the bottom
            // of the screen.
            params.y = context.getWindow().getDecorView().getRootView().getHeight();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(params);
        }
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        play.setOnClickListener(this);
        // The range starts as the whole track, from 0 to duration/1000 seconds: 215000 ms gives
        // 215.
        maxRule = duration / 1000;
        second = maxRule - minRule;
        doubleSlideSeekBar.setBigValue((int) maxRule);
        doubleSlideSeekBar.setBigRange((int) maxRule);
        doubleSlideSeekBar.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float min, float max) {
                // The float thumb positions are truncated to whole seconds.
                minRule = (long) min;
                maxRule = (long) max;
                second = maxRule - minRule;
                time.setText("已截取" + second + "秒");
            }
        });
        name.setText(musicName);
    }

    public void setSuffix(String fileName) {
        String output = "";
        String show = "";
        if (pNum == 0) {
            // The bare name is tried first; after a clash the counter is prefixed, so
            // "(30秒)Song.mp3" becomes "1(30秒)Song.mp3", then "2(30秒)Song.mp3", until no file
            // exists at that path.
            output = Constant.cutPath + fileName;
            show = fileName;
        } else {
            show = pNum + fileName;
            output = Constant.cutPath + show;
        }
        // Recurses once for each existing file, leaving suffix as the first free name.
        if (utils.isFileExist(output, false)) {
            pNum += 1;
            setSuffix(fileName);
        } else {
            suffix = show;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, int confirm);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play:
                // Both bounds are converted from seconds to milliseconds before they are handed to
                // MusicPlayer.
                MusicPlayer.endProgress = maxRule * 1000;
                MusicPlayer.play(context, path, (int) minRule * 1000);
                MusicPlayer.handler.post(MusicPlayer.run);
                break;
            case R.id.text1:
                // Cancel resets the player before closing, which ends any preview.
                MusicPlayer.reset();
                this.dismiss();
                break;
            case R.id.text2:
                // The counter restarts for each cut and the player is reset. The dialog closes
                // while the progress dialog stays up until the handler dismisses it.
                pNum = 0;
                MusicPlayer.reset();
                this.dismiss();
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage("正在剪辑中...\n提示：剪辑成功后，历史剪辑会有记录");
                pd.show();
                // 启动子线程
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Spaces and newlines are removed from the track name before it becomes
                        // part of the file name.
                        musicName = musicName.replace(" ", "").replace("\n", "");
                        suffix = "(" + second + "秒)" + musicName + ".mp3";
                        setSuffix(suffix);
                        outputPath = Constant.cutPath + suffix;
                        // The clip bounds are passed in milliseconds. Only a successful clip is
                        // converted, and the pcm file goes next to the mp3 under the same name.
                        if (utils.clipMp3(path, outputPath, minRule * 1000, maxRule * 1000)) {
                            // 将对应的MP3文件转换为pcm文件
                            mp3Topcm.getInstance().convertMusicFileToPcmFile(outputPath, outputPath.replace(".mp3", ".pcm"),
                                    new DecodeOperateInterface() {
                                        @Override
                                        public void decodeSuccess() {
                                            handler.sendEmptyMessage(0);
                                        }

                                        @Override
                                        public void decodeFail() {
                                            handler.sendEmptyMessage(1);
                                        }

                                        @Override
                                        public void updateDecodeProgress(int progress) {
                                        }
                                    });
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }
                }.start();
                break;
        }
    }
}
