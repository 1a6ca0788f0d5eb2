/*
 * Stores the text-to-speech and permission settings as key-value preferences, and offers a
 * permission check, folder creation and a recursive copy of bundled assets to storage. Each
 * setting lives in its own private SharedPreferences file whose name equals its key. Setters write
 * with apply(), which updates the in-memory values at once and saves them to disk in the
 * background. Each getter supplies its own default for a key that was never written.
 */
package com.example.wenyu.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ttsUtils {
    /*
     * 保存本地数据
     */
    public static void setDianQuanXuan(int num, Context context) {
        // apply() returns before the disk write finishes, but later reads in the same process
        // already see the new value.
        SharedPreferences.Editor mEditor = context.getSharedPreferences("dqx", Context.MODE_PRIVATE)
                .edit();
        mEditor.putInt("dqx", num);
        mEditor.apply();
    }

    public static int getDianQuanXuan(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("dqx", Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("dqx", 0);
    }
    public static void setGeshi(int num, Context context) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences("geshi", Context.MODE_PRIVATE)
                .edit();
        mEditor.putInt("geshi", num);
        mEditor.apply();
    }

    public static int getGeshi(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("geshi", Context.MODE_PRIVATE);
        // The default of 0 is the value ttsGeshiDialog shows as the wav option.
        return mSharedPreferences.getInt("geshi", 0);
    }
    public static void setTtsSaveNumber(int num, Context context) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences("ttssavenumber", Context.MODE_PRIVATE)
                .edit();
        mEditor.putInt("ttssavenumber", num);
        mEditor.apply();
    }

    public static int getTtsSaveNumber(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("ttssavenumber", Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("ttssavenumber", 0);
    }
    public static void setMoreSaveNumber(int num, Context context) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences("moresavenumber", Context.MODE_PRIVATE)
                .edit();
        mEditor.putInt("moresavenumber", num);
        mEditor.apply();
    }

    public static int getMoreSaveNumber(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("moresavenumber", Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("moresavenumber", 0);
    }
    public static void setPermissionWrite(int num, Context context) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences("permissionwrite", Context.MODE_PRIVATE)
                .edit();
        mEditor.putInt("permissionwrite", num);
        mEditor.apply();
    }

    public static int getPermissionWrite(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("permissionwrite", Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("permissionwrite", 0);
    }
    public static void setPermissionCamera(int num, Context context) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences("permissioncamera", Context.MODE_PRIVATE)
                .edit();
        mEditor.putInt("permissioncamera", num);
        mEditor.apply();
    }

    public static int getPermissionCamera(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("permissioncamera", Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("permissioncamera", 0);
    }

    /**
     * 创建文件夹
     */
    public static void createDirs(String path, Activity context) {
        // Without write permission the call does nothing and reports nothing; when it runs, the
        // result of mkdirs is not checked.
        if (hasPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File baseFile = new File(path);
            if (!baseFile.exists()) {
                baseFile.mkdirs();
            }
        }
    }
    public static boolean hasPermission(Context context,String pm) {
        // Compares checkCallingOrSelfPermission with PERMISSION_GRANTED, so it is true only when
        // the permission is currently granted.
        return PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(pm);
    }
    /**
     * 保存TTS合成文本
     */
    public static void setTtsContent(String content, Activity context) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences("ttsContent", Context.MODE_PRIVATE)
                .edit();
        mEditor.putString("ttsContent", content);
        mEditor.apply();
    }

    /**
     * 获取TTS合成文本
     */
    public static String getTtsContent(Activity context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("ttsContent", Context.MODE_PRIVATE);
        // When no text has been saved, a fixed welcome text is returned.
        return mSharedPreferences.getString("ttsContent", "欢迎使用！");
    }
    /**
     * 保存主播序号
     */
    public static void setZhuboVaule(int num, Activity context) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences("zhuboVaule", Context.MODE_PRIVATE)
                .edit();
        mEditor.putInt("zhuboVaule", num);
        mEditor.apply();
    }

    /**
     * 获取主播序号
     */
    public static int getZhuboVaule(Activity context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("zhuboVaule", Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("zhuboVaule",6);
    }
    /**
     * 保存播放音量 musiceVolume
     */
    public static void setMusiceVolume(int num, Activity context) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences("musiceVolume", Context.MODE_PRIVATE)
                .edit();
        mEditor.putInt("musiceVolume", num);
        mEditor.apply();
    }

    /**
     * 获取播放音量
     */
    public static int getMusiceVolume(Activity context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("musiceVolume", Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("musiceVolume",10);
    }
    /**
     * 保存播放语速
     */
    public static void setSpeedVaule(int num, Activity context) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences("speedVaule", Context.MODE_PRIVATE)
                .edit();
        mEditor.putInt("speedVaule", num);
        mEditor.apply();
    }

    /**
     * 获取播放语速
     */
    public static int getSpeedVaule(Activity context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("speedVaule", Context.MODE_PRIVATE);
        // An unset speed reads as 11, and an unset volume reads as 10.
        return mSharedPreferences.getInt("speedVaule",11);
    }
    /**
     * Lists the asset folder dir and copies each entry to filePath. An entry that cannot be opened
     * as a file is taken to be a folder, so it is created and copied recursively. For example,
     * with dir "a" and entry "b" it reads asset "a/b" and writes filePath/b. The folder filePath
     * must already exist.
     */
    public static void doCopy(Context context, String dir, String filePath) throws IOException {
        for (String subFilePath : context.getAssets().list(dir)) {
            String srcFilePath = filePath + File.separator + subFilePath;
            String path = dir + File.separator + subFilePath;
            // At the asset root, the listed name is already the full asset path, so no separator
            // is added in front.
            if (dir.equals("")) {//根目录
                path = subFilePath;
            }

            try (InputStream is = context.getAssets().open(path)) {
                copyAndClose(is, new FileOutputStream(srcFilePath));
            } catch (IOException ex) {//目录
                ex.printStackTrace();
                // mkdir rather than mkdirs is enough here, because the recursion creates each
                // parent folder before its children.
                new File(srcFilePath).mkdir();
                doCopy(context, path, srcFilePath);//递归创建文件夹
            }
        }
    }
    /**
     * Close failures are logged instead of thrown, so the second stream still gets closed and any
     * exception from copy is the one that reaches the caller.
     */
    private static void closeQuietly(OutputStream out) {
        if(out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    private static void closeQuietly(InputStream in) {
        if(in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Both streams are closed, also when copy throws.
     */
    private static void copyAndClose(InputStream in, OutputStream out) throws IOException {
        try {
            copy(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Only the read count is written each turn, so a final short read of fewer than 1024 bytes
        // adds no stale bytes; the loop ends at -1.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
