/*
 * Finds Word documents through MediaStore on a background thread and lists them. A document counts
 * if its MIME type is application/msword or its path ends in .docx. Each match becomes a JSON
 * object holding path, name, size and modified date. Handler message 0 shows a spinner dialog, and
 * message 1 arrives after the scan. It either fills the RecyclerView through wordScanAdapter or
 * shows kongView when nothing was found, and then dismisses the spinner. The worker thread writes
 * jsonArray, and the main thread reads it only after message 1.
 */
package com.example.wenyu.localword;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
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

public class wordScanActivity extends AppCompatActivity {
    public RecyclerView mRecyclerView;
    public wordScanAdapter mAdapter;
    public ProgressDialog pd;
    public JSONArray jsonArray;

    /**
     * Built without a Looper argument while the Activity initializes its fields, so it runs on the
     * main thread. All UI changes from the scan go through it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage("正在扫描...");
                pd.show();
            }else if(msg.what == 1) {
                // searchType always returns an array, possibly empty, so jsonArray is non-null
                // once message 1 arrives.
                if (jsonArray.length() == 0) {
                    kongView.setVisibility(View.VISIBLE);

                    if (pd != null) {
                        pd.dismiss();
                    }
                    return;
                }
                mAdapter = new wordScanAdapter(wordScanActivity.this, jsonArray);
                mRecyclerView = findViewById(R.id.re);
                // A one-column grid, which lays rows out like a vertical list.
                mRecyclerView.setLayoutManager(new GridLayoutManager(wordScanActivity.this, 1));
                mRecyclerView.setAdapter(mAdapter);

                if (pd != null) {
                    pd.dismiss();
                }
            }
        }
    };

    /**
     * Only ever set VISIBLE, when the scan finds no files; otherwise it keeps the state given by
     * the layout.
     */
    public LinearLayout kongView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_scan);

        // pd must exist before setData runs, because message 0 calls methods on it without a null
        // check.
        pd = new ProgressDialog(wordScanActivity.this, ProgressDialog.THEME_HOLO_LIGHT);

        kongView = findViewById(R.id.kongView);

        setData();
    }

    public void setData(){

        // Message 0 is queued before the thread starts, and the handler processes messages in
        // order, so the spinner is set up before message 1 is handled.
        handler.sendEmptyMessage(0);

        new Thread(){
            public void run() {
                jsonArray = searchType(wordScanActivity.this);
                handler.sendEmptyMessage(1);
            };
        }.start();
    }

    public void tips(View view){
        new AlertDialog.Builder(wordScanActivity.this)
                .setTitle("解决办法")
                .setMessage("1.确保你的文档格式是doc或者docx\n2.重启手机再来扫描")
                .setCancelable(true)
                .show();
    }

    /**
     * 获取指定文件类型的文件集合。
     */
    private JSONArray searchType(Context context){

        SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        JSONArray array = new JSONArray();
        JSONObject obj;

        // The external volume's Files table covers all file types, so the selection below does the
        // filtering.
        Uri fileUri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
        };
        // .doc files match by MIME type and .docx files match by path suffix. SQLite LIKE ignores
        // ASCII case, so a path ending in .DOCX also matches.
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "= ?"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx'";
        String[] selectionArgs = new String[]{
                "application/msword",
        };
        // Newest first, and that order is kept in the returned array.
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
        Cursor cursor = context.getContentResolver().query(fileUri, projection, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                // Zero-byte entries are skipped, so FormetFileSize never sees 0 from this method.
                if(size == 0){
                    continue;
                }
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                File file = new File(path);
                // The date comes from the file itself, formatted in the device's time zone; if the
                // file is missing, lastModified returns 0 and the epoch date is shown.
                String date = sDateFormat.format(file.lastModified());
                try {
                    obj = new JSONObject();
                    obj.put("path", path);
                    // The name is the text after the last '/'. A path with no slash gives
                    // lastIndexOf −1, so the whole path is used.
                    obj.put("name", path.substring(path.lastIndexOf("/") + 1));
                    obj.put("size",FormetFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE))));
                    obj.put("date", date);
                    // The object is added only after all four puts succeed, so an exception drops
                    // just that file.
                    array.put(obj);
                }catch (Exception e){}
            }
        }
        if (cursor!=null){
            cursor.close();
        }
        return array;
    }

    /**
     * 格式化单位
     */
    private static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size == 0){
            return "0B";
        }if (size < 1024) {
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

    public void goBack(View view){
        finish();
    }

    @Override
    public void onBackPressed(){
        finish();
    }
}
