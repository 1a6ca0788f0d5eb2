/*
 * Lists the device's plain-text files so they can be added to the shelf. onCreate calls setData,
 * which posts message 0 to show a spinner and then runs searchType on a background thread. That
 * thread stores its result in the jsonArray field and posts message 1. The handler then either
 * shows the empty view or builds an atxtScanAdapter over the array. Each array entry is a JSON
 * object with path, name, size and date strings, the keys the adapter reads.
 */
package com.example.wenyu.txt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.example.wenyu.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class atxtScanActivity extends AppCompatActivity {

    public Activity context;
    public RecyclerView mRecyclerView;
    public atxtScanAdapter mAdapter;
    public JSONArray jsonArray;
    public ProgressDialog pd;
    public LinearLayout kongView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atxt_scan);
        context = this;
        pd = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
        kongView = findViewById(R.id.kongView);
        // The empty view starts visible and is hidden only once a scan returns at least one entry.
        kongView.setVisibility(View.VISIBLE);
        mRecyclerView = findViewById(R.id.re);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        setData();
    }

    public void setData(){
        // Message 0 is sent before the thread starts, so showing the dialog is queued on the main
        // thread ahead of the result message 1.
        handler.sendEmptyMessage(0);
        new Thread(){
            public void run(){
                // The query runs off the main thread; jsonArray is written here and read in the
                // handler only after message 1 arrives.
                jsonArray = searchType(atxtScanActivity.this);
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * This handler is created in a field initializer while the activity is constructed, so it is
     * bound to the main thread's looper and its view updates run there.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage("正在扫描...");
                pd.show();
            }else if (msg.what == 1){
                // Both branches dismiss the progress dialog; only a non-empty result installs a
                // new adapter.
                if (jsonArray.length() == 0){
                    kongView.setVisibility(View.VISIBLE);
                    if (pd!=null){
                        pd.dismiss();
                    }
                }else {
                    kongView.setVisibility(View.GONE);
                    mAdapter = new atxtScanAdapter(context,jsonArray);
                    mRecyclerView.setAdapter(mAdapter);
                    if (pd!=null){
                        pd.dismiss();
                    }
                }
            }
        }
    };

    private JSONArray searchType(Activity context) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray jsonArray = new JSONArray();
        // 扫描files文件库
        Cursor c = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                new String[] { MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE }
                , "mime_type= ?", new String[] { "text/plain" }, "_size desc");
        // The query asks MediaStore for rows whose mime_type is text/plain, ordered by _size
        // descending, so entries come out largest first; if no cursor is returned, the empty array
        // is returned.
        if (c != null) {
            while (c.moveToNext()) {
                long size = c.getLong(c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)); // 大小
                // Zero-byte rows are skipped and never reach the list.
                if (size == 0) {
                    continue;
                }
                String path = c.getString(c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)); //路径
                // Paths containing this fixed fragment are left out of the results.
                if (path.indexOf("文字转语音")==-1){
                    File file = new File(path);
                    // The date comes from the file on disk, not from the media table, and is
                    // formatted as yyyy-MM-dd HH:mm:ss.
                    String date = format.format(file.lastModified());
                    // A failure while building one object drops only that entry, and the loop goes
                    // on with the next row.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("path",path);
                        // The name is everything after the last slash, so /sdcard/a/b.txt gives
                        // b.txt.
                        jsonObject.put("name",path.substring(path.lastIndexOf("/") + 1));
                        jsonObject.put("size",FormetFileSize(c.getLong(c
                                .getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE))));
                        jsonObject.put("date",date);
                        jsonArray.put(jsonObject);
                    }catch (Exception e){}
                }
            }
        }
        if (c != null) {
            c.close();
        }
        return jsonArray;
    }

    /**
     * Picks the largest binary unit that does not exceed the size and prints two decimals. For
     * example, 1536 is below 1048576, so it becomes 1536/1024 = 1.5, shown as "1.50KB"; 3145728
     * becomes "3.00MB".
     */
    private static String FormetFileSize(long size) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero gets its own branch because the "#.00" pattern has no required integer digit and
        // would print ".00".
        if (size == 0) {
            fileSizeString = "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Opens a cancelable dialog with hints for when a file does not appear in the scan.
     */
    public void tips(View view){
        new AlertDialog.Builder(this)
                .setTitle("解决办法")
                .setMessage("1.确保你的文件格式是txt\n2.重启手机再来扫描")
                .setCancelable(true)
                .show();
    }


    public void goBack(View view){
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
