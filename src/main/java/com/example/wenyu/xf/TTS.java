/*
 * Runs a text-to-speech screen: the user edits text, plays it through a cloud speech synthesizer
 * with optional looping background music, and can save a spoken copy downloaded from an HTTP
 * synthesis service. Playback follows the state field (0 idle, 1 speaking, 2 paused), which
 * setPlay advances and stopTTS and the synthesizer's completion callback reset. Worker threads and
 * SDK callbacks hand UI work back through handlers. mHandler drives the elapsed-time Chronometer,
 * shows and hides the progress dialog pd, and opens the next screen. voiceHandler wraps the save
 * download, and zmHandler converts a PCM file into WAV or MP3. Text, the chosen music and the
 * voice selection are shared with other screens through static fields of Constant and constant.
 */
package com.example.wenyu.xf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.ty.mp3encoder.jni.Mp3Encoder;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.ttsUtils;
import com.example.wenyu.localmusic.cutMusicActivity;
import com.example.wenyu.localmusic.localMusicActivity;
import com.example.wenyu.mixMusic;
import com.example.wenyu.success;
import com.example.wenyu.utils;
import com.example.wenyu.wzs.SelectDialog;
import com.example.wenyu.wzs.installDialog;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.mj.permission.DynamicPermissionEmitter;
import com.mj.permission.DynamicPermissionEntity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TTS extends AppCompatActivity {

    public Activity context;
    public ProgressDialog dialog;
    public LinearLayout bottomLinear;
    public TTNativeExpressAd mTTAd;
    public TTAdNative mTTAdNative;
    /**
     * Guards stopTTS: while true, stopTTS returns at once without touching playback state.
     */
    public boolean isTTS = true;
    MediaPlayer mediaPlayer;
    /**
     * Message 0 creates and shows a fresh non-cancelable dialog and message 1 dismisses it, so 1
     * must follow a 0 or dialog is still null.
     */
    public Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                dialog = new ProgressDialog(context);
                dialog.setTitle("正在保存...");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else if (msg.what == 1) {
                dialog.dismiss();
            }
        }
    };
    public TextToSpeech mTextToSpeech;
    public ImageView image;
    /**
     * Text sizes chosen by index 0–4. The stored preference in onCreate and the five entries of
     * the font dialog both index into this array.
     */
    public int[] fontSizes = {13, 15, 18, 23, 28};
    public TextView zishu, ZhoBoTextView, baocunView;
    public TextView tdnTextView;
    public TextView hideText;
    public TextView stopMiaoShuText;
    /**
     * 0 for normal voice, 1 for the mode picked in guaiyin. It selects the synthesis sample rate
     * in getSpeechSetting and blocks adding music in addmusic.
     */
    public int isRate = 0;
    public Boolean isHide = false;
    public LinearLayout tingdunLinear;
    /**
     * Read by the synthesizer's onCompleted to choose between continuing to a save or conversion
     * step and just resetting the play button. setPlay clears it before each playback.
     */
    public boolean isBaoCun = false;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                new Thread() {
                    @Override
                    public void run() {
                    }
                }.start();
            }
        }
    };
    /**
     * Playback state for the play button: 0 idle, 1 speaking, 2 paused.
     */
    public int state = 0;
    public ProgressDialog pd;
    public SpeechSynthesizer mTts = null;
    public ProgressDialog jjpd;
    public Chronometer timer;
    public MediaPlayer musicPlayer = null;
    public int count = 0;
    /**
     * Milliseconds shown on the timer when it was last paused, used to continue the count on
     * resume.
     */
    public long rangeTime = 0;
    /**
     * Runs timer, dialog and navigation steps on the main thread so worker threads and SDK
     * callbacks can request them by message number.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Restart counting from zero.
                case 0:
                    timer.setBase(SystemClock.elapsedRealtime());
                    timer.start();
                    break;
                // Resume: moving the base back by rangeTime keeps the shown time. For example,
                // after a pause at 30 s, rangeTime is 30000 and the base becomes now minus 30000,
                // so the display continues from 00:30.
                case 1:
                    timer.setBase(SystemClock.elapsedRealtime() - rangeTime);
                    timer.start();
                    break;
                // Pause: records how far the timer had run before stopping it.
                case 2:
                    rangeTime = SystemClock.elapsedRealtime() - timer.getBase();
                    timer.stop();
                    break;
                case 3:
                    if (timer != null) {
                        timer.stop();
                    }
                    count = 0;
                    break;
                // pdText must be set before this message is sent, because it is read here as the
                // spinner's message.
                case 4:
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setMessage(pdText);
                    pd.show();
                    break;
                // Hands the current text to the mixing screen through Constant.content, then
                // closes this screen.
                case 5:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Constant.content = et.getText().toString();
                    startActivity(new Intent(context, mixMusic.class));
                    finish();

                    break;
                // Conversion finished: close the spinner, open the success screen and finish this
                // one.
                case 6:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    startActivity(new Intent(context, success.class));
                    finish();
                    break;
                case 7:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
                // Messages 8 and 9 show and hide jjpd, and do nothing while it is null.
                case 8:
                    if (jjpd != null) {
                        jjpd.show();
                    }
                    break;
                case 9:
                    if (jjpd != null) {
                        jjpd.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Message shown by the spinner when mHandler gets message 4.
     */
    public String pdText = "";
    public Callback.Cancelable cancelable;
    public String voiceName = "";
    /**
     * Message 1 closes the spinner and asks for an output format. Both choices read the PCM file
     * hb.pcm under Constant.mixPath and write the result to Constant.homePath, named by voiceName.
     */
    public Handler zmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (pd != null) {
                    pd.dismiss();
                }
                new installDialog(context, 1, R.style.dialog, new installDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int which, EditText editText) {
                        // Choice 2 builds a WAV file. The conversion runs on a worker thread, and
                        // the spinner is released by message 6 when it ends.
                        if (which == 2) {
                            dialog.dismiss();
                            pdText = "正在转码中...";
                            mHandler.sendEmptyMessage(4);
                            new Thread() {
                                public void run() {
                                    utils.PcmToWav(Constant.mixPath + "hb.pcm", Constant.homePath + voiceName + ".wav");
                                    utils.updateVoice(context, Constant.homePath + voiceName + ".wav");
                                    utils.saveTXT(Constant.txtPath + voiceName + ".txt", et.getText().toString());

                                    try {
                                        // The pause delays message 6, so the success screen opens
                                        // about 400 ms after the files are written.
                                        Thread.sleep(400);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    mHandler.sendEmptyMessage(6);
                                }
                            }.start();

                        } else if (which == 3) {
                            dialog.dismiss();
                            pdText = "正在转码中...";
                            mHandler.sendEmptyMessage(4);
                            new Thread() {
                                public void run() {

                                    Mp3Encoder mp3Encoder = new Mp3Encoder();
                                    // The encoder is given the PCM input, the argument values
                                    // shown and the .mp3 output path. A negative init result skips
                                    // encoding, but the MP3 path is still passed to updateVoice
                                    // and the text is still saved.
                                    int initCode = mp3Encoder.init(Constant.mixPath + "hb.pcm", 1, 16 * 14 * 1024, 48000, Constant.homePath + voiceName + ".mp3");
                                    if (initCode >= 0) {
                                        mp3Encoder.encode();
                                        mp3Encoder.destory();
                                    }
                                    utils.updateVoice(context, Constant.homePath + voiceName + ".mp3");
                                    utils.saveTXT(Constant.txtPath + voiceName + ".txt", et.getText().toString());

                                    mHandler.sendEmptyMessage(6);
                                }
                            }.start();

                        }
                    }
                }).show();
            }
        }
    };
    public EditText et;
    /**
     * Only onCompleted acts, and it runs when synthesis ends with or without an error.
     */
    public SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            isSpeech = false;
            if (speechError == null) {
                // Save flow: with music chosen, the text goes on to the mixing screen (message 5);
                // otherwise the PCM is offered for conversion (zmHandler message 1).
                if (isBaoCun) {

                    if (Constant.isMusic) {
                        mHandler.sendEmptyMessage(5);
                    } else {
                        zmHandler.sendEmptyMessage(1);
                    }


                } else {
                    // Plain playback ended: return to idle, show the play icon, stop the timer and
                    // the music.
                    state = 0;
                    image.setImageDrawable(getResources().getDrawable(R.drawable.wuxian_play));
                    stopTimer();
                    if (Constant.isMusic) {
                        stopMusic();
                    }
                    Toast.makeText(TTS.this, "播放完成", Toast.LENGTH_SHORT).show();
                }
            } else {
                // On error, playback is stopped, any spinner is dismissed and the SDK's error
                // description is shown.
                stopTTS();
                mHandler.sendEmptyMessage(7);
                Toast.makeText(TTS.this, speechError.getErrorDescription(), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A non-success code is only reported. mTts stays as created, so later calls still go
            // to it.
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(TTS.this, "初始化失败,错误码：" + code, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Saves the spoken text by downloading it from the synthesis service rather than from the
     * local synthesizer. Text longer than 500 characters is refused, as is any call made while
     * storage permission is missing.
     */
    public void save(View view) {
        if (et.getText().toString().length() > 500) {
            utils.setToast("不能超过500字，请删减再重新试一下！", context);
            return;
        }
        if (!isOpenPermission()) {
            return;
        }

        // The voice, speed and volume are fixed in the query. Only the text varies, and it is
        // URL-encoded so spaces and non-ASCII characters survive.
        String path_download = Constant.ttsServer + "/runtime/v1/synthesize?voiceId=smjief&speed=0.9&volume=50&text="
                + Uri.encode(et.getText().toString());
        // The file name is built from the current time, so saves a second or more apart get
        // different names.
        voiceName = "语音" + getDate();

        download(path_download, Environment.getExternalStorageDirectory() + "/1免费文字转语音/" + voiceName + ".mp3");
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss, then turns spaces, colons and hyphens into
     * underscores. The result has the shape yyyy_MM_dd_HH_mm_ss and can be used in a file name.
     */
    public String getDate() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置输出格式
        String date = sDateFormat.format(new Date(System.currentTimeMillis())); // 把时间转换为字符串
        date = date.replace(" ", "_");
        date = date.replace(":", "_");
        date = date.replace("-", "_");

        return date;
    }

    /**
     * Downloads url into the file at path with the xUtils HTTP client. The handle is kept in
     * cancelable, and voiceHandler shows progress from start to finish.
     */
    public void download(String url, String path) {
        File file = new File(path);
        try {
            // The empty file is created first. A failure is only printed, and the download still
            // goes ahead.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(url);
        // With auto-rename off, the result lands exactly at path. Auto-resume continues a partial
        // file.
        params.setSaveFilePath(path);
        params.setAutoRename(false);//如果指向文件已经存在时是否自动重命名
        params.setAutoResume(true);//不设置每次点击下载都会重新下载
        params.setExecutor(new PriorityExecutor(2, true));
        params.setCancelFast(true);
        cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                System.out.println("等待下载onWaiting");
            }

            @Override
            public void onStarted() {
                // Opens the "saving" dialog when the transfer begins.
                voiceHandler.sendEmptyMessage(0);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(File result) {


                // The matching .txt copy of the text is written off the main thread. The toast and
                // the dialog dismissal do not wait for it.
                new Thread() {
                    public void run() {


                        utils.saveTXT(Constant.txtPath + voiceName + ".txt", et.getText().toString());

                    }
                }.start();

                utils.setToast("保存成功！", context);
                voiceHandler.sendEmptyMessage(1);
            }

            // Errors and cancellation are both reported the same way and close the dialog.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                utils.setToast("失败，请重新试一下！", context);
                voiceHandler.sendEmptyMessage(1);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                utils.setToast("失败，请重新试一下！", context);
                voiceHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Returns true only when write-storage permission is already held. Otherwise it returns false
     * at once and shows a dialog asynchronously, so the user must repeat the action after
     * granting.
     */
    public boolean isOpenPermission() {
        boolean isHadPermission = true;
        if (!utils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            isHadPermission = false;
            // A stored value of 0 means the permission has not been requested this way yet, so it
            // can be asked for in-app. Any other value sends the user to the system settings page.
            int num = ttsUtils.getPermissionWrite(context);
            if (num == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("温馨提示：");
                builder.setMessage("需要储存权限，才能保存语音文件到手机！");
                builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DynamicPermissionEmitter permissionEmitter = new DynamicPermissionEmitter(TTS.this);
                        permissionEmitter.emitterPermission(new DynamicPermissionEmitter.ApplyPermissionsCallback() {
                            @Override
                            public void applyPermissionResult(Map<String, DynamicPermissionEntity> resultMap) {
                                DynamicPermissionEntity storagePermission = resultMap.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                // When granted, the app's folders are created right away.
                                if (storagePermission.isGranted()) {
                                    createDirs();
                                } else {
                                    // Both branches of a refusal store 1, so the next attempt
                                    // takes the settings-page route.
                                    if (storagePermission.shouldShowRequestPermissionRationable()) {
                                        ttsUtils.setPermissionWrite(1, context);

                                    } else {

                                        ttsUtils.setPermissionWrite(1, context);
                                    }
                                }
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            } else {
                // In-app requests are no longer used here. The button opens this app's details
                // page in system settings.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("温馨提示：");
                builder.setMessage("需要储存权限，才能保存语音文件到手机，请到权限管理里打开储存权限！");
                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        mIntent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(mIntent);

                    }

                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }


        }

        return isHadPermission;
    }

    /**
     * Streams url into a new MediaPlayer, releasing any previous one first so only one preview
     * plays at a time.
     */
    private void playOnlineSound(String url) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer(); //实例化MediaPlayer对象
            mediaPlayer.setDataSource(url);
            // Preparation is asynchronous, and the prepared listener starts playback when
            // buffering is done.
            mediaPlayer.prepareAsync(); //进行缓冲
            //监听缓冲是否完成
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();  //开始播放音频资源
                }
            });
            //监听音频是否播放完成
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) //回收mp
                        mp.release();
                }
            });
            // Returning false makes the platform call the completion listener after an error, and
            // that listener releases the player.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
        } catch (IOException e) {
            utils.setToast("失败，请重新试一下！", context);
        }
    }

    public TextView musicText;

    /**
     * Previews the text through the online service. Empty text and text over 500 characters are
     * refused.
     */
    public void bofang(View view) {
        if (et.getText().toString().length() > 500) {
            utils.setToast("不能超过500字，请删减再重新试一下！", context);
            return;

        }
        if (et.getText().toString().equals("")) {
            utils.setToast("请填写文字！", context);
            return;

        }
        utils.setToast("正在加载中...", context);
        String path_download = Constant.ttsServer + "/runtime/v1/synthesize?voiceId=smjief&speed=0.9&volume=50&text=";
        String explain_text = et.getText().toString();
        // Text of 121 or 122 characters is sent whole. From 123 characters on, only the first 120
        // are sent.
        if (explain_text.length() > 122) {
            explain_text = explain_text.substring(0, 120);
        }
        playOnlineSound(path_download + Uri.encode(explain_text));

    }

    /**
     * Play button. From idle it validates the text and starts synthesis; from speaking it pauses,
     * and from paused it resumes. The timer and any music follow the same transition.
     */
    public void setPlay(View view) {

        isBaoCun = false;
        switch (state) {
            case 0:
                // The checks run in order: the synthesizer must exist, and the text must be at
                // most 4000 characters, not empty, and hold at least one letter, digit or Chinese
                // character.
                if (mTts == null) {
                    Toast.makeText(this, "播放失败,请尝试退出应用再打开，或者联系我们！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et.getText().toString().length() > 4000) {
                    Toast.makeText(this, "不准超过4000字！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入文字！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, "!!!" is rejected and "a!" passes.
                if (!isLetterDigit(et.getText().toString())) {
                    Toast.makeText(this, "不能只输入纯符号，请输入中文、数字、字母！", Toast.LENGTH_SHORT).show();
                    return;
                }
                mHandler.sendEmptyMessage(8);
                int code = mTts.startSpeaking(getSpeechSetting(), mTtsListener);
                mHandler.sendEmptyMessage(9);
                // Only a success code moves to state 1. Every other code keeps isSpeech false and
                // leaves state at 0.
                if (code == ErrorCode.SUCCESS) {
                    isSpeech = true;
                    state = 1;
                    image.setImageDrawable(getResources().getDrawable(R.drawable.wuxian_pause));
                    startTimer();
                    if (Constant.isMusic) {
                        startMusic();
                    }
                } else if (code == 20001) {
                    // The toasts name these codes as no network, timeout and network failure.
                    // Codes 11200 and 11201 get the voice-removed and daily-limit messages, and
                    // anything else is shown with its number.
                    isSpeech = false;
                    Toast.makeText(this, "无网络连接！", Toast.LENGTH_SHORT).show();
                } else if (code == 20002) {
                    isSpeech = false;
                    Toast.makeText(this, "网络连接超时！", Toast.LENGTH_SHORT).show();
                } else if (code == 20003) {
                    isSpeech = false;
                    Toast.makeText(this, "网络连接发生异常！", Toast.LENGTH_SHORT).show();
                } else if (code == 11200) {
                    isSpeech = false;
                    Toast.makeText(this, "这发音人已下架，请使用其他发音人！", Toast.LENGTH_SHORT).show();
                } else if (code == 11201) {
                    isSpeech = false;
                    CommomDialog dialog = new CommomDialog(TTS.this, R.style.dialog, "", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setTitle("这个功能今天访问次数已达到上限。\n解决办法：\n1.明天再来使用").show();

                } else {
                    isSpeech = false;
                    Toast.makeText(this, "未知错误，错误代码：" + code, Toast.LENGTH_SHORT).show();
                }

                break;
            // Pause speech, timer and music together and show the play icon.
            case 1:
                state = 2;
                mTts.pauseSpeaking();
                image.setImageDrawable(getResources().getDrawable(R.drawable.wuxian_play));
                pauseTimer();
                if (Constant.isMusic) {
                    pauseMusic();
                }
                break;
            // Resume speech, timer and music together and show the pause icon.
            case 2:
                state = 1;
                mTts.resumeSpeaking();
                image.setImageDrawable(getResources().getDrawable(R.drawable.wuxian_pause));
                resumeTimer();
                if (Constant.isMusic) {
                    resumeMusic();
                }
                break;
            default:
                break;

        }
    }

    /**
     * The timer helpers only post messages, so they can be called from any thread, and mHandler
     * applies them in order.
     */
    public void startTimer() {
        //让Timer重新走
        mHandler.sendEmptyMessage(0);
    }

    public void resumeTimer() {
        mHandler.sendEmptyMessage(1);
    }

    public void pauseTimer() {
        mHandler.sendEmptyMessage(2);
    }

    public void stopTimer() {
        mHandler.sendEmptyMessage(3);
    }


    /**
     * Starts the music chosen in Constant.musicPath at low volume under the speech.
     */
    public void startMusic() {
        if (Constant.musicPath.equals("")) {
            return;
        }
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        // An empty musicPath leaves musicPlayer unchanged; a URI that create cannot open leaves
        // musicPlayer null. Either way speech plays without music.
        musicPlayer = MediaPlayer.create(this, Uri.parse(Constant.musicPath));
        if (musicPlayer == null) {
            return;
        }
        musicPlayer.setVolume(0.2f, 0.2f);
        // The completion listener starts musicPlayer again, so the music loops until stopMusic is
        // called.
        musicPlayer.setOnCompletionListener(new completionlistener());
        musicPlayer.start();
    }

    /**
     * The music helpers return quietly when no music player was created.
     */
    public void pauseMusic() {
        if (musicPlayer == null) {
            return;
        }
        musicPlayer.pause();
    }

    public void resumeMusic() {
        if (musicPlayer == null) {
            return;
        }
        musicPlayer.start();
        // Playback restarts first, then seeks to the position it reports.
        musicPlayer.seekTo(musicPlayer.getCurrentPosition());
    }

    /**
     * Stops without releasing. startMusic releases the old player before it creates a new one, and
     * onDestroy releases the last one.
     */
    public void stopMusic() {
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    /**
     * Returns playback to idle: state 0, play icon, stopped timer, stopped synthesizer and stopped
     * music. isTTS suppresses it while true.
     */
    public void stopTTS() {
        if (isTTS) {
            return;
        }
        isSpeech = false;
        state = 0;
        image.setImageDrawable(getResources().getDrawable(R.drawable.wuxian_play));
        stopTimer();
        if (mTts != null)
            mTts.stopSpeaking();
        if (Constant.isMusic) {
            stopMusic();
        }
    }

    /**
     * Restarts the shared musicPlayer field, not the mp argument, each time a pass through the
     * track ends.
     */
    public class completionlistener implements MediaPlayer.OnCompletionListener {

        @Override

        public void onCompletion(MediaPlayer mp) {

            if (musicPlayer != null) {
                musicPlayer.start();
            }
        }
    }

    /**
     * Builds the text for the synthesizer and sets its parameters. It must run before
     * startSpeaking because it configures mTts as a side effect.
     */
    public String getSpeechSetting() {
        // The trimmed text is wrapped in speak tags, and the XML header names the GB2312 encoding,
        // which text_encoding also sets below.
        String text = "<?xml version='1.0' encoding='GB2312'?><speak>" + et.getText().toString().trim() + "</speak>";
        // For these six display names, pause markers become SSML break tags; for example "[2秒]"
        // becomes <break time="2s"/>.
        if (constant.zhuboText.equals("小宇") || constant.zhuboText.equals("小燕") || constant.zhuboText.equals("小琪") || constant.zhuboText.equals("小梅") || constant.zhuboText.equals("凯瑟琳")
                || constant.zhuboText.equals("亨利")) {
            text = text.replace("[0.5秒]", "<break time=\"500ms\" />").replace("[1秒]", "<break time= \"1s\" />")
                    .replace("[2秒]", "<break time=\"2s\"/>").replace("[3秒]", "<break time=\"3s\"/>");

        } else {
            // Other voices get inline pause codes in milliseconds; for example "[2秒]" becomes
            // "[p2000]".
            text = text.replace("[0.5秒]", "[p500]").replace("[1秒]", "[p1000]")
                    .replace("[2秒]", "[p2000]").replace("[3秒]", "[p3000]");

        }

        //穿件和设置参数
        mTts.setParameter(SpeechConstant.VOICE_NAME, getVaule());
        //合成速度
        mTts.setParameter(SpeechConstant.SPEED, utils.getSpeed(context) * 10 + "");
        //音量
        mTts.setParameter(SpeechConstant.VOLUME, utils.getVolume(context) * 10 + "");
        //音调
        mTts.setParameter(SpeechConstant.PITCH, utils.getPitch(context) * 10 + "");
        //合成配置
        //设置合成
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
        // The stored speed, volume and pitch are multiplied by 10 and set as strings; a stored 5
        // becomes "50". Output is raw PCM in cssml mode.
        mTts.setParameter(SpeechConstant.TTP, "cssml");
        mTts.setParameter("text_encoding", "GB2312");

        //设置语音合成音频格式
        mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");
        // In the mode picked in guaiyin, synthesis uses an 11025 Hz sample rate instead of 16000
        // Hz.
        if (isRate == 1) {
            mTts.setParameter("sample_rate", "11025");
        } else {
            mTts.setParameter("sample_rate", "16000");
        }

        return text;
    }


    /**
     * Returns true when the string has at least one digit, letter or Chinese character. An empty
     * string returns false, because the loop never runs, find fails and the regex needs at least
     * one character.
     */
    public static boolean isLetterDigit(String str) {

        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字

        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母


        // Matches the common CJK unified ideograph range.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        boolean isContainsChinese = matcher.find();


        for (int i = 0; i < str.length(); i++) {   //循环遍历字符串

            if (Character.isDigit(str.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符

                isDigit = true;
            }
            if (Character.isLetter(str.charAt(i))) {

                isLetter = true;         //用char包装类中的判断字母的方法判断每一个字符
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        boolean isRight = str.matches(regex);


        // A string matching the regex already contains a letter or digit, so the result follows
        // from the other three flags.
        return isDigit || isLetter || isRight || isContainsChinese;
    }

    /**
     * Raises the pause length shown in tdnTextView by one, up to 3. The view must hold an integer
     * or parseInt throws.
     */
    public void add(View view) {
        int num = Integer.parseInt(tdnTextView.getText().toString());
        num++;
        // At 3 an increase is ignored, so the value stays in 1–3 together with sub.
        if (num > 3) {

        } else {
            tdnTextView.setText(num + "");
            stopMiaoShuText.setText("停顿" + num + "秒");
        }

    }

    /**
     * Lowers the pause length by one, down to 1.
     */
    public void sub(View view) {
        int num = Integer.parseInt(tdnTextView.getText().toString());
        if (num > 1) {
            num--;
            tdnTextView.setText(num + "");
            stopMiaoShuText.setText("停顿" + num + "秒");
        }
    }

    /**
     * Inserts a marker such as "[2秒]", which getSpeechSetting later turns into a real pause.
     */
    public void stopMiaoShu(View view) {
        String num = tdnTextView.getText().toString();
        text_miao("[" + num + "秒]");
    }

    /**
     * Toggles the pause controls and the label that names the next action.
     */
    public void hideTingdun(View view) {
        if (isHide == true) {
            isHide = false;
            hideText.setText("隐藏停顿");
            tingdunLinear.setVisibility(View.VISIBLE);
        } else {
            isHide = true;
            hideText.setText("显示停顿");
            tingdunLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Inserts text at the cursor. With no cursor (negative) or the cursor at the end, it appends.
     * For example, with the cursor at 3 in "abcdef", inserting "[1秒]" gives "abc[1秒]def".
     */
    void text_miao(String text) {
        int start = et.getSelectionStart();   //获取光标所在位置
        Editable edit = et.getEditableText(); //获取EditText的文字
        if (start < 0 || start >= edit.length()) {
            edit.append(text);
        } else {
            edit.insert(start, text);           //光标所在位置插入文字
        }

    }

    public void zhubo(View view) {
        startActivity(new Intent(context, ZhuBo.class));
    }

    /**
     * Stops playback, then lets the user pick a text size.
     */
    public void ziti(View view) {
        stopTTS();
        new SelectDialog(context, 0, R.style.dialog, new SelectDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int position) {
                // Dialog positions 7–11 map to fontSizes[0]–fontSizes[4]. Any other position
                // changes nothing.
                if (position == 7) {
                    et.setTextSize(fontSizes[0]);
                } else if (position == 8) {
                    et.setTextSize(fontSizes[1]);
                } else if (position == 9) {
                    et.setTextSize(fontSizes[2]);
                } else if (position == 10) {
                    et.setTextSize(fontSizes[3]);
                } else if (position == 11) {
                    et.setTextSize(fontSizes[4]);
                }
            }
        }).show();
    }

    /**
     * Single-choice dialog that sets isRate. The current value marks the checked item.
     */
    public void guaiyin(View view) {
        stopTTS();
        final String[] items = {"关闭怪音模式", "开启怪音模式"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setSingleChoiceItems(items, isRate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        isRate = 0;
                        dialog.dismiss();
                        break;
                    case 1:
                        isRate = 1;
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }


    /**
     * Music can't be added while isRate is 1. Position 16 opens the local music picker, 17 the
     * cutting screen, and 18 turns music off.
     */
    public void addmusic(View view) {
        stopTTS();
        if (isRate == 1) {
            utils.setToast("开启了怪音模式不能添加音乐", context);
            return;
        }
        new SelectDialog(context, 1, R.style.dialog, new SelectDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int position) {
                if (position == 16) {
                    dialog.dismiss();
                    startActivity(new Intent(context, localMusicActivity.class));
                } else if (position == 17) {
                    dialog.dismiss();
                    startActivity(new Intent(context, cutMusicActivity.class));
                } else if (position == 18) {
                    // Turning music off only resets the flag and the label. The player is stopped
                    // by stopTTS above.
                    Constant.isMusic = false;
                    musicText.setText("添加音乐");
                    musicText.setTextColor(getResources().getColor(R.color.b));
                    dialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * Stops playback and shows the speed dialog. This screen does nothing with the chosen
     * position.
     */
    public void yusu(View view) {
        stopTTS();
        new SelectDialog(context, 3, R.style.dialog, new SelectDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int position) {
            }
        }).show();
    }

    /**
     * Clearing the text also fires the text watcher, which sets the count again.
     */
    public void detele(View view) {
        stopTTS();

        et.setText("");
        zishu.setText("0字");

    }

    public void goBack(View view) {
        finish();
    }


    /**
     * Creates the synthesizer, binds the views and restores the last text saved by onDestroy, or a
     * default sentence when none was saved.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts);
        context = this;
        // The result is stored even if initialization later fails. setPlay only checks that mTts
        // is not null.
        mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
        image = findViewById(R.id.image);

        mTextToSpeech = new TextToSpeech(TTS.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // stopTTS returns while isTTS is true, so the engine's answer clears it. Only an
                // answer that comes inside the constructor (mTextToSpeech still null) sets it, and
                // the line after the constructor clears it again.
                if (mTextToSpeech == null) {
                    isTTS = true;
                } else {
                    isTTS = false;
                }
            }
        });
        isTTS = false;
        image.setBackgroundResource(R.mipmap.kaishi);
        Constant.activityType = "TTS";
        Constant.kou = 1;

        baocunView = findViewById(R.id.baocun);
        pd = new ProgressDialog(this);
        timer = findViewById(R.id.timer);
        musicText = findViewById(R.id.musicText);
        zishu = findViewById(R.id.zishu);
        ZhoBoTextView = findViewById(R.id.ZhoBoTextView);
        tdnTextView = findViewById(R.id.tdnTextView);
        stopMiaoShuText = findViewById(R.id.stopMiaoShuText);
        tingdunLinear = findViewById(R.id.tingdunLinear);
        bottomLinear = findViewById(R.id.bottomLinear);
        hideText = findViewById(R.id.hideText);

        et = findViewById(R.id.et);
        // The stored size index must be 0–4 to fit fontSizes.
        et.setTextSize(fontSizes[utils.getZiti(this)]);
        et.addTextChangedListener(mTextWatcher);
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et.findFocus();
        et.invalidate();
        // Setting the text fires mTextWatcher, so the character count is right from the start.
        // isSpeech is still false, so playback is not stopped.
        et.setText(utils.getTTSContent(context));
        if (et.getText().toString().equals("")) {
            et.setText("你好，这是一款文字转语音软件");
        }
        // The save button and the folder creation in onResume are tied to one distribution channel
        // value.
        if (Constant.qudao.equals("huawei")) {
            baocunView.setVisibility(View.VISIBLE);
        } else {
            baocunView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the voice name and the music label, which other screens may have changed through
     * the static fields.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constant.qudao.equals("huawei")) {
            createDirs();
        }
        ZhoBoTextView.setText(constant.zhuboText);
        if (Constant.isMusic) {
            musicText.setText(Constant.musicName);
            musicText.setTextColor(getResources().getColor(R.color.b));
        }

    }

    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The sequence passed here is kept; afterTextChanged counts the text after the change.
            temp = s;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Any edit while speaking stops playback, so the spoken text never differs from the box.
        // The count always shows the current length.
        @Override
        public void afterTextChanged(Editable s) {
            if (isSpeech) {
                stopTTS();
                utils.setToast("您正在编辑中，将重新朗读！", context);
            }
            zishu.setText(s.length() + "字");
        }
    };
    /**
     * True from a successful startSpeaking until completion, an error or stopTTS. It decides
     * whether an edit stops playback.
     */
    public boolean isSpeech = false;

    /**
     * Saves the text for the next visit, clears the music choice and releases both players and the
     * platform TextToSpeech.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        utils.setTTSContent(et.getText().toString(),context);
        Constant.isMusic = false;
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mTextToSpeech != null) {
            mTextToSpeech.shutdown();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back-key press finishes the screen and consumes the event. Repeats fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the chosen display name in constant.zhuboText to the synthesizer's voice value. An
     * unknown name returns an empty string.
     */
    public String getVaule() {
        String value = "";
        if (constant.zhuboText.equals("小宇")) {
            value = "xiaoyu";
        } else if (constant.zhuboText.equals("小燕")) {
            value = "xiaoyan";
        } else if (constant.zhuboText.equals("小研")) {
            value = "vixy";
        } else if (constant.zhuboText.equals("小峰")) {
            value = "vixf";
        } else if (constant.zhuboText.equals("许久")) {
            value = "aisjiuxu";
        } else if (constant.zhuboText.equals("小萍")) {
            value = "aisxping";
        } else if (constant.zhuboText.equals("小筠")) {
            value = "aisjying";
        } else if (constant.zhuboText.equals("小宝")) {
            value = "aisbabyxu";
        } else if (constant.zhuboText.equals("小婧")) {
            value = "aisjinger";
        } else if (constant.zhuboText.equals("叶芳")) {
            value = "yefang";
        } else if (constant.zhuboText.equals("唐老鸭")) {
            value = "aisduck";
        } else if (constant.zhuboText.equals("小梦")) {
            value = "aisxmeng";
        } else if (constant.zhuboText.equals("小春")) {
            value = "aismengchun";
        } else if (constant.zhuboText.equals("许多")) {
            value = "aisduoxu";
        } else if (constant.zhuboText.equals("小丸子")) {
            value = "xiaowanzi";
        } else if (constant.zhuboText.equals("小琪")) {
            value = "xiaoqi";
        } else if (constant.zhuboText.equals("小梅")) {
            value = "xiaomei";
        } else if (constant.zhuboText.equals("晓琳")) {
            value = "xiaolin";
        } else if (constant.zhuboText.equals("小蓉")) {
            value = "xiaorong";
        } else if (constant.zhuboText.equals("小芸")) {
            value = "vixyun";
        } else if (constant.zhuboText.equals("小坤")) {
            value = "xiaokun";
        } else if (constant.zhuboText.equals("小强")) {
            value = "xiaoqiang";
        } else if (constant.zhuboText.equals("小莹")) {
            value = "vixying";
        } else if (constant.zhuboText.equals("蜡笔小新")) {
            value = "xiaoxin";
        } else if (constant.zhuboText.equals("楠楠")) {
            value = "nannan";
        } else if (constant.zhuboText.equals("老孙")) {
            value = "vils";
        } else if (constant.zhuboText.equals("凯瑟琳")) {
            value = "catherine";
        } else if (constant.zhuboText.equals("亨利")) {
            value = "henry";
        } else if (constant.zhuboText.equals("玛丽")) {
            value = "aismengchun";
        }

        return value;
    }

    /**
     * Creates the app's folder on external storage and seven subfolders under it through ttsUtils.
     */
    public void createDirs() {
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/", context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/more/", context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/txt/", context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/test/", context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/pcm/", context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/mix/", context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/cut/", context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/cached/", context);
    }
}
