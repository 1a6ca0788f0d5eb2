/*
 * Builds speech from several text segments, each with its own speaker, and saves it as one audio
 * file, with optional background music mixed in. Each segment's audio is found in ttsConstant.map
 * under a key made of its content, speed and speaker. Saving needs every segment to have a cached
 * file; a worker thread then copies or joins those files into savePath. Worker threads and
 * download callbacks report through voiceHandler and saveHandler, which run the progress dialog,
 * playback and the music chain: MP3 decode, music looping, sample mixing and re-encoding.
 * Segments, speed, music name and volume live in static ttsConstant state, shared with the dialogs
 * and music screens this activity opens.
 */
package com.example.wenyu.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.example.wenyu.utils;
import com.example.wenyu.wzs.installDialog;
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
import java.util.Date;
import java.util.List;
import java.util.Map;

import jaygoo.library.converter.MP3Converter;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ttsMoreActivity extends AppCompatActivity {
    public TextView musicTextView, saveVoice;
    public String homePath;
    public Activity context;
    public String savePath;
    public LinearLayout stopSpeakLayout;
    public MediaPlayer mediaPlayer;

    public RecyclerView mRecyclerView;
    public ttsMoreAdapter mAdapter;

    /**
     * Indexed like ttsConstant.list for the current save; an empty string marks a segment that has
     * no cached file yet.
     */
    public List<String> pathList;//每段音频路径
    /**
     * Any index left here after the lookup in saveClick stops the save.
     */
    public List<Integer> positionList;//尚未试听的段落位置
    /**
     * A speaker's index in this array becomes its zhuboVaule, which is sent as the speaker
     * parameter; index 0 matches the segment seeded in onCreate.
     */
    public String[] people = {"小乐", "小杰", "小丫", "小青", "小华", "小芳", "小丽"};
    public String ttsMp3Name = "tts.mp3";
    /**
     * Scratch copy of the saved MP3 and its decoded PCM under morePath, used only while mixing
     * music and deleted afterwards.
     */
    public String ttsMp3Path, ttsPcmPath;
    public String ttsPcmName = "tts.pcm";
    /**
     * Kept so onResume can refresh the dialog's music label and controls after the user returns
     * from a music screen.
     */
    public ttsContentDialog td;
    public boolean isCancel = false;
    /**
     * Holds the handle of the most recent request; each download call overwrites it.
     */
    public org.xutils.common.Callback.Cancelable cancelable;
    public String TAG = "tts";
    public TTAdNative mTTAdNative;
    public TTNativeExpressAd mTTAd;
    public String dialogTitle = "加载中...";
    public ProgressDialog dialog;
    /**
     * content and zhuboVaule are read by onSuccess of download(url, path) to build the cache key,
     * so they must be set before that call.
     */
    public String content = "";
    public int zhuboVaule = 0;

    public TTFullScreenVideoAd mttFullVideoAd;
    public String morePath = "";
    public String saveHomePath, txtPath, testPath;
    public int volume1 = 100;//0-100(原音量）
    /**
     * Music level in percent; mixingAudio overwrites it from ttsConstant.musiceVolume before each
     * mix.
     */
    public int volume2 = 10;

    /**
     * Working buffer and sample values for mixingAudio, kept as fields and rewritten on every mix.
     */
    public byte[] audioData3;
    public short speechSample;
    public short musicSample;
    public int mixSample;

    public boolean isSave = false;
    /**
     * Assigned from the save dialog before the name is checked, so a rejected name also sits here
     * until the next attempt; the text file written after saving reuses it.
     */
    public String voiceName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_more);
        context = this;
        pathList = new ArrayList<String>();
        positionList = new ArrayList<Integer>();
        saveVoice = findViewById(R.id.saveVoice);
        stopSpeakLayout = findViewById(R.id.stopSpeakLayout);
        // Every working file sits under this folder on external storage; createDirs makes the same
        // folders once write permission is granted.
        homePath = Environment.getExternalStorageDirectory() + "/1免费文字转语音/";
        saveHomePath = homePath;
        morePath = homePath + "/more/";
        txtPath = homePath + "/txt/";
        testPath = homePath + "/test/";
        ttsMp3Path = morePath + ttsMp3Name;
        ttsPcmPath = morePath + ttsPcmName;
        // The adapter gets the static list itself, so segment edits made through it land in
        // ttsConstant.list and are what saveClick reads.
        mAdapter = new ttsMoreAdapter(context, ttsConstant.list);
        musicTextView = findViewById(R.id.musicTextView);
        mRecyclerView = findViewById(R.id.re);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        //设置adapter
        mRecyclerView.setAdapter(mAdapter);
        // Because the list is static it keeps its segments across launches of this screen; a
        // single empty segment for the first speaker is seeded only when it is empty.
        if (ttsConstant.list.size() == 0) {
            for (int i = 0; i < 1; i++) {
                ttsmoreData data = new ttsmoreData();
                data.setZhuboVaule(0);
                data.setZhubo("小乐");
                data.setContent("");
                ttsConstant.list.add(data);
            }
        }

        // The ad loader is created only under this condition; loadCp checks the same condition
        // before using mTTAdNative, so it never reaches a null loader.
        if (utils.getPl(getApplicationContext()) != 1) {
            //step1:初始化sdk
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        }
        loadCp(Constant.ad_array[2]);
        // The save button is shown only when getYinsi returns 0.
        if (utils.getYinsi(context) == 0) {
            saveVoice.setVisibility(View.VISIBLE);
        } else {
            saveVoice.setVisibility(View.GONE);
        }
    }

    /**
     * 保存
     *
     * @param view
     */
    public void saveClick(View view) {
        // Without write permission the method returns at once; the request or settings prompt is
        // shown and the user has to tap save again after granting.
        if (!isOpenPermission()) {
            return;
        }
        // Saving costs two points; they are checked here but only deducted when voiceHandler
        // receives message 3 after the file is written.
        if (utils.getIntegralNumber(context) < 2) {
            new notenoughDialog(this, R.style.dialog, new notenoughDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                    context.startActivity(new Intent(context, integralActivity.class));
                }
            }).show();
            return;
        }
        // Playback is stopped and the per-save lists are reset so their indices line up with
        // ttsConstant.list for this save only.
        ReleasePlayer();
        pathList.clear();
        positionList.clear();
        isSave = true;
        for (int i = 0; i < ttsConstant.list.size(); i++) {
            // Spaces and newlines are removed only for this check, so a segment holding just
            // whitespace counts as empty; the stored content is not changed.
            String content = ttsConstant.list.get(i).getContent().replace(" ", "");
            content = content.replace("\n", "");

            if (content.equals("")) {
                utils.setToast("编辑框存在空内容，请填写！", context);
                return;
            }
        }
        new installDialog(context, 0, R.style.dialog, new installDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int position, EditText editText) {
                // Position 0 is the cancel button and 1 the confirm button; any other value does
                // nothing.
                if (position == 0) {
                    dialog.dismiss();
                } else if (position == 1) {
                    String name = editText.getText().toString().replaceAll(" ", "");
                    voiceName = name;
                    // \p{P} matches Unicode punctuation, so removing it shortens the string
                    // whenever punctuation is present; for example "a,b" becomes "ab", 3 versus 2
                    // characters, and the name is refused.
                    if (name.length() != name.replaceAll("\\p{P}", "").length()) {
                        utils.setToast("名称不能有符号！", context);
                    } else if (name.equals("")) {
                        utils.setToast("名称不能为空！", context);
                    } else if (utils.isHaveFile(saveHomePath + name + ".mp3")) {
                        utils.setToast("名称已存在，请重新填写！", context);
                    } else if (name.length() > 50) {
                        utils.setToast("名称不能超过50个字！", context);
                    } else {
                        dialog.dismiss();
                        savePath = saveHomePath + name + ".mp3";
                        for (int i = 0; i < ttsConstant.list.size(); i++) {
                            // The key joins the raw content, speed and speaker with dashes, such
                            // as "hello-5-2" for text hello at speed 5 with speaker 2; the content
                            // must match exactly what was stored with the audio.
                            String path = ttsConstant.map.get(ttsConstant.list.get(i).getContent() + "-" + ttsConstant.speedVaule + "-" + ttsConstant.list.get(i).getZhuboVaule());
                            // A cached path counts only while its file still exists; otherwise the
                            // slot gets "" and its index is recorded as missing.
                            if (path != null && !path.equals("") && utils.isHaveFile(path)) {
                                pathList.add(path);
                            } else {
                                pathList.add("");
                                positionList.add(i);
                            }
                        }

                        // With three segments and only segment 1 uncached, positionList is [1],
                        // nothing is written and the toast asks the user to preview every segment
                        // first.
                        if (positionList.size() > 0) {
                            utils.setToast("请全部试听后，再来保存！", context);
                        } else {
                            // The progress dialog is shown before the worker starts and is closed
                            // later by message 2 or 3.
                            voiceHandler.sendEmptyMessage(0);
                            // A single segment is copied byte for byte to savePath; two or more
                            // are joined into it by heBingMp3.
                            if (ttsConstant.list.size() == 1) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        copyData(pathList.get(0), savePath);
                                        // Without music, saveHandler message 0 only writes the
                                        // text file and finishes; message 1 asks for the output
                                        // format and mixes the music in.
                                        if (ttsConstant.musiceName.equals("未添加")) {
                                            saveHandler.sendEmptyMessage(0);
                                        } else {
                                            saveHandler.sendEmptyMessage(1);
                                        }
                                    }
                                }.start();

                            } else {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        CaoZuoMp3Utils.heBingMp3(pathList, savePath);
                                        if (ttsConstant.musiceName.equals("未添加")) {
                                            saveHandler.sendEmptyMessage(0);
                                        } else {
                                            saveHandler.sendEmptyMessage(1);
                                        }
                                    }
                                }.start();
                            }
                        }
                    }
                }
            }
        }).show();
    }

    public void stopSpeakClick(View v) {
        ReleasePlayer();
        stopSpeakLayout.setVisibility(View.GONE);
    }

    public void speedClick(View v) {
        // Opens the dialog in mode 3; the callback here ignores its result.
        td = new ttsContentDialog(context, 3, R.style.dialog, new ttsContentDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int tag) {
            }
        });
        td.show();
    }

    public void peopleClick(View v) {
        // The add button refuses a sixth segment; the check runs before the speaker list is shown.
        if (ttsConstant.list.size() == 5) {
            utils.setToast("最多只能创建5个人物！", context);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(people, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ttsmoreData data = new ttsmoreData();
                data.setContent("");
                data.setZhubo(people[which]);
                // The chosen row index is the speaker value; the new segment starts empty, so
                // saving is refused until it is filled in.
                data.setZhuboVaule(which);
                ttsConstant.list.add(data);
                mAdapter.notifyDataSetChanged();
            }
        });
        builder.show();
    }

    public void musiceClick(View v) {
        td = new ttsContentDialog(context, 2, R.style.dialog, new ttsContentDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int tag) {
                // Tag 16 opens the local music picker, 17 the music cutter, and 18 removes the
                // music by restoring the no-music name.
                if (tag == 16) {
                    startActivity(new Intent(context, localMusicActivity.class));
                } else if (tag == 17) {
                    startActivity(new Intent(context, cutMusicActivity.class));
                } else if (tag == 18) {
                    ttsConstant.musiceName = "未添加";
                    musicTextView.setText("未加音乐");
                }
            }
        });
        td.show();
    }

    public String voicePath;

    /**
     * Fetches one file and, on success, caches and plays it; the content, zhuboVaule and voicePath
     * fields must already describe that file.
     */
    public void download(String url, String path) {

        File f = new File(path);
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        RequestParams entity = new RequestParams(url);

        entity.setSaveFilePath(path);
        // Auto-rename off keeps the exact path, auto-resume lets an interrupted fetch continue
        // into the same file, and a priority executor with pool size 2 runs the request.
        entity.setAutoRename(false);
        entity.setAutoResume(true);
        entity.setExecutor(new PriorityExecutor(2, true));
        entity.setCancelFast(true);

        // The handle is kept in cancelable, replacing any earlier one.
        cancelable = x.http().get(entity, new Callback.ProgressCallback<File>() {


            @Override
            public void onWaiting() {
                System.out.println("等待下载onWaiting");

            }

            @Override
            public void onStarted() {
                voiceHandler.sendEmptyMessage(0);
                Log.i(TAG, "开始下载");
                System.out.println("开始下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(File file) {
                // Both the cache entry and the playback in message 1 use the voicePath field, not
                // the path argument.
                ttsConstant.map.put(content + "-" + ttsConstant.speedVaule + "-" + zhuboVaule, voicePath);
                voiceHandler.sendEmptyMessage(1);
                Log.i(TAG, "下载成功");
                System.out.print("下载成功" + ".onSuccess");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors and cancellation both end in message 2, which shows the failure toast and
                // closes the progress dialog.
                voiceHandler.sendEmptyMessage(2);
                Log.i(TAG, "下载错误");
                System.out.print("下载错误" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                voiceHandler.sendEmptyMessage(2);
                Log.i(TAG, "取消下载");

                System.out.print("取消下载" + ".onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i(TAG, "下载完成");
                System.out.print("下载完成" + ".onFinished");
            }
        });
    }

    /**
     * Fetches the segment at list[position] and, on success, the next one, so segments download
     * strictly one after another; after the last it copies or joins pathList into savePath just as
     * saveClick does.
     */
    public void download(List<Integer> list, int position, String path) {
        // list holds indices into ttsConstant.list, so p is a segment index rather than a position
        // in list.
        int p = list.get(position);
        // Speed is sent as speedVaule divided by ten, so 15 becomes "1.5" before subZeroAndDot;
        // the speaker parameter is the segment's speaker index.
        String params = "&speed=" + ttsContentActivity.subZeroAndDot((ttsConstant.speedVaule / 10.0f) + "") + "&lang=zh-CHS&from=translateweb&speaker=" + ttsConstant.list.get(p).getZhuboVaule();

        // The segment text is encoded, so spaces or '&' in the content stay part of the text.
        String url = "https://fanyi.sogou.com/reventondc/synthesis?text="+Uri.encode(ttsConstant.list.get(p).getContent())+params;
        // The old file is deleted first, so auto-resume cannot continue from bytes left at this
        // path by an earlier fetch.
        utils.deleteFile(path);
        File f = new File(path);
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        RequestParams entity = new RequestParams(url);

        entity.setSaveFilePath(path);
        entity.setAutoRename(false);
        entity.setAutoResume(true);
        entity.setExecutor(new PriorityExecutor(2, true));
        entity.setCancelFast(true);

        cancelable = x.http().get(entity, new Callback.ProgressCallback<File>() {



            @Override
            public void onWaiting() {
                System.out.println("等待下载onWaiting");

            }

            @Override
            public void onStarted() {
                // Later links of the chain find the dialog already open and skip creating another,
                // so one dialog covers every segment.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                voiceHandler.sendEmptyMessage(0);
                Log.i(TAG, "开始下载");
                System.out.println("开始下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(File file) {
                // The new file is cached under the segment's key and fills that segment's slot in
                // pathList, which the join below reads.
                ttsConstant.map.put(ttsConstant.list.get(list.get(position)).getContent() + "-" + ttsConstant.speedVaule + "-" + ttsConstant.list.get(list.get(position)).getZhuboVaule(), path);
                pathList.set(list.get(position), path);

                // Later file names come from getDate(), to the millisecond.
                if (position + 1 < list.size()) {
                    // Each success starts the next request; a failure stops the chain with message
                    // 2 and leaves the remaining slots empty.
                    download(list, position + 1, morePath + getDate() + ".mp3");
                } else {
                    if (ttsConstant.list.size() == 1) {
                        new Thread() {
                            @Override
                            public void run() {
                                copyData(pathList.get(0), savePath);
                                if (ttsConstant.musiceName.equals("未添加")) {
                                    saveHandler.sendEmptyMessage(0);
                                } else {
                                    saveHandler.sendEmptyMessage(1);
                                }
                            }
                        }.start();

                    } else {
                        new Thread() {
                            @Override
                            public void run() {

                                CaoZuoMp3Utils.heBingMp3(pathList, savePath);
                                if (ttsConstant.musiceName.equals("未添加")) {
                                    saveHandler.sendEmptyMessage(0);
                                } else {
                                    saveHandler.sendEmptyMessage(1);
                                }
                            }
                        }.start();
                    }
                }


                Log.i(TAG, "下载成功");
                System.out.print("下载成功" + ".onSuccess");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                voiceHandler.sendEmptyMessage(2);
                Log.i(TAG, "下载错误");
                System.out.print("下载错误" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                voiceHandler.sendEmptyMessage(2);
                Log.i(TAG, "取消下载");

                System.out.print("取消下载" + ".onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i(TAG, "下载完成");
                System.out.print("下载完成" + ".onFinished");
            }
        });
    }

    /**
     * Builds a file-name-safe timestamp with no spaces, colons or dashes, such as
     * 2020_01_02_03_04_05_678, to the millisecond.
     */
    public String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        return date.replace(" ", "_").replace(":", "_").replace("-", "_");
    }

    /**
     * Loops the background music until it is at least as long as the speech, writing the result to
     * mp.pcm. The repeat count is speechDuration / musicDuration + 1. For example, 25 s of speech over 10 s of
     * music gives 3 copies, or 30 s. mixingAudio() then prefers mp.pcm when it exists. mp.pcm is
     * deleted first, so a file left over from an earlier save is not reused when the music is
     * already long enough. If musicDuration is 0 (it could not be read), the division throws.
     */
    public void mergeMusice() {//合并
        List<String> list = new ArrayList<String>();
        utils.deleteFile(morePath + "mp.pcm");
        // The music length is read from an MP3 whose path is the PCM path with .pcm replaced by
        // .mp3, so both files must share a base name.
        long musicDuration = utils.getAudioFileVoiceTime(ttsConstant.musicePcmPath.replace(".pcm", ".mp3"));
        long speechDuration = utils.getAudioFileVoiceTime(ttsMp3Path);
        // When the music is already at least as long as the speech, no mp.pcm is made and
        // mixingAudio falls back to the original music PCM.
        if (musicDuration < speechDuration) {
            long size = speechDuration / musicDuration + 1;
            for (int i = 0; i < size; i++) {
                list.add(ttsConstant.musicePcmPath);
            }
            utils.createFile(morePath + "mp.pcm");
            utils.mergePcm(list, morePath + "mp.pcm", context);//合并pcm
        }
    }

    /**
     * Mixes the speech PCM (tts.pcm) with the music PCM (mp.pcm if present, otherwise the original
     * music PCM) into mix.pcm. If either file cannot be read, or mix.pcm cannot be written, the
     * failure message 2 is sent instead and no mix.pcm is left.
     */
    public void mixingAudio() {//合并音频
        // Music level in percent, applied to each music sample below.
        volume2 = ttsConstant.musiceVolume;
        String musicepath = ttsConstant.musicePcmPath;
        // The looped file from mergeMusice is preferred whenever it exists.
        if (utils.isHaveFile(morePath + "mp.pcm")) {
            musicepath = morePath + "mp.pcm";
        }
        Log.i("rrrr", musicepath);
        // readFile returns null when a file cannot be read, which sends control to the failure
        // branch at the end.
        byte[] contents1 = readFile(new File(ttsPcmPath));
        byte[] contents2 = readFile(new File(musicepath));

        if (contents1 != null && contents2 != null) {
            //创建目标文件
            audioData3 = new byte[contents1.length];
            for (int i = 0; i < contents1.length; i += 2) {
                // Samples are 16-bit little-endian, low byte first: bytes 0x34 then 0x12 give
                // 0x1234, which is 4660.
                speechSample = (short) ((contents1[i] & 0xff) | (contents1[i + 1] & 0xff) << 8);

                // While music remains, both samples are scaled and summed; after the music ends
                // the speech sample is copied unchanged.
                if ((i + 1) < contents2.length) {
                    //0-100(原音量）
                    speechSample = (short) (speechSample * volume1 / 100.0f);
                    musicSample = (short) ((contents2[i] & 0xff) | (contents2[i + 1] & 0xff) << 8);
                    musicSample = (short) (musicSample * volume2 / 100.0f);
                    //混音+音量控制
                    mixSample = speechSample + musicSample;
                    //溢出判断
                    if (mixSample > Short.MAX_VALUE) {
                        mixSample = Short.MAX_VALUE;
                    } else if (mixSample < Short.MIN_VALUE) {
                        mixSample = Short.MIN_VALUE;
                    }
                } else {
                    mixSample = speechSample;
                }
                // Written back in the same little-endian order, low byte first.
                audioData3[i] = (byte) (mixSample & 0xFF);
                audioData3[i + 1] = (byte) ((mixSample >> 8) & 0xFF);
            }
            try {
                writeBytesToFile(audioData3);
            } catch (IOException e) {
                e.printStackTrace();
                utils.deleteFile(morePath + "mix.pcm");
                voiceHandler.sendEmptyMessage(2);
            }
        } else {
            voiceHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Overwrites mix.pcm with data, streamed through a 1024-byte buffer.
     */
    public void writeBytesToFile(byte[] data) throws IOException {
        OutputStream os = new FileOutputStream(morePath + "mix.pcm");
        InputStream is = new ByteArrayInputStream(data);

        byte buff[] = new byte[1024];
        int len = 0;

        while ((len = is.read(buff)) != -1) {
            os.write(buff, 0, len);
        }

        is.close();
        os.close();
    }

    /**
     * Reads the whole file into one array sized from its length; on any failure it returns null,
     * which callers treat as an unreadable file.
     */
    public byte[] readFile(File file) {//read到byte[]中
        byte[] buffer = null;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            buffer = new byte[(int) raf.length()];
            raf.readFully(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(raf);
        }
        return buffer;
    }

    /**
     * Closes the resource if there is one and only prints a failure, so cleanup never throws into
     * the caller.
     */
    public void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no player exists; otherwise it stops, resets, releases and drops the
     * player, so a second call does nothing, and hides the stop bar.
     */
    public void ReleasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            if (stopSpeakLayout != null) {
                stopSpeakLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies srcPath over an emptied destPath in 2048-byte chunks. Near the end the buffer shrinks
     * to the remaining byte count, so the copy stops at exactly the source length. If either file
     * fails to open, its handle stays null; the loop then throws and the exception is only
     * printed. Both files are closed at the end.
     */
    public void copyData(String srcPath, String destPath) {
        RandomAccessFile in = null,
                out = null;
        try {
            in = new RandomAccessFile(srcPath, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            out = new RandomAccessFile(destPath, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        File srcFile = new File(srcPath);
        long size = srcFile.length();
        byte[] buffer = new byte[2048];
        long curSize = 0;
        try {
            // The destination is truncated first so no bytes from an older, longer file remain
            // after the copy.
            out.setLength(0);

            int len = 0;
            while (len != -1) {
                len = in.read(buffer);
                if (len == -1) {
                    long pl = in.length() % 2048;
                    in.seek(pl + 15 * 2048);
                    len = in.read(buffer);
                }
                out.write(buffer, 0, len);
                curSize += len;
                // For a 5000-byte source the reads are 2048 and 2048, then the buffer shrinks to
                // 904 for the last read, remaining reaches 0 and the loop breaks.
                long remaining = size - curSize;
                if (remaining > 0) {
                    if (remaining < buffer.length) {
                        buffer = new byte[(int) remaining];
                    }
                } else {
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeQuietly(in);
        closeQuietly(out);
    }
    /**
     * Returns true only when write permission is already granted. Otherwise it either requests it
     * (flag 0) or, once the flag is 1, offers the app settings page, and returns false in both
     * cases.
     */
    public boolean isOpenPermission() {
        if (!utils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (ttsUtils.getPermissionWrite(context) == 0) {
                DynamicPermissionEmitter emitter = new DynamicPermissionEmitter(ttsMoreActivity.this);
                emitter.emitterPermission(new DynamicPermissionEmitter.ApplyPermissionsCallback() {
                    @Override
                    public void applyPermissionResult(Map<String, DynamicPermissionEntity> map) {
                        // map即是所申请的每一个权限的结果
                        DynamicPermissionEntity entity = map.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // A grant creates the folders; any refusal sets the flag to 1 so the next
                        // attempt shows the settings dialog instead of asking again.
                        if (entity.isGranted()) {
                            createDirs();
                        } else if (entity.shouldShowRequestPermissionRationable()) {
                            ttsUtils.setPermissionWrite(1, context);
                        } else {
                            ttsUtils.setPermissionWrite(1, context);
                        }
                        // Set on every result so that onResume creates the folders from then on.
                        ttsUtils.setDianQuanXuan(1, context);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                builder.setTitle("温馨提示：");
                builder.setMessage("因为保存语音文件需要储存权限，请到手机权限管理里打开储存权限！");
                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Opens the system details page for this app, where storage permission can
                        // be switched on.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Creates the eight working folders, including the more, txt and test folders whose paths
     * onCreate stores.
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
    @Override
    protected void onResume() {
        super.onResume();
        // Once a permission result has been seen, the folders are recreated on every resume on
        // Android 6.0 and later.
        if (ttsUtils.getDianQuanXuan(context) == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                createDirs();
            }
        }
        // The music may have changed in a screen started from the dialog, so its label, remove
        // button and volume controls follow the current music name.
        if (td != null) {
            td.musiceNameTextView.setText("音乐：" + ttsConstant.musiceName);
            if (ttsConstant.musiceName.equals("未添加")) {
                td.guanbiTextView.setVisibility(View.GONE);
                td.volumeLayout.setVisibility(View.INVISIBLE);
            } else {
                td.guanbiTextView.setVisibility(View.VISIBLE);
                td.volumeLayout.setVisibility(View.VISIBLE);
            }
        }
        // The main label also follows the music name, reading not added while the no-music name is
        // set.
        if (ttsConstant.musiceName.equals("未添加")) {
            musicTextView.setText("未加音乐");
        } else {
            musicTextView.setText("已加音乐");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only while write permission is held; finishing the screen does
        // not depend on it.
        if (utils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ReleasePlayer();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled; key repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (utils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ReleasePlayer();
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack(View v) {
        if (utils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ReleasePlayer();
        }
        finish();
    }

    public void loadCp(String code_id) {
        // An ad is requested only when the loader exists, ads are not hidden and getVip returns an
        // empty string.
        if (utils.getPl(getApplicationContext()) != 1) {
            if (!Constant.hideAd) {
                if (utils.getVip(context).equals("")) {
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(code_id)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(350, 350)
                            .setImageAcceptedSize(640, 320)
                            .build();
                    mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int i, String message) {
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            // An empty or missing ad list is ignored and nothing is shown.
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
                                public void onAdDismiss() {
                                }

                                @Override
                                public void onRenderSuccess(View view, float v, float v1) {
                                    // The ad is shown once rendering succeeds; a render failure
                                    // shows nothing.
                                    if (mTTAd == null) {
                                        return;
                                    }
                                    mTTAd.showInteractionExpressAd(context);
                                }

                                @Override
                                public void onRenderFail(View view, String s, int i) {

                                }
                            });

                            mTTAd.render();
                        }
                    });
                }
            }
        }
    }

    /**
     * Created on the thread that builds the activity, so messages sent from worker threads and
     * download callbacks run there: 0 shows the progress dialog, 1 plays voicePath, 2 reports
     * failure, 3 finishes a save.
     */
    public Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                dialog = new ProgressDialog(context);
                dialog.setTitle(dialogTitle);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else if (msg.what == 1) {
                // Plays the file at voicePath and shows the stop bar until playback ends or is
                // stopped.
                mediaPlayer = MediaPlayer.create(context, Uri.parse(voicePath));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopSpeakLayout.setVisibility(View.GONE);
                    }
                });
                mediaPlayer.start();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                stopSpeakLayout.setVisibility(View.VISIBLE);

            } else if (msg.what == 2) {
                utils.setToast("失败，请重试！", context);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (msg.what == 3) {
                // The two points checked in saveClick are deducted here, after the audio and text
                // have been written.
                utils.setIntegralNumber(utils.getIntegralNumber(context) - 2, context);
                finishsaveDialog saveDialog = new finishsaveDialog(context, R.style.dialog, new finishsaveDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // Confirming the finish dialog requests another ad.
                            loadCp(Constant.ad_array[2]);
                        }
                    }
                });
                saveDialog.show();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        }
    };

    /**
     * Message 0 finishes a save without music; message 1 asks for the format and then mixes the
     * music in on a worker thread.
     */
    public Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                new Thread() {
                    @Override
                    public void run() {
                        // The text file holds every segment followed by a newline and is named
                        // after the saved audio.
                        String content = "";
                        for (int i = 0; i < ttsConstant.list.size(); i++) {
                            content += ttsConstant.list.get(i).getContent() + "\n";
                        }
                        ttsUtils.setMoreSaveNumber(1, context);
                        utils.saveTXT(Constant.txtPath + voiceName + ".txt", content);
                        voiceHandler.sendEmptyMessage(3);
                    }
                }.start();

            } else if (msg.what == 1) {
                new ttsGeshiDialog(context, R.style.dialog, new ttsGeshiDialog.OnCloseListener() {
                    @Override
                    public void onClick(final Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                        new Thread() {
                            @Override
                            public void run() {
                                // The saved MP3 is copied to tts.mp3 so decoding works on a
                                // scratch copy and savePath can be deleted before the mixed file
                                // is written.
                                copyData(savePath, ttsMp3Path);
                                mp3Topcm.getInstance().                //Mp3转pcm
                                        convertMusicFileToPcmFile(ttsMp3Path, ttsPcmPath, new DecodeOperateInterface() {
                                    @Override
                                    public void decodeSuccess() {
                                        // mergeMusice has to run before mixingAudio, because
                                        // mixingAudio decides between the looped and original
                                        // music by whether mp.pcm exists.
                                        mergeMusice();
                                        //合并
                                        try {
                                            mixingAudio();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            voiceHandler.sendEmptyMessage(2);
                                        }
                                        // Without mix.pcm the mix failed and was reported; the
                                        // unmixed MP3 stays as saved and no points go.
                                        if (!utils.isHaveFile(morePath + "mix.pcm")) {
                                            return;
                                        }
                                        // The unmixed file is removed before the mixed one is
                                        // written; the WAV branch writes beside it with a .wav
                                        // extension instead.
                                        utils.deleteFile(savePath);
                                        // Format 1 writes MP3 to savePath; any other value writes
                                        // a WAV.
                                        if (ttsUtils.getGeshi(context) == 1) {
                                            pcmToMp3(morePath + "mix.pcm", savePath);
                                        } else {
                                            utils.PcmToWav(morePath + "mix.pcm", savePath.replace(".mp3", ".wav"));
                                        }
                                        String content = "";
                                        for (int i = 0; i < ttsConstant.list.size(); i++) {
                                            content += ttsConstant.list.get(i).getContent() + "\n";
                                        }
                                        ttsUtils.setMoreSaveNumber(1, context);
                                        utils.saveTXT(Constant.txtPath + voiceName + ".txt", content);


                                        // The scratch files are removed so the next save starts
                                        // without an old mp.pcm or mix.pcm, which the existence
                                        // checks above would otherwise pick up.
                                        utils.deleteFile(morePath + "mp.pcm");
                                        utils.deleteFile(morePath + "mix.pcm");
                                        utils.deleteFile(morePath + "tts.pcm");
                                        utils.deleteFile(morePath + "tts.mp3");
                                        voiceHandler.sendEmptyMessage(3);
                                    }

                                    @Override
                                    public void decodeFail() {
                                        // A failed decode only reports the failure; the unmixed
                                        // MP3 stays at savePath and no points are deducted.
                                        voiceHandler.sendEmptyMessage(2);
                                    }

                                    @Override
                                    public void updateDecodeProgress(int i) {

                                    }
                                });
                            }
                        }.start();
                    }
                }).show();
            }

        }

    };

    /**
     * 调用接口进行转化
     */
    public void pcmToMp3(String inputPath, String outputPath) {
        // The input is read as 16000 Hz mono PCM and encoded at 44100 Hz, 96 kbps, quality 9. The
        // input rate must match the decoded speech PCM, or the pitch and speed will change.
        MP3Converter.init(16000, 1,
                0,
                44100, 96, 9);
        MP3Converter.convertMp3(inputPath, outputPath);
    }
}
