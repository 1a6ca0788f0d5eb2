package com.example.wenyu.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.integral.integralActivity;
import com.example.wenyu.localmusic.DecodeOperateInterface;
import com.example.wenyu.localmusic.cutMusicActivity;
import com.example.wenyu.localmusic.localMusicActivity;
import com.example.wenyu.localmusic.mp3Topcm;
import com.example.wenyu.text.textActivity;
import com.example.wenyu.utils;
import com.example.wenyu.wzs.installDialog;
import com.example3.wenyu.WenBen;
import com.mj.permission.DynamicPermissionEmitter;
import com.mj.permission.DynamicPermissionEntity;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;

import jaygoo.library.converter.MP3Converter;

import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.TagException;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ttsContentActivity extends AppCompatActivity {

    public TextView langduTextView,saveTextView,musicTextView,zhuboTextView,tingdunTextView,tingdunNumber,tindunEnterTextView;

    public ImageView zhuboImageView,playImageView;

    public LinearLayout tingdunLinear,langduLayout,fa_yin_ren1;

    public SeekBar seek;

    /**
     * Loop condition of SeekBarThread: while false the thread keeps polling the player; stopping,
     * pausing, completion and seek-bar dragging set it to true so running pollers exit. It is
     * volatile because the pollers read it off the main thread.
     */
    public volatile boolean isChanging = false;
    /**
     * Playback position in milliseconds, captured when setVoice pauses and used to seek back when
     * it resumes from state 2.
     */
    public int time;

    public TextView timeTextView,zishuTextView;
    public EditText et;

    /**
     * Player state driven by setVoice: 0 means not started or finished, 1 playing, 2 paused.
     * Several buttons call setVoice when it is 1 so that opening a dialog pauses playback.
     */
    public int state=0;

    public String TAG="tts";

    /**
     * homePcmPath holds downloaded segments and intermediate PCM, savePath receives saved files,
     * and ttsPcmPath is the decoded speech PCM that mixingAudio reads.
     */
    public String homePcmPath,savePath,ttsPcmPath;

    /**
     * Handle of the most recent xUtils request; each download method overwrites it, so
     * quxiaoxiaozai can only cancel the latest request.
     */
    public org.xutils.common.Callback.Cancelable cancelable;//任务

    /**
     * While true, every progress callback of a running download cancels it through quxiaoxiaozai.
     */
    public boolean isCancel=false;

    public MediaPlayer mediaPlayer;

    public ttsContentDialog td;

    /**
     * Base file name entered in the save dialog; saveHandler appends .mp3 or .wav and places it
     * under savePath.
     */
    public String saveVoiceName="";

    /**
     * Speech gain in percent applied in mixingAudio.
     */
    public int volume1 = 100;

    /**
     * Music gain in percent; mixingAudio overwrites it from ttsConstant.musiceVolume before
     * mixing.
     */
    public int volume2 = 10;

    public String LOG_TAG = "mix";

    /**
     * Scratch values for one sample pair in mixingAudio: signed 16-bit speech and music samples,
     * and their sum held as int so it can be clamped before narrowing.
     */
    public short speechSample = 0, musicSample = 0;

    public int mixSample;

    public LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>(16);

    /**
     * Mixed PCM buffer built by mixingAudio; it is exactly as long as the speech PCM.
     */
    public byte[] audioData3;

    /**
     * True when the current synthesis was started for saving (play(true)), false for plain
     * playback; the handlers read it to choose between building a player and saving, and cache
     * results only when it is false.
     */
    public boolean isSave=false;

    public ProgressDialog dialog;

    public Activity context;

    public String voicePath;

    public boolean isZhijieTtsmp3=false,isZhijieTtspcm=false;

    /**
     * Formatted total duration shown after the slash in timeTextView; the seek listener reuses it
     * on every progress change.
     */
    public String totalTime;

    public String ttsPcmName="tts.pcm";

    public String dialogTitle="加载中...";

    public TTAdNative mTTAdNative;
    public TTNativeExpressAd mTTAd;
    public TTFullScreenVideoAd mttFullVideoAd;


    /**
     * Parallel arrays indexed by the stored speaker index from ttsUtils.getZhuboVaule: display
     * name, the voiceId sent to the server, and the avatar image. All three must keep the same
     * length and order.
     */
    public String[] zhuboNameArray={"小乐","小杰","小丫","小青","小华","小芳","小丽"};
    public String[] idArray={"qiumum","yukaim_all","luyaof","jjingf","jlshim","smjief","gqlanf"};
    public int[] zhuboImageArray={R.mipmap.zhubov1,R.mipmap.zhubov2,R.mipmap.zhubov3,R.mipmap.zhubov4,R.mipmap.zhubov5,R.mipmap.zhubov6,R.mipmap.zhubov7};

    /**
     * Editor text sizes indexed by the stored font choice from utils.getZiti.
     */
    public int[] zitiArray={13,15,18,23,28};

    /**
     * Name typed in the save dialog; voiceHandler message 5 also uses it for the .txt copy of the
     * text.
     */
    public String voiceName="";

    public String homeTestPath="";

    /**
     * Pause markers the user can insert; the marker at index i stands for i+1 seconds.
     * tingdunClick builds exactly this format.
     */
    public String[] pauseMarkers={"[#1秒]","[#2秒]","[#3秒]","[#4秒]","[#5秒]","[#6秒]","[#7秒]","[#8秒]","[#9秒]","[#10秒]"};

    /**
     * Same markers with ‖ instead of brackets, so setUrlList can split the text on ‖ and keep each
     * marker as its own piece.
     */
    public String[] pauseMarkerBars={"‖#1秒‖","‖#2秒‖","‖#3秒‖","‖#4秒‖","‖#5秒‖","‖#6秒‖","‖#7秒‖","‖#8秒‖","‖#9秒‖","‖#10秒‖"};

    /**
     * Folder holding the ten local pause clips that setTd copies in.
     */
    public String tdHomePath=Environment.getExternalStorageDirectory() + "/1免费文字转语音/td/";

    /**
     * tdArray[i] is the local clip for an (i+1)-second pause. setUrlList puts these paths into
     * both urlList and contentPathArray, and the download chain recognizes them by the tdHomePath
     * prefix and skips downloading them.
     */
    public String[] tdArray={tdHomePath+"b.mp3",tdHomePath+"c.mp3",tdHomePath+"d.mp3",tdHomePath+"e.mp3",tdHomePath+"f.mp3",tdHomePath+"g.mp3",tdHomePath+"h.mp3",tdHomePath+"i.mp3",tdHomePath+"j.mp3",tdHomePath+"k.mp3"};

    /**
     * Request URLs for the long-text path of setTtsData, one per 500-character chunk.
     */
    public List<String> contentArray;

    /**
     * Output file of each segment in playback order; the merge step joins the files in this order.
     * In pause mode it may contain tdArray entries, so it must stay parallel to urlList.
     */
    public List<String> contentPathArray;

    /**
     * Pause mode only: either a synthesis URL or a local pause-clip path per segment, parallel to
     * contentPathArray.
     */
    public List<String> urlList;

    /**
     * Index of the next pause-mode segment to handle; setTDTTS resets it and each load success
     * advances it.
     */
    public int ttsSuccessNumber=0;

    public boolean isttsFinish=true;

    // 更新字数显示，正在播放时暂停
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            text = s;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The count uses the sequence captured in beforeTextChanged. If the text changes while
            // playing (state 1), setVoice moves the player to paused.
            zishuTextView.setText(text.length() + "字");
            if (state == 1) {
                setVoice();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };



    /**
     * Binds views, prepares the segment lists and paths, restores the speaker, speed and music
     * volume settings into ttsConstant, and may load an interstitial ad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_content);
        langduTextView=findViewById(R.id.langduTextView);
        langduLayout=findViewById(R.id.langduLayout);
        saveTextView=findViewById(R.id.saveTextView);
        fa_yin_ren1=findViewById(R.id.fa_yin_ren1);
        musicTextView=findViewById(R.id.musicTextView);
        zhuboTextView=findViewById(R.id.zhuboTextView);
        zhuboImageView=findViewById(R.id.zhuboImageView);
        tingdunTextView=findViewById(R.id.tingdunTextView);
        tingdunLinear=findViewById(R.id.tingdunLinear);
        tingdunNumber=findViewById(R.id.tingdunNumber);
        tindunEnterTextView=findViewById(R.id.tindunEnterTextView);
        seek=findViewById(R.id.seek);
        zishuTextView=findViewById(R.id.zishuTextView);
        et=findViewById(R.id.et);
        timeTextView=findViewById(R.id.timeTextView);
        playImageView=findViewById(R.id.playImageView);

        // These lists are cleared and refilled for each synthesis and must be non-null before any
        // button is used.
        contentArray=new ArrayList<>();
        contentPathArray=new ArrayList<>();

        urlList=new ArrayList<>();

        // Gives the editor focus so typing can start at once; the watcher keeps the character
        // count in sync.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et.findFocus();
        et.invalidate();

        et.addTextChangedListener(mTextWatcher);

        context=this;

        // Resets a value shared through ttsConstant; other screens read ttsConstant.ActivityVaule.
        ttsConstant.ActivityVaule=0;

        // All working and output folders sit under the same app folder on external storage;
        // createDirs makes them once write permission is granted.
        homePcmPath=Environment.getExternalStorageDirectory() + "/1免费文字转语音/pcm/";

        savePath=Environment.getExternalStorageDirectory() + "/1免费文字转语音/";

        homeTestPath=Environment.getExternalStorageDirectory() + "/1免费文字转语音/test/";

        ttsPcmPath=homePcmPath+ttsPcmName;

        // The stored speaker index selects both the avatar and the name from the parallel arrays.
        zhuboImageView.setImageResource(zhuboImageArray[ttsUtils.getZhuboVaule(context)]);
        zhuboTextView.setText(zhuboNameArray[ttsUtils.getZhuboVaule(context)]);

        // play() and the download callbacks read these ttsConstant fields, including for the cache
        // key, so they must reflect the stored settings before the first synthesis.
        ttsConstant.zhuboVaule=ttsUtils.getZhuboVaule(context);
        ttsConstant.musiceVolume=ttsUtils.getMusiceVolume(context);
        ttsConstant.speedVaule=ttsUtils.getSpeedVaule(context);


        // The ad client is created only when getPl is not 1; loadCp returns early in that same
        // case, so it never reaches a null mTTAdNative through this condition.
        if(utils.getPl(getApplicationContext())!=1){
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        }

        loadCp(Constant.ad_array[2]);

        // getYinsi 0 shows the synthesis controls and the save button; any other value leaves only
        // the short preview button.
        if(utils.getYinsi(context)==0){
            langduTextView.setVisibility(View.GONE);
            langduLayout.setVisibility(View.VISIBLE);
            saveTextView.setVisibility(View.VISIBLE);
        }else {
            saveTextView.setVisibility(View.GONE);
            langduTextView.setVisibility(View.VISIBLE);
            langduLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Short preview of the text through the server's fixed voice: rejects more than 500 characters
     * or an empty editor, then streams the result with playOnlineSound.
     */
    public void langduClick(View view){
        if(et.getText().toString().length()>500){
            utils.setToast("不能超过500字，请删减再重新试一下！",context);
        }else {
            if(et.getText().toString().equals("")){
                utils.setToast("请填写文字！",context);
            }else {
                utils.setToast("正在加载中...",context);
                String text;
                text=et.getText().toString();
                // Only texts longer than 122 characters are cut, and then to the first 120; for
                // example, 121 characters are sent whole, while 130 are cut to 120.
                if(text.length()>122){
                    text=text.substring(0,120);
                }
                // Voice, speed 0.9 and volume 50 are fixed here; the text is URI-encoded so
                // spaces, markers and CJK characters survive in the query string.
                String mp3UrlPath=Constant.ttsServer + "/runtime/v1/synthesize?voiceId=qianranf&speed=0.9&volume=50&text="+Uri.encode(text);
                playOnlineSound(mp3UrlPath);
            }
        }

    }


    /**
     * An earlier preview's player is released first. The player releases itself once playback
     * completes, and the mediaPlayer field is cleared with it.
     */
    public void playOnlineSound(String url) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);// 设置播放网络媒体
            // Preparing asynchronously keeps the network fetch off the main thread; playback
            // begins in the onPrepared callback.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.release();
                    }
                    mediaPlayer = null;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer call the completion listener after an
                    // error, so a failed stream is also released and mediaPlayer cleared.
                    return false;
                }
            });
        } catch (IOException e) {
            // Reached when setDataSource rejects the URL; the new player is released so no
            // half-built instance stays in the field.
            mediaPlayer.release();
            mediaPlayer = null;
            utils.setToast("失败，请重试！",context);
        }
    }

    /**
     * Creates the app's folder tree under external storage, then makes sure the pause clips exist.
     * It needs write permission and runs after a grant and on every resume that finds the
     * permission held.
     */
    public void createDirs(){
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/",context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/more/",context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/txt/",context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/test/",context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/pcm/",context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/mix/",context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/cut/",context);
        ttsUtils.createDirs(Environment.getExternalStorageDirectory() + "/1免费文字转语音/cached/",context);
        ttsUtils.createDirs(tdHomePath,context);
        setTd();
    }

    /**
     * Increases the pause length shown in tingdunNumber; at 10 the increment is discarded, so the
     * value stays within 1 to 10.
     */
    public void add(View view){
        int seconds=Integer.parseInt(tingdunNumber.getText().toString());
        seconds++;
        if(seconds<=10) {
            tingdunNumber.setText(seconds + "");
            tindunEnterTextView.setText("停顿" + seconds + "秒");
        }
    }

    /**
     * Decreases the pause length, refusing to go below 1; for example, at 1 the computed 0 is not
     * shown.
     */
    public void sub(View view){
        int seconds=Integer.parseInt(tingdunNumber.getText().toString());
        seconds--;
        if(seconds>0){
            tingdunNumber.setText(seconds+"");
            tindunEnterTextView.setText("停顿"+seconds+"秒");
        }
    }

    /**
     * Inserts a marker such as "[#3秒]", which matches pauseMarkers[2] exactly, so setTTS and
     * setUrlList recognize it later.
     */
    public void tingdunClick(View view){
        String seconds=tingdunNumber.getText().toString();
        String currInsert="[#"+Integer.parseInt(seconds)+"秒]";
        int index=et.getSelectionStart();//获取焦点的位置
        Editable edit=et.getEditableText();//将EditView中的内容以可编辑的类型返回
        // No selection (-1) or a cursor at the very end both append; any other position inserts at
        // the cursor.
        if(index<0||index>=edit.length()){
            edit.append(currInsert);//追加到末尾
        }else{
            edit.insert(index, currInsert);//在光标出添加字符串
        }


    }

    /**
     * Pauses playback if running, then opens ttsContentDialog type 1; this class takes no action
     * on its result.
     */
    public void but1(View view){
        if(state==1){
            setVoice();
        }
        td=new ttsContentDialog(context,1, R.style.dialog, new ttsContentDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int value) {

            }
        });

        td.show();

    }

    /**
     * Music dialog: 16 opens the local music list, 17 the cutting screen, and 18 removes the
     * background music.
     */
    public void but2(View view){
        if(state==1){
            setVoice();
        }
        td=new ttsContentDialog(context,2, R.style.dialog, new ttsContentDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int value) {
                if(value==16){
                    startActivity(new Intent(context,localMusicActivity.class));
                }else if(value==17){
                    startActivity(new Intent(context,cutMusicActivity.class));
                }else if(value==18){
                    // "未添加" is the name checked everywhere for no music, so resetting it makes
                    // play() and the download callbacks skip mixing, and it changes the cache key.
                    ttsConstant.musiceName = "未添加";
                    musicTextView.setText("未加音乐");
                    musicTextView.setTextColor(getResources().getColor(R.color.b));

                }

            }
        });
        td.show();

    }

    public void but3(View view){
        if(state==1){
            setVoice();
        }
        td=new ttsContentDialog(context,3, R.style.dialog, new ttsContentDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int value) {


            }
        });

        td.show();

    }

    public void but4(View view){
        if(state==1){
            setVoice();
        }
        td=new ttsContentDialog(context,4, R.style.dialog, new ttsContentDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int value) {


            }
        });

        td.show();

    }

    public void but5(View view){
        // The toggle is driven by the label text, so the label strings here must match each other
        // exactly.
        if(tingdunTextView.getText().toString().equals("隐藏停顿")){
            tingdunLinear.setVisibility(View.GONE);
            tingdunTextView.setText("设置停顿");
        }else {
            tingdunLinear.setVisibility(View.VISIBLE);
            tingdunTextView.setText("隐藏停顿");
        }
    }

    /**
     * Text tools dialog: 13 opens the saved-text screen, 14 clears the editor, 15 removes line
     * breaks, and 12 saves the text as a record.
     */
    public void but6(View view) {
        if(state==1){
            setVoice();
        }
        td = new ttsContentDialog(context, 6, R.style.dialog, new ttsContentDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int value) {
                if (value == 13) {
                    Constant.isStartMain = false;
                    startActivity(new Intent(context, textActivity.class));
                    dialog.dismiss();
                } else if (value == 14) {
                    et.setText("");
                    zishuTextView.setText("0字");
                    dialog.dismiss();
                } else if (value == 15) {
                    // Line breaks are removed without adding spaces, and the cursor moves to the
                    // end of the new text.
                    et.setText(et.getText().toString().replaceAll("\n", ""));
                    et.setSelection(et.getText().toString().length());
                    zishuTextView.setText(et.getText().toString().length() + "字");
                    dialog.dismiss();
                } else if (value == 12) {
                    String content = et.getText().toString();

                   // Content made only of spaces and line breaks is not saved, and the dialog
                   // stays open.
                   if(!content.replace(" ","").replace("\n","").equals("")){
                       String textName = "";
                       // Record names are the first 10 characters plus "..." for longer text; for
                       // example, 15 characters become 10 characters followed by "...".
                       if (content.length() > 10) {
                           textName = content.substring(0, 10) + "...";
                       } else {
                           textName = content;
                       }
                       WenBen wenBen = new WenBen();
                       wenBen.setContent(content);
                       wenBen.setDate(dataTime());
                       wenBen.setName(textName);
                       wenBen.setType(0);
                       wenBen.setVaule("0");

                       wenBen.save();
                       utils.setToast("已保存，请到文本记录查看！", context);
                       dialog.dismiss();

                   }

                }

            }
        });


        td.show();
    }

    /**
     * Decodes the synthesized MP3 at voicePath into ttsPcmPath, then loops the music if needed and
     * mixes. Any failure ends in voiceHandler message 3.
     */
    public void mixVoice() {
        mp3Topcm.getInstance().convertMusicFileToPcmFile(voicePath, ttsPcmPath, new DecodeOperateInterface() {

            @Override
            public void decodeSuccess() {
                // mergeMusice must run first because mixingAudio picks mp.pcm when it exists.
                mergeMusice();
                try {
                    mixingAudio();
                } catch (Exception e) {
                    e.printStackTrace();
                    voiceHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void decodeFail() {
                voiceHandler.sendEmptyMessage(3);
            }

            @Override
            public void updateDecodeProgress(int progress) {
            }
        });
    }

    /**
     * Builds the synthesis URL from the current speaker and speed, then downloads either one file
     * or a sequence of 500-character chunks into homePcmPath.
     */
    public void setTtsData(boolean isCut, String content){

        // Speed is stored in tenths: 9 gives 0.9 and the query value "0.9", and 10 gives 1.0,
        // which subZeroAndDot trims to "1".
        float currSpeedF = ttsConstant.speedVaule / 10.0f;
        String currSpeedS = subZeroAndDot("" + currSpeedF);
        String urlPath = Constant.ttsServer + "/runtime/v1/synthesize?voiceId=" + idArray[ttsConstant.zhuboVaule] + "&speed=" + currSpeedS + "&volume=" + 100 + "&text=";
        String pathUrl = urlPath + Uri.encode(content);

        // The output name is taken from the current time to the millisecond.
        voicePath=homeTestPath+getDate()+".mp3";

        // Short text is one request; the result goes straight to voicePath.
        if (!isCut) {
            download(pathUrl, voicePath);
        }else {
            contentArray.clear();
            contentPathArray.clear();
            // The chunking uses ttsConstant.content, the unnormalized editor text, rather than the
            // content argument. For example, 1203 characters give shang 2 and yushu 203, so three
            // chunks: 0-500, 500-1000 and 1000-1203, saved as 0.mp3, 1.mp3 and 2.mp3.
            int zong = ttsConstant.content.length();
            int yushu = zong % 500;
            int shang = zong / 500;
            int lastShort=0;

            // A remainder adds one shorter final chunk; exactly 1000 characters gives two full
            // chunks and lastShort stays 0.
            if (yushu != 0) {
                shang++;
                lastShort=1;
            }

            for (int k = 0; k < shang; k++) {

                contentPathArray.add(homePcmPath + k + ".mp3");

                if(k==shang-1&&lastShort==1){
                    contentArray.add(urlPath + Uri.encode(ttsConstant.content.substring(k * 500, zong)));
                }else {
                    contentArray.add(urlPath + Uri.encode(ttsConstant.content.substring(k * 500, (k + 1) * 500)));
                }

            }

            download(contentArray, contentPathArray);
        }
    }

    /**
     * Entry point of synthesis: stops playback, empties the segment folder, and normalizes
     * whitespace before choosing pause mode or plain mode.
     */
    public void setTTS(boolean isCut) {
        stopVoice();
        utils.deleteFolderFiles(homePcmPath,context);
        // Line breaks become spaces and runs of whitespace collapse to one space, so "a\n\n  b" is
        // sent as "a b".
        String text=et.getText().toString().replace("\n"," ");
        Pattern pattern = Pattern.compile("\\s+");
        text = pattern.matcher(text).replaceAll(" ");
        // Any of the ten markers switches to pause mode, whatever isCut says, because the text
        // must be split around the pauses.
        if(text.contains(pauseMarkers[0])||text.contains(pauseMarkers[1])||text.contains(pauseMarkers[2])||text.contains(pauseMarkers[3])||text.contains(pauseMarkers[4])||text.contains(pauseMarkers[5])||text.contains(pauseMarkers[6])||text.contains(pauseMarkers[7])||text.contains(pauseMarkers[8])||text.contains(pauseMarkers[9])){
            Log.i("rtrt","td");
            voicePath=homeTestPath+getDate()+".mp3";
            setUrlList();
            setTDTTS();
        }else {
            setTtsData(isCut, text);
        }
    }

    /**
     * Starts the pause-mode chain: shows the progress dialog, then on a background thread finds
     * the first segment that needs downloading. The following segments are started by load's
     * success callback.
     */
    public void setTDTTS(){

        // Called on the main thread, so the dialog is created before the worker starts.
        voiceHandler.sendEmptyMessage(0);

        new Thread(){
            @Override
            public void run() {

                // Clears segment files left by an earlier run, since load reuses file names 0.mp3,
                // 1.mp3 and so on.
                utils.deleteFolderFiles(homePcmPath,context);

                ttsSuccessNumber = 0;

                // Local pause clips at the front only advance the counter. The first remote
                // segment starts load after one second and stops the scan, and the chain continues
                // from there.
                for (int i = 0; i < urlList.size(); i++) {

                    if (ttsSuccessNumber < urlList.size()) {

                        if (!urlList.get(ttsSuccessNumber).contains(tdHomePath)){

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            load(urlList.get(ttsSuccessNumber), contentPathArray.get(ttsSuccessNumber));

                            break;
                        }else {
                            ttsSuccessNumber++;

                            // All segments were local clips, so they are merged right away without
                            // any download.
                            if(ttsSuccessNumber==urlList.size()){

                                heBingTingdunMp3(contentPathArray,homePcmPath,voicePath);

                            }

                        }
                    }
                }

            }
        }.start();

    }

    /**
     * Downloads one pause-mode segment. On success it advances ttsSuccessNumber, skips following
     * local clips the same way as setTDTTS, and starts the next download, or merges once every
     * segment is in place.
     */
    public void load(String urlPath, String path){
        File file = new File(path);

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Auto-resume keeps a partial file and continues it, and auto-rename off keeps the exact
        // path that contentPathArray expects.
        RequestParams params = new RequestParams(urlPath);
        params.setSaveFilePath(path);
        params.setAutoRename(false); // 不自动重命名,相同名称时自动返回已下载的文件
        params.setAutoResume(true);  // 在文件已经下载了一部分的情况下,是否从后面继续下载

        params.setExecutor(new PriorityExecutor(2,true));
        params.setCancelFast(true); // 是否可以被立即停止.

        cancelable = x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                System.out.println("等待下载onWaiting");
            }

            @Override
            public void onStarted() {
                Log.i("rtrtrt","开始下载");
                System.out.println("开始下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {//下载时会不断的回调此方法


                // A cancel request is honored at the next progress callback of this download.
                if (isCancel) {
                    quxiaoxiaozai();
                }
            }

            @Override
            public void onSuccess(File result) {

                Log.i("rtrtrt","下载成功"+ttsSuccessNumber);

                System.out.print("下载成功.onSuccess");

                // Counts the segment just saved; after the last one the merge runs, and the loop
                // below then finds nothing left.
                ttsSuccessNumber++;

                if(ttsSuccessNumber==urlList.size()){
                    heBingTingdunMp3(contentPathArray,homePcmPath,voicePath);
                }

                // 跳过停顿音频，继续下载下一段文字
                for (int i = 0; i < urlList.size(); i++) {

                    // Same skip logic as setTDTTS: local clips advance the counter, and the next
                    // remote segment is requested after a one-second wait.
                    if (ttsSuccessNumber < urlList.size()) {

                        if (!urlList.get(ttsSuccessNumber).contains(tdHomePath)){

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            load(urlList.get(ttsSuccessNumber), contentPathArray.get(ttsSuccessNumber));

                            break;
                        }else {
                            ttsSuccessNumber++;

                            if(ttsSuccessNumber==urlList.size()){

                                heBingTingdunMp3(contentPathArray,homePcmPath,voicePath);

                            }

                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any failed segment aborts the whole chain through message 2; the next run starts
                // again from segment 0 in setTDTTS.
                voiceHandler.sendEmptyMessage(2);
                Log.i("rtrtrt","下载错误"+ex.getMessage());
                System.out.print("下载错误"+ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                voiceHandler.sendEmptyMessage(2);
                Log.i(TAG, "取消下载");
                System.out.print("取消下载.onCancelled");
            }

            @Override
            public void onFinished() {

                System.out.print("下载完成.onFinished");
            }
        });

    }

    /**
     * Returns true only when write permission is already held. Otherwise it shows a dialog and
     * returns false, so the caller aborts and the user must tap again after granting.
     */
    public boolean isOpenPermission() {
        boolean isGrant = false;
        if (!utils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Flag 0 means the in-app request has not been tried: explain and request. After any
            // refusal the flag becomes 1, and later calls send the user to the app's system
            // settings page.
            if(ttsUtils.getPermissionWrite(context)==0){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("权限说明：");//设置标题
                builder.setMessage("因为要保存语音文件到手机里，需要储存权限才能保存，所以请打开储存权限！");

                builder.setPositiveButton("允许权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //如果权限没有开始动态的申请系统权限


                        DynamicPermissionEmitter requestPermission = new DynamicPermissionEmitter(ttsContentActivity.this);
                        requestPermission.emitterPermission(new DynamicPermissionEmitter.ApplyPermissionsCallback() {
                            @Override
                            public void applyPermissionResult(Map<String, DynamicPermissionEntity> results) {
                                DynamicPermissionEntity dynamicPermissionEntity = results.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                // On a grant the folders and pause clips are created at once; both
                                // kinds of refusal set the flag that switches to the settings
                                // dialog.
                                if (dynamicPermissionEntity.isGranted()) {
                                    createDirs();

                                } else if (dynamicPermissionEntity.shouldShowRequestPermissionRationable()) {
                                    ttsUtils.setPermissionWrite(1, context);

                                } else {
                                    //用户选择了拒绝并且（在用户选择拒绝权限）的时候勾选了不在提示（don't ask again），那么只能够跳转到设置界面进行修改设置
                                    ttsUtils.setPermissionWrite(1, context);

                                }
                                // Records that the request dialog was answered; other code reads
                                // this through ttsUtils.
                                ttsUtils.setDianQuanXuan(1, context);
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("温馨提示：");//设置标题
                builder.setMessage("因为保存语音文件需要储存权限，请到手机权限管理里打开储存权限！");

                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();
            }

        } else {
            isGrant = true;
        }
        return isGrant;
    }

    /**
     * Saves the synthesized audio under a user-chosen name. It checks permission, points and
     * content, asks for a name, then runs play(true) so the result goes to saveHandler instead of
     * the player.
     */
    public void saveVoice(View view){
        if(state==1){
            setVoice();
        }

        if (!isOpenPermission())return;
        // Saving needs at least 2 points; voiceHandler message 5 deducts those 2 after a save.
        if(utils.getIntegralNumber(context)<2) {
            new notenoughDialog(ttsContentActivity.this, R.style.dialog, new notenoughDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                    context.startActivity(new Intent(context, integralActivity.class));
                }
            }).show();
            return;
        }

        // "秒][#" appears only when two markers touch, for example "[#1秒][#2秒]"; such text is
        // refused.
        if (et.getText().toString().contains("秒][#")) {
            utils.setToast("停顿不能连续放在一起！", context);
        } else {

            if (et.getText().toString().replace(" ", "").replace("\n", "").equals("")) {
                utils.setToast("内容不能为空！", context);
            } else {

                new installDialog(context, 0, R.style.dialog, new installDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int which, EditText editText) {
                        if (which == 0) {
                            dialog.dismiss();
                        } else if (which == 1) {
                            String name = editText.getText().toString().replaceAll(" ", "");
                            voiceName = name;
                            // Spaces are removed first; removing punctuation (\p{P}) then shortens
                            // the name only if it contained any, so "a,b" is rejected.
                            if (name.length() != name.replaceAll("\\p{P}", "").length()) {
                                utils.setToast("名称不能有符号！", context);
                            } else {
                                if (name.equals("")) {
                                    utils.setToast("名称不能为空！", context);
                                } else {
                                    if (utils.isHaveFile(savePath + name + ".mp3")) {
                                        utils.setToast("名称已存在，请重新填写！", context);
                                    } else {
                                        if (name.length() > 50) {
                                            utils.setToast("名称不能超过50个字！", context);
                                        } else {
                                            // Fixes the text to synthesize at the moment the name
                                            // is accepted.
                                            ttsConstant.content = et.getText().toString();

                                            dialog.dismiss();

                                            saveVoiceName = name;

                                            // isSave becomes true inside play, so the result is
                                            // saved under saveVoiceName instead of being played.
                                            play(true);

                                        }

                                    }

                                }

                            }

                        }
                    }
                }).show();
            }
        }

    }

    /**
     * Stops and releases the player and resets the UI. isChanging is set first so pollers stop
     * touching the player before it is released.
     */
    public void stopVoice(){
        isChanging = true;
        ReleasePlayer();
        state = 0;
        time = 0;
        seek.setProgress(0);
        playImageView.setBackgroundResource(R.mipmap.play_voice);
    }

    /**
     * True when any character is a CJK ideograph (U+4E00 to U+9FA5), an ASCII letter or a digit.
     * setUrlList uses it to drop pieces made only of spaces or punctuation, such as " ，".
     */
    public static boolean isHaveZi(String text){
        boolean hasZi=false;
        char currChar[] = text.toCharArray();

        for (int i = 0;i<currChar.length;i++) {

            String zifu=currChar[i]+"";

            if(Pattern.compile("[\u4e00-\u9fa5]").matcher(zifu).matches()){
                hasZi=true;
                break;
            }

            if (Pattern.compile("[a-zA-Z]").matcher(zifu).matches()) {
                hasZi=true;
                break;
            }

            // Each tested string holds exactly one character, so "[0-9]*" matches here only for a
            // single digit.
            if (Pattern.compile("[0-9]*").matcher(zifu).matches()){
                hasZi=true;
                break;
            }



        }

        return hasZi;

    }

    /**
     * Splits the normalized text around pause markers into segments and fills urlList and
     * contentPathArray in playback order. Text pieces get synthesis URLs and files in homePcmPath,
     * and markers get their local clip.
     */
    public void setUrlList() {
        urlList.clear();
        contentPathArray.clear();
        String text=et.getText().toString().replace("\n"," ");
        Pattern pattern = Pattern.compile("\\s+");
        text = pattern.matcher(text).replaceAll(" ");
        // Markers are rewritten with ‖ around them, and "‖‖" is collapsed to one. So "你好[#2秒]再见"
        // becomes "你好‖#2秒‖再见" and splits into "你好", "#2秒" and "再见".
        text = text.replace(pauseMarkers[0], pauseMarkerBars[0]).replace(pauseMarkers[1], pauseMarkerBars[1]).replace(pauseMarkers[2], pauseMarkerBars[2]).replace(pauseMarkers[3], pauseMarkerBars[3]).replace(pauseMarkers[4], pauseMarkerBars[4]).replace(pauseMarkers[5], pauseMarkerBars[5]).replace(pauseMarkers[6], pauseMarkerBars[6]).replace(pauseMarkers[7], pauseMarkerBars[7]).replace(pauseMarkers[8], pauseMarkerBars[8]).replace(pauseMarkers[9], pauseMarkerBars[9]).replace("‖‖","‖");

        // Splitting can produce empty strings, for example before a leading marker; the check
        // below drops them.
        List<String> items=new ArrayList<>(Arrays.asList(text.split("‖")));

        List<String> contentList=new ArrayList<>();

        for(int n=0;n<items.size();n++){
            String content=items.get(n);

            // Text longer than 500 characters is split into 500-character chunks like in
            // setTtsData; a marker such as "#2秒" passes isHaveZi and is kept as its own item.
            if(!content.equals("")&&isHaveZi(content)){

                int zong = content.length();
                int yushu = zong % 500;
                int shang = zong / 500;
                int allFull=0;

                if(zong<=500){
                    contentList.add(content);
                }else {
                    if (yushu != 0) {
                        shang++;
                    }else {
                        allFull=1;
                    }

                    for (int k = 0; k < shang; k++) {

                        if (allFull==1) {
                            contentList.add(content.substring(k * 500, (k + 1) * 500));
                        } else {
                            if(k==shang-1){
                                contentList.add(content.substring(k * 500, zong));
                            }else {
                                contentList.add(content.substring(k * 500, (k + 1) * 500));
                            }
                        }

                    }
                }

            }


        }

        // Same URL prefix as setTtsData, with the speed in tenths trimmed by subZeroAndDot.
        float currSpeedF = ttsConstant.speedVaule / 10.0f;
        String currSpeedS = subZeroAndDot("" + currSpeedF);
        String urlPath = Constant.ttsServer + "/runtime/v1/synthesize?voiceId=" + idArray[ttsConstant.zhuboVaule] + "&speed=" + currSpeedS + "&volume=" + 100 + "&text=";

        for(int m=0;m<contentList.size();m++){

            String contentItem=contentList.get(m);

            // Only an exact marker item becomes a pause; text that merely contains "#2秒" among
            // other words is synthesized as text.
            if(contentItem.equals("#1秒")||contentItem.equals("#2秒")||contentItem.equals("#3秒")||contentItem.equals("#4秒")||contentItem.equals("#5秒")||contentItem.equals("#6秒")||contentItem.equals("#7秒")||contentItem.equals("#8秒")||contentItem.equals("#9秒")||contentItem.equals("#10秒")){

                // "10" is tested first because "#10秒" also contains "1"; the final else is the
                // only remaining case, "#9秒".
                if(contentItem.contains("10")){
                    contentPathArray.add(tdArray[9]);
                    urlList.add(tdArray[9]);
                }else if(contentItem.contains("1")){
                    contentPathArray.add(tdArray[0]);
                    urlList.add(tdArray[0]);
                }else if(contentItem.contains("2")){
                    contentPathArray.add(tdArray[1]);
                    urlList.add(tdArray[1]);
                }else if(contentItem.contains("3")){
                    contentPathArray.add(tdArray[2]);
                    urlList.add(tdArray[2]);
                }else if(contentItem.contains("4")){
                    contentPathArray.add(tdArray[3]);
                    urlList.add(tdArray[3]);
                }else if(contentItem.contains("5")){
                    contentPathArray.add(tdArray[4]);
                    urlList.add(tdArray[4]);
                }else if(contentItem.contains("6")){
                    contentPathArray.add(tdArray[5]);
                    urlList.add(tdArray[5]);
                }else if(contentItem.contains("7")){
                    contentPathArray.add(tdArray[6]);
                    urlList.add(tdArray[6]);
                }else if(contentItem.contains("8")){
                    contentPathArray.add(tdArray[7]);
                    urlList.add(tdArray[7]);
                }else {
                    contentPathArray.add(tdArray[8]);
                    urlList.add(tdArray[8]);
                }

            }else {
                // File names use the item index m, so numbers used by pauses are skipped. For
                // "你好[#2秒]再见" the paths are 0.mp3, td/c.mp3 and 2.mp3.
                contentPathArray.add(homePcmPath + m + ".mp3");
                urlList.add(urlPath+Uri.encode(contentItem));
            }

        }


    }

    /**
     * Validates the text and then, using the cache key, either reuses the last result, reuses a
     * cached file, or synthesizes. isMixing true means save mode: results go to saveHandler
     * instead of the player.
     */
    public void play(boolean isMixing){

        if (et.getText().toString().replace(" ", "").replace("\n", "").equals("")) {
            utils.setToast("内容不能为空！", context);
        } else if (et.getText().toString().length() > 5000) {
            utils.setToast("不能超过5000字！", context);
        } else {

            String text=et.getText().toString();
            // Text of at most 6 characters may be a single marker (the longest, "[#10秒]", has 6);
            // a marker alone has nothing to speak, so it is treated as empty.
            if(text.length()<=6){
                for(int i=0;i<pauseMarkers.length;i++){
                    if(text.equals(pauseMarkers[i])){
                        utils.setToast("内容不能为空！", context);
                        return;
                    }
                }
            }

            // Every callback in the chain reads this to decide between playing and saving.
            isSave=isMixing;

            ttsConstant.content = et.getText().toString();

            // Cache key of text, speed, speaker and music name, such as "你好-10-2-未添加". The put
            // calls in the download callbacks and voiceHandler must build the same format, or
            // lookups miss.
            ttsConstant.ttsNewData=ttsConstant.content+"-"+ttsConstant.speedVaule+"-"+ttsConstant.zhuboVaule+"-"+ttsConstant.musiceName;

            // Null when this combination was never synthesized; voicePath is then replaced later
            // by setTTS.
            String ttsMap= ttsConstant.mapTTS.get(ttsConstant.ttsNewData);

            voicePath=ttsMap;

            // Same key as the last played result, so voicePath already names a playable file.
            if (ttsConstant.ttsNewData.equals(ttsConstant.ttsOldData)) {

                if (!isMixing) {
                    // The player was released, for example by stopVoice, so it is rebuilt from the
                    // existing file before toggling.
                    if (mediaPlayer == null) {
                        int currentDuration = getRingDuring(voicePath);
                        state = 0;
                        mediaPlayer = MediaPlayer.create(context, Uri.parse(voicePath));
                        totalTime = ShowTime(currentDuration);
                        timeTextView.setText("00:00" + "/" + totalTime);
                        mediaPlayer.setOnCompletionListener(new completionlistener());
                        seek.setOnSeekBarChangeListener(new seeklistener());
                        seek.setMax(currentDuration);
                    }

                    setVoice();

                } else {
                    // Without music the existing MP3 is copied as is (saveHandler 0); with music,
                    // voicePath holds mixed WAV data and needs a format choice (saveHandler 1).
                    if (ttsConstant.musiceName.equals("未添加")) {
                        Log.i("tttt","无音乐-1类型");
                        voiceHandler.sendEmptyMessage(0);
                        saveHandler.sendEmptyMessage(0);
                    }else {
                        Log.i("ktkt","有音乐-1类型");
                        saveHandler.sendEmptyMessage(1);
                    }
                }

            } else {
                // Another cached combination whose file still exists: voicePath already points at
                // it, so message 1 builds the player without synthesizing.
                if (ttsMap!=null&&!ttsMap.equals("")&& utils.isHaveFile(ttsMap)) {
                    stopVoice();
                    if (!isMixing) {
                        voiceHandler.sendEmptyMessage(1);
                    } else {
                        if (ttsConstant.musiceName.equals("未添加")) {
                            Log.i("ktkt","无音乐-2类型");
                            voiceHandler.sendEmptyMessage(0);
                            saveHandler.sendEmptyMessage(0);
                        }else {
                            Log.i("ktkt","有音乐-2类型");
                            saveHandler.sendEmptyMessage(1);
                        }
                    }
                } else {

                    // Up to 500 characters fit one request; longer text is chunked unless pause
                    // markers force pause mode.
                    if (ttsConstant.content.length() <= 500) {
                        setTTS(false);
                    } else {
                        setTTS(true);
                    }


                }

            }
        }

    }


    /**
     * Play button: needs storage permission because synthesized audio is written to external
     * storage.
     */
    public void playVoice(View view){

        if (!isOpenPermission())return;

        play(false);

    }

    /**
     * Cycles the player: 0 starts, 1 pauses and stores the position, and 2 resumes and seeks back
     * to it. A null player only shows a failure toast.
     */
    public void setVoice() {

        if (mediaPlayer != null) {

            // After completion, state 0 makes the next start replay from the beginning.
            switch (state) {

                case 1:
                    state = 2;
                    isChanging = true;
                    playImageView.setBackgroundResource(R.mipmap.play_voice);
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        // Saved so case 2 can seek back; for example, pausing at 12345 ms resumes
                        // at 12345 ms.
                        time = mediaPlayer.getCurrentPosition();
                    }
                    break;

                case 0:
                    state = 1;
                    isChanging = false;
                    playImageView.setBackgroundResource(R.mipmap.pause_voice);
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    break;

                case 2:
                    state = 1;
                    isChanging = false;
                    playImageView.setBackgroundResource(R.mipmap.pause_voice);
                    if (mediaPlayer != null) {
                        mediaPlayer.start();

                        // A stored position beyond the duration is ignored, and playback continues
                        // where start() leaves it.
                        if (time <= mediaPlayer.getDuration()) {
                            mediaPlayer.seekTo(time);
                        }
                    }
                    break;

            }

            // A new poller starts on every toggle; after a pause isChanging is already true, so
            // that poller exits at once.
            new Thread(new SeekBarThread()).start();
        }else {
            utils.setToast("播放失败，请退出重试！",context);
        }
    }

    /**
     * Formats milliseconds as mm:ss under an hour and as HH:mm:ss otherwise; for example, 83000
     * gives "01:23".
     */
    public String ShowTime(long time) {
        if (time < 3600000) {
            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
            // GMT keeps the date formatter from adding the device's time-zone offset to what is a
            // duration.
            format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            return format.format(new Date(time));
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(time);
    }

    /**
     * Moves the seek bar to the player position every 100 ms until isChanging becomes true.
     */
    class SeekBarThread implements Runnable {

        @Override
        public void run() {
            while (!isChanging) {

                if (mediaPlayer != null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Reading the field once into a local keeps a concurrent null assignment from
                    // causing a NullPointerException between the check and the calls.
                    MediaPlayer player = mediaPlayer;
                    try {
                        if (player != null) {
                            int duration = player.getCurrentPosition();
                            // Positions past the bar's maximum are not shown, so the bar never
                            // overshoots the estimated duration from getRingDuring.
                            if (duration <= seek.getMax()) {
                                seek.setProgress(duration);
                            }
                        }
                    } catch (IllegalStateException e) {
                        // Released meanwhile by the main thread, which also set isChanging.
                    }
                }
            }

        }

    }

    /**
     * Timestamp to the millisecond with underscores in place of spaces, colons and dashes, giving
     * names like yyyy_MM_dd_HH_mm_ss_SSS that are valid as file names.
     */
    public String getDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        date=date.replace(" ","_");
        date=date.replace(":","_");
        date=date.replace("-","_");
        return date;
    }

    /**
     * Downloads a whole short text to path. On success without music it caches the key (playback
     * mode only) and sends message 1; with music it starts decoding and mixing.
     */
    public void download(String urlStr, String path) {

        File file = new File(path);

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(urlStr);
        params.setSaveFilePath(path);
        params.setAutoRename(false); // 不自动重命名,相同名称时自动返回已下载的文件
        params.setAutoResume(true);  // 在文件已经下载了一部分的情况下,是否从后面继续下载

        params.setExecutor(new PriorityExecutor(2,true));
        params.setCancelFast(true); // 是否可以被立即停止.

        cancelable = x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                System.out.println("等待下载onWaiting");
            }

            @Override
            public void onStarted() {
                // The progress dialog appears when the request actually starts, not when it is
                // queued.
                voiceHandler.sendEmptyMessage(0);
                Log.i(TAG, "开始下载");
                System.out.println("开始下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {//下载时会不断的回调此方法


                if (isCancel) {
                    quxiaoxiaozai();
                }
            }

            @Override
            public void onSuccess(File result) {

                if(ttsConstant.musiceName.equals("未添加")){
                    Log.i("ktkt","无音乐-3类型");
                    if(!isSave) {
                        // Only playback results are cached; a save-mode result is not registered
                        // under the key.
                        ttsConstant.mapTTS.put(ttsConstant.content + "-" + ttsConstant.speedVaule + "-" + ttsConstant.zhuboVaule + "-" + ttsConstant.musiceName, path);
                    }

                    voiceHandler.sendEmptyMessage(1);
                }else {
                    Log.i("ktkt","有音乐-3类型");
                    // The cache entry for a mixed result is added later, in voiceHandler message
                    // 4.
                    mixVoice();
                }

                Log.i(TAG, "下载成功");
                System.out.print("下载成功.onSuccess");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                voiceHandler.sendEmptyMessage(2);
                Log.i(TAG, "下载错误");
                System.out.print("下载错误"+ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                voiceHandler.sendEmptyMessage(2);
                Log.i(TAG, "取消下载");
                System.out.print("取消下载.onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i(TAG, "下载完成");
                System.out.print("下载完成.onFinished");
            }
        });

    }

    /**
     * Index of the next item in the chunked download; it is reset to 0 on completion, on failure
     * and in voiceHandler messages 2, 3 and 5, so the next run starts at the first chunk.
     */
    public int loadIndex=0;


    /**
     * Downloads the chunks one after another: each success increments loadIndex and calls this
     * method again. After the last chunk the files are joined into voicePath and handled like a
     * single download.
     */
    public void download(List<String> url, List<String> path) {

        File file = new File(path.get(loadIndex));

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(url.get(loadIndex));
        params.setSaveFilePath(path.get(loadIndex));
        params.setAutoRename(false); // 不自动重命名,相同名称时自动返回已下载的文件
        params.setAutoResume(true);  // 在文件已经下载了一部分的情况下,是否从后面继续下载

        params.setExecutor(new PriorityExecutor(2,true));
        params.setCancelFast(true); // 是否可以被立即停止.

        cancelable = x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                System.out.println("等待下载onWaiting");
            }

            @Override
            public void onStarted() {
                // Only the first chunk opens the progress dialog; later chunks reuse it.
                if(loadIndex==0){
                    voiceHandler.sendEmptyMessage(0);
                }
                Log.i(TAG, "开始下载");
                System.out.println("开始下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {//下载时会不断的回调此方法


                if (isCancel) {
                    quxiaoxiaozai();
                }
            }

            @Override
            public void onSuccess(File result) {
                //全部下载成功后进行文件合并

                loadIndex++;

                // For example, with 3 chunks the third success makes loadIndex 3, which equals
                // url.size(), so merging starts.
                if(loadIndex==url.size()){
                    loadIndex=0;

                    // Chunks are joined in contentPathArray order, which setTtsData filled in text
                    // order.
                    CaoZuoMp3Utils.heBingMp3(contentPathArray,voicePath);

                    if(ttsConstant.musiceName.equals("未添加")){
                        Log.i("ktkt","无音乐-3类型-长文本");
                        if(!isSave) {
                            ttsConstant.mapTTS.put(ttsConstant.content + "-" + ttsConstant.speedVaule + "-" + ttsConstant.zhuboVaule + "-" + ttsConstant.musiceName, voicePath);
                        }
                        voiceHandler.sendEmptyMessage(1);
                    }else {
                        Log.i("ktkt","有音乐-3类型-长文本");
                        mixVoice();
                    }

                }else {
                    // Recursion through the callback keeps the requests strictly sequential, so no
                    // two chunks download at once.
                    download(url,path);
                }

                Log.i(TAG, "下载成功");
                System.out.print("下载成功.onSuccess");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed chunk drops the whole text; the chunk files stay until setTTS empties
                // the folder.
                loadIndex = 0;
                voiceHandler.sendEmptyMessage(2);
                Log.i(TAG, "下载错误");
                System.out.print("下载错误"+ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                loadIndex = 0;
                voiceHandler.sendEmptyMessage(2);
                Log.i(TAG, "取消下载");
                System.out.print("取消下载.onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i(TAG, "下载完成");
                System.out.print("下载完成.onFinished");
            }
        });

    }

    public void downloadtd(List<String> url, List<String> path) {

        File file = new File(path.get(loadIndex));

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(url.get(loadIndex));
        params.setSaveFilePath(path.get(loadIndex));
        params.setAutoRename(false); // 不自动重命名,相同名称时自动返回已下载的文件
        params.setAutoResume(true);  // 在文件已经下载了一部分的情况下,是否从后面继续下载

        params.setExecutor(new PriorityExecutor(2,true));
        params.setCancelFast(true); // 是否可以被立即停止.

        cancelable = x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                System.out.println("等待下载onWaiting");
            }

            @Override
            public void onStarted() {
                if(loadIndex==0){
                    voiceHandler.sendEmptyMessage(0);
                }
                Log.i(TAG, "开始下载");
                System.out.println("开始下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {//下载时会不断的回调此方法


                if (isCancel) {
                    quxiaoxiaozai();
                }
            }

            @Override
            public void onSuccess(File result) {
                //全部下载成功后进行文件合并

                loadIndex++;

                if(loadIndex==url.size()){
                    loadIndex=0;

                    CaoZuoMp3Utils.heBingMp3(contentPathArray,voicePath);

                    if(ttsConstant.musiceName.equals("未添加")){
                        Log.i("ktkt","无音乐-3类型-长文本");
                        if(!isSave) {
                            ttsConstant.mapTTS.put(ttsConstant.content + "-" + ttsConstant.speedVaule + "-" + ttsConstant.zhuboVaule + "-" + ttsConstant.musiceName, voicePath);
                        }
                        voiceHandler.sendEmptyMessage(1);
                    }else {
                        Log.i("ktkt","有音乐-3类型-长文本");
                        mixVoice();
                    }

                }else {
                    // 跳过本地停顿音频
                    while (loadIndex < url.size()){
                        if(url.get(loadIndex).contains(tdHomePath)){
                            loadIndex++;
                        }else {
                            break;
                        }
                    }

                    if(loadIndex==url.size()){
                        loadIndex=0;

                        CaoZuoMp3Utils.heBingMp3(contentPathArray,voicePath);

                        if(ttsConstant.musiceName.equals("未添加")){
                            Log.i("ktkt","无音乐-3类型-长文本");
                            if(!isSave) {
                                ttsConstant.mapTTS.put(ttsConstant.content + "-" + ttsConstant.speedVaule + "-" + ttsConstant.zhuboVaule + "-" + ttsConstant.musiceName, voicePath);
                            }
                            voiceHandler.sendEmptyMessage(1);
                        }else {
                            Log.i("ktkt","有音乐-3类型-长文本");
                            mixVoice();
                        }

                    }else {
                        downloadtd(url,path);
                    }


                }

                Log.i(TAG, "下载成功");
                System.out.print("下载成功.onSuccess");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadIndex = 0;
                voiceHandler.sendEmptyMessage(2);
                Log.i(TAG, "下载错误");
                System.out.print("下载错误"+ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                loadIndex = 0;
                voiceHandler.sendEmptyMessage(2);
                Log.i(TAG, "取消下载");
                System.out.print("取消下载.onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i(TAG, "下载完成");
                System.out.print("下载完成.onFinished");
            }
        });

    }

    /**
     * Cancels the current request; its onCancelled callback then reports failure through message
     * 2.
     */
    public void quxiaoxiaozai(){

        cancelable.cancel();
        isCancel=true;
    }

    /**
     * Keeps the time label in step with the bar and seeks the player when the user releases the
     * thumb.
     */
    public class seeklistener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            timeTextView.setText(ShowTime(progress) + "/" + totalTime);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the poller so it does not move the thumb while the user drags it.
            isChanging = true;

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            timeTextView.setText(ShowTime(progress) + "/" + totalTime);
            // Seeks only to positions within the real duration, since the bar's maximum comes from
            // an estimate.
            if (mediaPlayer != null&&progress<mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(progress);
            }
            isChanging = false;
            new Thread(new SeekBarThread()).start();

        }

    }

    /**
     * Marks playback finished: state 0 lets setVoice start again from the beginning, and
     * isChanging stops the poller. The player itself is kept.
     */
    public class completionlistener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Reset before the icon change so a tap right after completion takes the start branch.
            state = 0;
            isChanging = true;
            playImageView.setBackgroundResource(R.mipmap.play_voice);

        }
    }

    /**
     * Trims trailing zeros and a trailing dot from a decimal string: "1.0" becomes "1", "1.50"
     * becomes "1.5", and "0.9" stays. Strings without a dot after the first character are returned
     * unchanged.
     */
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");// 去掉多余的0
            s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
        }
        return s;
    }

    public void mixingAudio() {

        // Mixing uses the music volume chosen in the music dialog.
        volume2 = ttsConstant.musiceVolume;

        String audioFile1 = ttsPcmPath;
        //替换音乐


        String audioFile2 = ttsConstant.musicePcmPath;

        String mpPath = homePcmPath+"mp.pcm";

        // mp.pcm exists only when mergeMusice repeated a music track shorter than the voice;
        // otherwise the original music PCM is used.
        if(utils.isHaveFile(mpPath)){
            audioFile2=mpPath;
        }

        Log.i("rrrr",audioFile2);
        File file1 = new File(audioFile1);
        File file2 = new File(audioFile2);
        byte[] audioData1 = readFile(file1);
        byte[] audioData2 = readFile(file2);
        // A missing or unreadable PCM file ends the chain with a failure toast through message 3.
        if (audioData1 == null || audioData2 == null) {

            voiceHandler.sendEmptyMessage(3);

            return;
        }

        Log.i(LOG_TAG, "audio1混合数据大小：" + audioData1.length);
        Log.i(LOG_TAG, "audio2混合数据大小：" + audioData2.length);
        // The output is as long as the speech, so music longer than the voice is cut off.
        audioData3 = new byte[audioData1.length];
        for (int i = 0; i < audioData1.length; i += 2) {


            // Two bytes per sample, low byte first: signed 16-bit little-endian PCM.
            speechSample = (short) ((audioData1[i] & 0xff) | (audioData1[i + 1] & 0xff) << 8);
            if (i + 1 < audioData2.length) {

                musicSample = (short) ((audioData2[i] & 0xff) | ((audioData2[i + 1] & 0xff) << 8));
                // Each sample is scaled by its volume percentage; with volume1 at 100 the speech
                // is unchanged, and music at 10 turns 15000 into 1500.
                speechSample = (short) (speechSample * volume1 / 100f);
                musicSample = (short) (musicSample * volume2 / 100f);

                // The sum can exceed 16 bits: 30000 + 5000 = 35000 is clamped to 32767, and
                // negative sums clamp to -32768.
                mixSample = speechSample + musicSample;
                if (mixSample > Short.MAX_VALUE) {
                    mixSample = Short.MAX_VALUE;
                } else if (mixSample < Short.MIN_VALUE) {
                    mixSample = Short.MIN_VALUE;
                }
            } else {
                // Past the end of the music, the speech sample is copied as is.
                mixSample = speechSample;
            }

            // Splits the int back into two little-endian bytes; after clamping these hold the
            // sample exactly.
            audioData3[i] = (byte) (mixSample & 0xFF);    //低8位
            audioData3[i + 1] = (byte) ((mixSample >> 8) & 0xFF);   //高8位

        }
        Log.i(LOG_TAG, "audio3大小：" + audioData3.length);
        try {
            writeBytesToFile(audioData3);
        } catch (IOException e) {
            e.printStackTrace();
            voiceHandler.sendEmptyMessage(3);
        }

    }

    /**
     * Writes the mixed PCM to mix.pcm and converts it to WAV at voicePath, replacing the
     * downloaded speech file, then reports through message 4.
     */
    public void writeBytesToFile(byte[] b) throws IOException {
        OutputStream output = new FileOutputStream(homePcmPath + "mix.pcm");
        InputStream iStrm = new ByteArrayInputStream(b);  //创建字节输入缓冲流
        byte[] buff = new byte[1024];
        int len = 0;
        while ((len = iStrm.read(buff)) != -1) {   //循环从输入流读取buff字节
            output.write(buff, 0, len);
        }
        iStrm.close();
        output.close();

        // From here voicePath keeps its .mp3 name but holds WAV data, which is why getRingDuring
        // reads mixed files through MediaPlayer.
        utils.deleteFile(voicePath);
        utils.createFile(voicePath);

        utils.PcmToWav(homePcmPath + "mix.pcm", voicePath);

        voiceHandler.sendEmptyMessage(4);

    }

    /**
     * 读取文件为byte数组
     */
    public byte[] readFile(File f) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, "r");
            // The whole file is read into memory; the length is cast to int, so the file size must
            // fit in an int.
            byte[] buffer = new byte[(int) raf.length()];
            raf.readFully(buffer);
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(raf);
        }
    }

    /**
     * 关闭资源(无异常抛出)
     */
    public void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //背景音乐比语音短时，重复拼接背景音乐pcm
    public void mergeMusice(){

        // Removes any earlier looped track so mixingAudio cannot pick up music meant for another
        // text.
        utils.deleteFile(homePcmPath+"mp.pcm");

        // The music's duration is read from the MP3 with the same name as its PCM file, so both
        // files must sit side by side.
        long bgmp3Duration =utils.getAudioFileVoiceTime(ttsConstant.musicePcmPath.replace(".pcm",".mp3"));
        long voiceDuration = utils.getAudioFileVoiceTime(voicePath);

        if(bgmp3Duration<voiceDuration){

            // One copy more than the integer ratio covers the whole voice: with a 65 s voice and
            // 30 s of music, 65/30 + 1 = 3 copies give 90 s.
            long number=(voiceDuration/bgmp3Duration)+1;

            List<String> pcmArray=new ArrayList<>();

            for(int j=0;j<number;j++){
                pcmArray.add(ttsConstant.musicePcmPath);
            }

            utils.createFile(homePcmPath+"mp.pcm");
            utils.mergePcm(pcmArray,homePcmPath+"mp.pcm",context);

        }


    }

    /**
     * Refreshes the speaker avatar and name from the stored index.
     */
    public void setZhobo(){
        zhuboImageView.setImageResource(zhuboImageArray[ttsUtils.getZhuboVaule(context)]);
        zhuboTextView.setText(zhuboNameArray[ttsUtils.getZhuboVaule(context)]);
    }

    /**
     * Applies the stored font size choice to the editor.
     */
    public void setZiti(){
        et.setTextSize(zitiArray[utils.getZiti(context)]);
    }

    /**
     * Makes sure all ten pause clips exist; if any is missing, the folder is emptied and the "td"
     * set is copied in again through ttsUtils.doCopy.
     */
    public void setTd(){
        if(utils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // A single missing clip is enough to copy all of them again, so the folder always
            // holds one full set.
            if (!utils.isHaveFile(tdArray[0]) || !utils.isHaveFile(tdArray[1]) || !utils.isHaveFile(tdArray[2]) || !utils.isHaveFile(tdArray[3]) || !utils.isHaveFile(tdArray[4]) || !utils.isHaveFile(tdArray[5]) || !utils.isHaveFile(tdArray[6]) || !utils.isHaveFile(tdArray[7]) || !utils.isHaveFile(tdArray[8]) || !utils.isHaveFile(tdArray[9])) {

                utils.deleteFolderFiles(tdHomePath, context);

                try {
                    ttsUtils.doCopy(getApplicationContext(), "td", tdHomePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Refreshes visibility, folders, the music labels and restored text each time the screen
     * returns, for example from the music screens opened by but2.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The later permission check can show the full controls again whatever this block hid.
        if(utils.getYinsi(context)==1||Constant.isHide){
            langduTextView.setVisibility(View.VISIBLE);
            langduLayout.setVisibility(View.GONE);
        }

        // With storage permission the full controls are shown.
        if(ttsUtils.hasPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            langduTextView.setVisibility(View.GONE);
            langduLayout.setVisibility(View.VISIBLE);
        }


        // Once storage is allowed (here or on an earlier screen), each resume makes the
        // directories and copies any missing pause clips.
        if(ttsUtils.hasPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            createDirs();
        }

        // The music dialog may still be referenced; its label and volume controls follow the
        // current music choice.
        if(td!=null){
            td.musiceNameTextView.setText("音乐："+ttsConstant.musiceName);
            if(ttsConstant.musiceName.equals("未添加")){
                td.guanbiTextView.setVisibility(View.GONE);
                td.volumeLayout.setVisibility(View.INVISIBLE);
            }else {
                td.guanbiTextView.setVisibility(View.VISIBLE);
                td.volumeLayout.setVisibility(View.VISIBLE);
            }
        }

        // getRingDuring checks this label text ("已加音乐") to decide how to measure duration, so the
        // wording must stay in step with it.
        if(ttsConstant.musiceName.equals("未添加")){
            musicTextView.setText("未加音乐");
            musicTextView.setTextColor(context.getResources().getColor(R.color.b));
        }else {
            musicTextView.setText("已加音乐");
            musicTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }

        // isContent is set by setDestroy, so text saved when a previous instance closed is
        // restored once and the flag cleared.
        if(ttsConstant.isContent) {
            ttsConstant.isContent=false;
            et.setText(ttsUtils.getTtsContent(context));
            et.setTextSize(zitiArray[utils.getZiti(context)]);
            et.setSelection(et.getText().toString().length());
            zishuTextView.setText(et.getText().toString().length() + "字");
        }

    }

    /**
     * The input is the app's 16000 Hz mono PCM, encoded at 96 kbit/s.
     */
    public void pcmToMp3(String pcmPath, String mp3Path) {
        int inSampleRate = 16000;
        int channel = 1;
        int mode = 0;
        int outSampleRate = 44100;
        int outBitRate=96;    //码率
        int quality=9;    //质量
        // The converter is configured on each call before converting the whole PCM file to
        // mp3Path.
        MP3Converter.init(inSampleRate,channel,mode,outSampleRate,outBitRate,quality);
        MP3Converter.convertMp3(pcmPath, mp3Path);
    }

    /**
     * Stops, resets and releases the player and clears the field, so later code rebuilds it from
     * voicePath.
     */
    public void ReleasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Creation time stored with a saved text record, to the second.
     */
    public String dataTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Copies the file in blocks of 2048 bytes over an emptied destination. The final buffer is
     * shrunk to the remaining byte count so the destination ends exactly at the source length.
     */
    public void copyData(String sourcePath,String endPath){

        RandomAccessFile sourceFile = null;
        try {
            sourceFile = new RandomAccessFile(sourcePath, "rw");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        RandomAccessFile descFile = null;
        try {
            descFile = new RandomAccessFile(endPath, "rw");
            // Truncating first means an older, longer file at endPath leaves no tail behind.
            descFile.setLength(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The copy stops when this byte count is reached.
        long totalLength=new File(sourcePath).length();

        byte[] bytes = new byte[2048];
        int len = 0;
        long position=0;
        while(len != -1){
            try {
                len=sourceFile.read(bytes);

                if(len==-1) {
                    sourceFile.seek(30 * 1024 + sourceFile.length() % 2048);
                    len = sourceFile.read(bytes);
                }

                descFile.write(bytes, 0, len);
                position+=len;
                // The buffer shrinks to the remaining bytes: for 5000 bytes the reads are 2048,
                // 2048 and then a 904-byte buffer, after which position equals 5000 and the loop
                // ends.
                if(totalLength-position>0){
                    if(totalLength-position<bytes.length){
                        bytes=new byte[(int)(totalLength-position)];
                    }
                }else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        closeQuietly(sourceFile);
        closeQuietly(descFile);
    }

    /**
     * Saves the editor text for the next visit and clears the ttsConstant last_* values.
     */
    public void setDestroy(){

        // Paired with isContent, which tells onResume to restore this text once.
        ttsUtils.setTtsContent(et.getText().toString(),context);
        ttsConstant.isContent=true;

        ttsConstant.last_musiceName="";
        ttsConstant.last_musiceVolume=0;
        ttsConstant.last_zhuboVaule=0;
        ttsConstant.last_speedVaule=0;
        ttsConstant.last_content="";

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        setDestroy();



    }

    /**
     * Back key: stops playback when storage permission is held, saves the text and finishes.
     * Returning false without calling super leaves closing to finish().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(utils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                stopVoice();
            }

            setDestroy();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same as the back key, for the on-screen back button.
     */
    public void goBack(View view){
        if(utils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            stopVoice();
        }

        setDestroy();
        finish();
    }

    /**
     * Loads one interstitial express ad for CodeId and shows it once rendered. It does nothing
     * when getPl is 1, ads are hidden, or a VIP value is stored.
     */
    public void loadCp(String CodeId) {

        if(utils.getPl(getApplicationContext())==1||Constant.hideAd){
            return;
        }

        // A non-empty VIP value skips the ad.
        if(!utils.getVip(context).equals("")){
            return;
        }

        // One ad, 350 by 350 for express rendering.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 350)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {


            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // An empty result leaves mTTAd unchanged and shows nothing.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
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
                        // Showing waits for rendering to succeed; render() below starts it.
                        if (mTTAd == null) {
                            return;
                        }
                        //返回view的宽高 单位 dp
                        mTTAd.showInteractionExpressAd(context);
                    }

                    @Override
                    public void onAdDismiss() {

                    }
                });

                mTTAd.render();
            }


        });
    }

    /**
     * Main-thread dispatcher for the synthesis chain: 0 shows progress, 1 means a result is ready,
     * 2 and 3 are failures, 4 means a mixed result is ready, and 5 means a save finished.
     */
    public Handler voiceHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                Log.i("dtdt","rrrrr");
                // A new dialog is created on each message 0 and replaces the reference, so later
                // dismissals reach only the newest one.
                dialog = new ProgressDialog(context);
                dialog.setTitle(dialogTitle);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }else if(msg.what==1){

                // Message 1: in playback mode a player is built from voicePath; in save mode the
                // file is handed to saveHandler 0 for copying.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if(!isSave){

                    int currentDuration = getRingDuring(voicePath);
                    mediaPlayer = MediaPlayer.create(context, Uri.parse(voicePath));
                    totalTime = ShowTime(currentDuration);
                    timeTextView.setText("00:00" + "/" + totalTime);
                    mediaPlayer.setOnCompletionListener(new completionlistener());
                    seek.setOnSeekBarChangeListener(new seeklistener());
                    seek.setMax(currentDuration);

                    // Marks this key as the last played result, so the next play() with the same
                    // settings only toggles the player.
                    ttsConstant.ttsOldData = ttsConstant.ttsNewData;

                    setVoice();

                }else {

                    // Without music the downloaded MP3 can be copied as is.
                    saveHandler.sendEmptyMessage(0);

                }



            }else if(msg.what==2){
                utils.setToast("失败，请重试！",context);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Resetting loadIndex lets a later chunked download start at the first chunk.
                loadIndex = 0;

            }else if(msg.what==3){
                utils.setToast("失败，请重试！",context);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                loadIndex = 0;

            }else if(msg.what==4){

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }


                // Message 4: a mixed WAV is ready at voicePath; it is played and cached, or saved
                // through the format dialog.
                if(!isSave){

                    int currentDuration = getRingDuring(voicePath);
                    mediaPlayer = MediaPlayer.create(context, Uri.parse(voicePath));
                    totalTime = ShowTime(currentDuration);
                    timeTextView.setText("00:00" + "/" + totalTime);
                    mediaPlayer.setOnCompletionListener(new completionlistener());
                    seek.setOnSeekBarChangeListener(new seeklistener());
                    seek.setMax(currentDuration);

                    ttsConstant.ttsOldData = ttsConstant.ttsNewData;
                    // The mixed file is cached here because the download callbacks skip caching
                    // when music is added.
                    ttsConstant.mapTTS.put(ttsConstant.content + "-" + ttsConstant.speedVaule + "-" + ttsConstant.zhuboVaule + "-" + ttsConstant.musiceName, voicePath);

                    setVoice();

                }else {

                    // Mixed data needs encoding, so the format dialog of saveHandler 1 handles it.
                    saveHandler.sendEmptyMessage(1);

                }

            }else if(msg.what==5){

                // Points and the .txt copy are updated off the main thread; 2 points are deducted,
                // matching the check in saveVoice.
                new Thread(){
                    @Override
                    public void run() {
                        utils.setIntegralNumber(utils.getIntegralNumber(context)-2,context);
                        utils.saveTXT(Constant.txtPath+voiceName+".txt",et.getText().toString());
                    }
                }.start();

                // Confirming the finished dialog may show another ad through loadCp.
                new finishsaveDialog(context, R.style.dialog, new finishsaveDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if(confirm) {
                            dialog.dismiss();

                            loadCp(Constant.ad_array[2]);

                        }
                    }
                }).show();

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                loadIndex = 0;

            }
        }
    };

    /**
     * Writes the file being saved: 0 copies the downloaded MP3 as is, and 1 asks for a format and
     * encodes the mixed audio.
     */
    public Handler saveHandler=new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            if(msg.what==0){

                // Copying runs on a worker thread; message 5 then updates the UI on the main
                // thread.
                new Thread(){
                    @Override
                    public void run() {
                        // Copies the synthesized file to savePath under the chosen name, then
                        // passes the new path to utils.updateVoice.
                        copyData(voicePath,savePath+saveVoiceName+".mp3");

                        utils.updateVoice(context,savePath+saveVoiceName+".mp3");

                        try {
                            // Waits one second before reporting completion through message 5.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        voiceHandler.sendEmptyMessage(5);


                        Log.i("rtrt","save=a");

                    }
                }.start();
            }else if(msg.what==1){

                // Shows the format dialog; the encoding starts only after the user picks a format.
                new ttsGeshiDialog(context, R.style.dialog, new ttsGeshiDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();

                        // Shows progress while the encoding runs on the worker thread.
                        voiceHandler.sendEmptyMessage(0);


                        new Thread(){
                            @Override
                            public void run() {
                                // voicePath is the WAV of the mix to save, while mix.pcm holds the
                                // latest mix, which may be another text's; so the WAV's samples
                                // (after its 44-byte header) are written to mix.pcm first.
                                byte[] wav = readFile(new File(voicePath));
                                try (OutputStream mix = new FileOutputStream(homePcmPath + "mix.pcm")) {
                                    mix.write(wav, 44, wav.length - 44);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Format setting 1 encodes MP3 with pcmToMp3; any other value
                                // writes WAV. Either way the result is copied under savePath with
                                // the matching extension.
                                if(ttsUtils.getGeshi(context)==1){
                                    utils.deleteFile(homePcmPath + "mix.mp3");
                                    String homeMP3Path = (homePcmPath + "mix.mp3");
                                    pcmToMp3(homePcmPath + "mix.pcm",homeMP3Path);
                                    copyData(homeMP3Path,savePath+saveVoiceName+".mp3");

                                    utils.updateVoice(context,savePath+saveVoiceName+".mp3");

                                    voiceHandler.sendEmptyMessage(5);



                                }else {
                                    // Old temporary output is deleted first so the conversion
                                    // writes a fresh file.
                                    utils.deleteFile(homePcmPath + "mix.wav");
                                    String homeWavPath = (homePcmPath + "mix.wav");
                                    utils.PcmToWav(homePcmPath + "mix.pcm", homeWavPath);
                                    copyData(homeWavPath,savePath+saveVoiceName+".wav");

                                    utils.updateVoice(context,savePath+saveVoiceName+".wav");

                                    voiceHandler.sendEmptyMessage(5);



                                }

                                Log.i("rtrt","save=b");

                            }
                        }.start();



                    }
                }).show();


            }

        }
    };



    /**
     * Joins the parts pairwise into a chain. Each step merges the running result with the next
     * part into homePath/(index-1)h.mp3, and the last step writes straight to endPath. With parts
     * A, B, C, the steps are A+B -> 0h.mp3, then 0h.mp3+C -> endPath. pathList must hold at least
     * one entry, and a single entry is copied to endPath as it is.
     */
    public void heBingTingdunMp3(List<String> pathList,String homePath,String endPath){

        String nextResult ="";
        String path1=pathList.get(0);
        String path2="";
        int size = pathList.size();
        // A single segment is copied directly; the loop below then does nothing.
        if (size == 1) {
            copyData(path1, endPath);
        }
        // Each step merges path1 with the next part; only the last step writes to endPath, so
        // endPath is complete only after the loop ends.
        for (int index = 1;index < size;index++){
            if(index==size-1){
                nextResult=endPath;
            }else {
                nextResult=homePath+(index-1)+"h.mp3";
            }
            Log.i("rtrtrt",nextResult);
            path2=pathList.get(index);
            try {
                CaoZuoMp3Utils.heBingTwoMp3(path1,path2,nextResult);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The next step reads the intermediate just written, numbered one below its index.
            path1=homePath+(index-1)+"h.mp3";
        }

        Log.i("rtrtrt",voicePath+"----");

        // The result at voicePath follows the same route as a plain download: cache and message 1
        // without music, otherwise decode and mix.
        if(ttsConstant.musiceName.equals("未添加")){
            Log.i("ktkt","无音乐-3类型-长文本");
            if(!isSave) {
                ttsConstant.mapTTS.put(ttsConstant.content + "-" + ttsConstant.speedVaule + "-" + ttsConstant.zhuboVaule + "-" + ttsConstant.musiceName, voicePath);
            }
            voiceHandler.sendEmptyMessage(1);
        }else {
            Log.i("ktkt","有音乐-3类型-长文本");
            mixVoice();
        }

    }

    /**
     * Duration in milliseconds for the seek bar and label. A mixed file (WAV data) is measured by
     * MediaPlayer; a plain synthesized MP3 is estimated from file size and header bit rate.
     */
    public int getRingDuring(String mUri) {
        int duration=0;

        // Only mixed files are WAV; the label text is the signal for whether music is added.
        if(musicTextView.getText().toString().contains("已加音乐")){
            MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(mUri));
            duration = mediaPlayer.getDuration();
            mediaPlayer.release();
        }else {
            MP3File f= null;
            try {
                f = new MP3File(mUri);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (TagException e) {
                e.printStackTrace();
            } catch (ReadOnlyFileException e) {
                e.printStackTrace();
            } catch (InvalidAudioFrameException e) {
                e.printStackTrace();
            }
            MP3AudioHeader audioHeader = (MP3AudioHeader)f.getAudioHeader();

            int bitRate=Integer.parseInt(audioHeader.getBitRate());

            // A bit rate of 128 uses the fixed divisor 42600 instead of 128000; every other rate
            // is converted from kbit/s to bit/s.
            if(bitRate==128){
                bitRate=42600;
            }else {
                bitRate=bitRate*1000;
            }
            Log.i("dtdt",audioHeader.getBitRate()+"--");

            // Size times 8*1024 divided by bits per second: a 120000-byte file at 96 kbit/s gives
            // 120000*8*1024/96000 = 10240 ms. The long product avoids int overflow before the
            // cast.
            duration=(int)(getFileLength(mUri) * 8*1024 / bitRate);
        }

        return duration;

    }

    /**
     * Byte length of a regular file, or 0 when the path is missing or is not a regular file.
     */
    public static long getFileLength(String path) {
        long size = 0;
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            size = file.length();
        }else {
            Log.e("getFileSize", "file doesn't exist or is not a file");
        }

        return size;
    }

}
