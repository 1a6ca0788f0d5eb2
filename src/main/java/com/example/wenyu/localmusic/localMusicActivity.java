/*
 * Scans the media store on a background thread for mp3 tracks, filters and tidies them into Music
 * objects, and shows them in a one-column list, or an empty-state view when none qualify. initData
 * shows a blocking progress dialog, fills mMusicList off the UI thread, then sends an empty
 * message to the handler. The handler dismisses the dialog and builds the localMusicAdapter on the
 * UI thread. mMusicList is written by the worker and read by the handler only after that message,
 * so the list is complete before it is shown.
 */
package com.example.wenyu.localmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.wenyu.Constant;
import com.example.wenyu.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class localMusicActivity extends AppCompatActivity {

    // 声明类级变量
    public List<Music> mMusicList;
    public Activity context;
    public LinearLayout kongView;
    public RecyclerView mRecyclerView;
    public localMusicAdapter mAdapter;
    public ProgressDialog pd;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs on the UI thread; any message, whatever its what value, ends the scan.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pd.dismiss();
            // With an empty list only kongView is revealed and no adapter is set.
            if (mMusicList.size() == 0) {
                kongView.setVisibility(View.VISIBLE);
            } else {
                kongView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter = new localMusicAdapter(context, mMusicList);
                mRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);
        context = this;
        pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        kongView = findViewById(R.id.kongView);
        mRecyclerView = findViewById(R.id.re);
        initData();
    }

    // 获取当天日期
    private String getDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 在子线程中扫描外部存储中的mp3音乐
     **/
    private void initData() {
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("正在扫描音乐...");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                // The list is replaced rather than cleared on each scan, so the handler sees only
                // what this run collected.
                mMusicList = new ArrayList<>();

                // 扫描外部存储器上mp3结尾文件条件
                String condition = MediaStore.Audio.Media.DATA + " LIKE '%.mp3'";

                //	获取外部存储器uri
                Uri mAudioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = getContentResolver();
                // Rows come newest-modified first, and the list keeps that order.
                Cursor cursor = resolver.query(mAudioUri, null, condition, null, MediaStore.Audio.Media.DATE_MODIFIED + " desc");
                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        // Files whose path contains Constant.name, or whose size is 200000 bytes
                        // or less, are skipped before any other column is read.
                        if (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)).indexOf(Constant.name) != -1
                                || cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)) <= 200000) {
                            continue;
                        }
                        //	文件显示名称
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                        String singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        String type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

                        // 名称、歌手、路径、类型（audio/mpeg）、时长都不能为空，否则视为非音乐文件。
                        if (name != null && singer != null && path != null
                                && duration != 0 && "audio/mpeg".equals(type)
                                && path.endsWith(".mp3") && fileIsExists(path)) {
                            // A display name with a dash is read as singer-title:
                            // "Artist-Song.mp3" gives singer "Artist" and name "Song"; only the
                            // first two pieces are used, so "A-B-C.mp3" yields name "B". Otherwise
                            // the extension is cut off, and the path-based name is used only when
                            // the name has neither a dash nor a dot.
                            if (name.contains("-")) {
                                String[] split = name.split("-");
                                singer = split[0];
                                if (split[1].contains("."))
                                    name = split[1].substring(0, split[1].indexOf('.'));
                                else name = split[1];
                            } else if (name.contains(".")) name = name.substring(0, name.indexOf('.'));
                            else if (path.endsWith("mp3")) name = getFileName(path);
                            Music music = new Music(name, singer, duration, path);
                            mMusicList.add(music);
                        }
                    }
                }
                // The message is sent even when the query returned null, so the progress dialog is
                // dismissed in that case too.
                if (null != cursor) cursor.close();
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    // 路径处理
    public String getFileName(String pathandname) {
        // Returns the text between the last slash and the last dot, e.g. "/sd/music/song.mp3"
        // gives "song"; if either character is missing it returns "未知".
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);
        }
        return "未知";
    }

    // 点击事件
    public void tips(View view) {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("1.只能扫描出mp3格式音乐\n2.尝试重启手机再来扫描")
                .setCancelable(true)
                .show();
    }

    // 判断当前文件是否存在
    public boolean fileIsExists(String path) {
        try {
            // Any exception while building or checking the File, such as a null path, is reported
            // as a missing file.
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // 点击事件
    public void goBack(View view) {
        finish();
    }

    // 按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the activity; returning false reports it as
        // unhandled, and held-key repeats fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
