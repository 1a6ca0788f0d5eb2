package com.example.wenyu;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.example.wenyu.home.ttsUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.content.Context.MODE_PRIVATE;
import static com.example.wenyu.Constant.cutPath;
import static com.example.wenyu.Constant.homePath;
import static com.example.wenyu.Constant.mixPath;
import static com.example.wenyu.Constant.pcmPath;
import static com.example.wenyu.Constant.txtPath;

public class utils {
    /**
     * 智能模板分割功能的标识
     */
    public static void setBu(Boolean data, Activity activity){
        // Each flag in this class lives in its own preferences file, named like its key. apply()
        // updates the in-memory copy at once and writes to disk later, so a getBu call made right
        // after this one already sees the new value.
        SharedPreferences sp =
                activity.getSharedPreferences("bu", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("bu",data);
        editor.apply();
    }
    public static Boolean getBu(Context context){
        SharedPreferences sp =
                context.getSharedPreferences("bu", MODE_PRIVATE);
        // Returns false until setBu has been called at least once.
        return sp.getBoolean("bu",false);
    }

    /**
     * 隐私保护用户协议弹窗
     */
    public static void setYinsi(int data, Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("yinsi", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("yinsi",data);
        editor.apply();
    }
    public static int getYinsi(Context context){
        SharedPreferences sp =
                context.getSharedPreferences("yinsi", MODE_PRIVATE);
        // 0 is the value returned when nothing has been stored yet.
        return sp.getInt("yinsi",0);
    }

    /**
     * 根据文件路径判断文件是否存在
     *
     * @param strFile 文件路径
     * @return 文件是否存在
     */
    public static boolean isHaveFile(String strFile) {
        File file = new File(strFile);

        // exists() does not check the type, so a directory at this path also gives true.
        return file.exists();
    }

    /**
     * Result codes: 1 means newly created. 2 means something already exists at the path, file or
     * directory. 3 covers every failure: a name ending in the separator, a parent folder that
     * cannot be made, createNewFile returning false, or an IOException. For example, "x/y/" gives
     * 3 when nothing exists there yet.
     */
    public static int createFile(String destFileName) {
        File file = new File(destFileName);

        if (file.exists()) {
            // 该文件已经存在
            return 2;
        } else {
            // This check runs before any directory is made, so a path meant as a folder is never
            // created as an empty file.
            if (destFileName.endsWith(File.separator)) {
                // 该文件名称非法
                return 3;
            }

            // The || short-circuits, so mkdirs runs only when the parent is missing. It then
            // creates every missing level, not just the last one.
            if (file.getParentFile().exists() || file.getParentFile().mkdirs()) {
                try {
                    if (file.createNewFile()) {
                        // 文件创建成功
                        return 1;
                    } else {
                        // 文件创建失败
                        return 3;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // 上级文件目录没有创建成功
                return 3;
            }
        }

        // Reached only after createNewFile threw IOException.
        return 3;
    }

    /**
     * 获取音频文件时长（毫秒）
     */
    public static long getAudioFileVoiceTime(String strPath) {
        // A null or empty path returns 0 before any MediaPlayer is created.
        if (strPath == null || strPath.isEmpty()) {
            return 0;
        }
        long times = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(strPath);
            // prepare() is synchronous, so the duration is ready on the next line. If
            // setDataSource or prepare throws IOException, times stays 0.
            mediaPlayer.prepare();
            times = mediaPlayer.getDuration();
        } catch (IOException e) {
        }
        // stop, reset and release run whether or not preparing succeeded, so the native player is
        // freed on both paths.
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        return times;
    }

    /**充值页面
     * 享受特权
     */
    public static void setPower(int data, Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("power", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("power",data);
        editor.apply();
    }
    public static int getPower(Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("power", MODE_PRIVATE);
        // 0 when no value has been saved.
        int re = sp.getInt("power",0);
        return re;
    }



    /**
     *设置语音合成支持的开始时间
     */
    public static void setPlDate(String data, Context context){
        SharedPreferences sp =
                context.getSharedPreferences("pldate", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("pldate",data);
        editor.apply();
    }
    public static String getPlDate(Context context){
        SharedPreferences sp =
                context.getSharedPreferences("pldate", MODE_PRIVATE);
        // Returns the string "0000" until setPlDate has stored a value.
        return sp.getString("pldate","0000");
    }
    public static void setPl(Integer data, Context context){
        SharedPreferences sp =
                context.getSharedPreferences("pl", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // putInt takes an int, so a null Integer is unboxed here and throws NullPointerException.
        // Callers must pass a value.
        editor.putInt("pl",data);
        editor.apply();
    }
    public static Integer getPl(Context context){
        SharedPreferences sp =
                context.getSharedPreferences("pl", MODE_PRIVATE);
        // 0 when nothing is stored.
        return sp.getInt("pl",0);
    }
    /**
     * 判断权限时候打开
     */
    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission checks the calling process during an incoming IPC call, and
        // this app itself otherwise.
        return (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        // 相当于调用ContextCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 创建本地文件夹
     */
    public static void createFolder() {
        // Each of the five Constant folders is created with mkdirs, which also makes any missing
        // parent levels. Folders that already exist are skipped, and mkdirs results are ignored.
        File folder = new File(homePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File folder2 = new File(pcmPath);
        if (!folder2.exists()) {
            folder2.mkdirs();
        }
        File folder3 = new File(mixPath);
        if (!folder3.exists()) {
            folder3.mkdirs();
        }

        File folder4 = new File(cutPath);
        if (!folder4.exists()) {
            folder4.mkdirs();
        }

        File folder5 = new File(txtPath);
        if (!folder5.exists()) {
            folder5.mkdirs();
        }
    }

    /**
     * 保存和获取应用启动标识
     */
    public static void setAgree(int data,SharedPreferences preferences){
        // The caller passes the SharedPreferences, so the key "agree" goes into whatever file the
        // caller opened. getAgree must read from that same file to see the value.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("agree",data);
        editor.apply();
    }
    public static int getAgree(SharedPreferences preferences){
        // 0 until setAgree has stored something.
        return preferences.getInt("agree",0);
    }




        public static void setVip(String data, Activity activity){
            // Stored in the "vip" file under the key "time", not under "vip".
            SharedPreferences sp =
                    activity.getSharedPreferences("vip", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("time",data);
            editor.apply();
    }
    public static String getVip(Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("vip", MODE_PRIVATE);
        // An empty string means nothing has been saved.
        return sp.getString("time","");
    }


    /**
     * 设置体验合成次数
     */
    public static void setIntegralNumber(int data,Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("number", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("number",data);
        editor.apply();
    }
    public static int getIntegralNumber(Context context){
        SharedPreferences sp =
                context.getSharedPreferences("number", MODE_PRIVATE);
        // Defaults to 5 until setIntegralNumber writes a value.
        return sp.getInt("number",5);
    }

    /**
     * 获取和设置 合成内容
     */
    public static void setTTSContent(String data,Activity activity){
        // Uses the "ttsc" file, which is separate from the "content" file used by setContent, so
        // the two texts never overwrite each other.
        SharedPreferences sp =
                activity.getSharedPreferences("ttsc", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ttsc",data);
        editor.apply();
    }
    public static String getTTSContent(Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("ttsc", MODE_PRIVATE);
        return sp.getString("ttsc","");
    }
    /**
     * 全民vip
     */
    public static void setVVT(String data, Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("vvt", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("vvt",data);
        editor.apply();
    }
    public static String getVVT(Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("vvt", MODE_PRIVATE);
        // An empty string when unset.
        String re = sp.getString("vvt","");
        return re;
    }

    /**
     * 根据文件获取 Uri
     * @param context   上下文环境
     * @param file      创建 Uri 的有效文件。不能为空。
     * @return 返回创建的 uri
     */
    public static Uri getFileUri(Context context, File file) {
        // null is returned for a null context, for a null or missing file, and when
        // WRITE_EXTERNAL_STORAGE is not granted. None of these cases throws.
        if (context == null) {
            return null;
        }

        if (file != null && file.exists()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //没有权限
                return null;
            }
        } else {
            return null;
        }

        Uri fileUri = null;

        // Below Android 7.0 (N) a plain file Uri is returned. From N on, the file goes through
        // MediaStore instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(file);
        } else {
            fileUri = getAudioContentUri(context, file);
        }

        if (fileUri == null) {
            fileUri = forceGetFileUri(file);
        }

        return fileUri;
    }

    private static Uri forceGetFileUri(File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // 通过反射关闭 file:// Uri 暴露检查
                Method m = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {

            }
        }
        // The string is parsed as given, taking the absolute path verbatim after the scheme.
        fileUri = Uri.parse("file://" + file.getAbsolutePath());
        return fileUri;
    }

    private static Uri getAudioContentUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        // Looks for the audio row whose DATA column equals the file's absolute path, and asks only
        // for its _ID.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]
                        {MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri fileUri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/audio/media");
                fileUri = Uri.withAppendedPath(baseUri, "" + id);
            }

            // The cursor is closed whether or not a row was found.
            cursor.close();
        }

        if (fileUri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, filePath);
            // When no row exists, a new one is inserted holding only the DATA path. The insert's
            // result, which may be null, becomes the return value, and getFileUri then falls back.
            fileUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }

        return fileUri;
    }

    /**
     * 弹出toast
     */
    public static void setToast(String message,Activity activity){
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        // The toast is centered on the screen with zero x and y offsets, instead of using the
        // default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);//起始位置
        toast.show();
    }

    /**
     * 合成的循环播放
     */
    public static void setLoop(int data, Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("loop", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("loop",data);
        editor.apply();
    }
    public static int getLoop(Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("loop", MODE_PRIVATE);
        // 0 when unset.
        return sp.getInt("loop",0);
    }


    /**
     * 获取和设置 合成内容
     */
    public static void setContent(String data,Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("content", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Separate from setTTSContent, which writes to the "ttsc" file.
        editor.putString("content",data);
        editor.apply();
    }
    public static String getContent(Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("content", MODE_PRIVATE);
        return sp.getString("content","");
    }


    /**
     * 获取和设置 合成字体
     */
    public static void setZiti(int data,Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("ziti", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("ziti",data);
        editor.apply();
    }
    public static int getZiti(Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("ziti", MODE_PRIVATE);
        // Defaults to 2.
        return sp.getInt("ziti",2);
    }
    /**
     * 获取和设置 当前主播
     */
    public static void setAnchor(int data,Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("anchor", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("anchor",data);
        editor.apply();
    }
    public static int getAnchor(Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("anchor", MODE_PRIVATE);
        // Defaults to 0.
        return sp.getInt("anchor",0);
    }

    /**
     * 获取和设置 语速
     */
    public static void setSpeed(int data,Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("speed", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("speed",data);
        editor.apply();
    }
    public static int getSpeed(Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("speed", MODE_PRIVATE);
        // Defaults to 5 until set.
        return sp.getInt("speed",5);
    }

    /**
     * 获取和设置 音量
     */
    public static void setVolume(int data,Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("volume", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("volume",data);
        editor.apply();
    }
    public static int getVolume(Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("volume", MODE_PRIVATE);
        // Defaults to 10 until set.
        return sp.getInt("volume",10);
    }

    /**
     * 获取和设置 语调
     */
    public static void setPitch(int data,Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("pitch", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("pitch",data);
        editor.apply();
    }
    public static int getPitch(Activity activity){
        SharedPreferences sp =
                activity.getSharedPreferences("pitch", MODE_PRIVATE);
        // Defaults to 5 until set.
        return sp.getInt("pitch",5);
    }


    /**
     * 该方法用于刷新保存录音的文件夹。
     * @param context 传入当前的 Context 对象即可。
     */
    public static void updateVoice(final Context context, String filepath) {
        String[] file = new String[1];
        file[0] = filepath;
        // The scan runs asynchronously. When it finishes, the callback broadcasts
        // ACTION_MEDIA_SCANNER_SCAN_FILE carrying the Uri the scanner reported for this path,
        // through the Context captured here.
        MediaScannerConnection.scanFile(context,
                file, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        context.sendBroadcast(mediaScanIntent);
                    }
                });

    }

    /**
     * 将文本内容保存为txt文件
     */
    public static void saveTXT(String path,String value){

        File file = new File(path);
        File parentFile = file.getParentFile();
        // Missing parent folders are created first, because FileOutputStream cannot create
        // directories.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        PrintStream ps = null;
        try {
            // FileOutputStream without append truncates any existing file, so each call replaces
            // the earlier contents.
            ps = new PrintStream(new FileOutputStream(file));
            // replaceAll takes a regex, but a space and "\n" have no special meaning there. Every
            // space and newline becomes a fixed placeholder character, so the text is written as
            // one line. getTXT, which splits on whitespace, reads it back as a single token, and
            // it does not restore the placeholders.
            value = value.replaceAll(" ","\ub2e4");
            value = value.replaceAll("\n","\ube44");
            // println adds the platform line separator after the text.
            ps.println(value);   //往文件里写入字符串
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
    }

    /**
     * 转换pcm为wav格式的音频
     */
    private static final int SAMPLE_SIZE = 200 * 1024;
    public static void PcmToWav(String inFilename,String outFilename){

        FileInputStream in = null;
        FileOutputStream out = null;
        long totalAudioLen;
        long totalDataLen;
        int channels = 1;
        // The input is treated as 16-bit PCM at 16000 Hz with one channel, so byteRate = 16 *
        // 16000 * 1 / 8 = 32000 bytes per second.
        long byteRate = 16 * 16000 * channels / 8;
        byte[] data = new byte[1024];
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            // The data length comes from the file size before anything is read. The RIFF size adds
            // 36, which is the 44 header bytes minus the 8 bytes for "RIFF" and the size field
            // itself. For example, one second of input (32000 bytes) gives 32036 here and a
            // 32044-byte file.
            totalAudioLen = in.getChannel().size();
            totalDataLen = totalAudioLen + 36;

            // The header is written first so it sits at offset 0, ahead of the copied samples.
            writeWaveFileHeader(out, totalAudioLen, totalDataLen, 16000, channels, byteRate);
            int read;
            // The PCM bytes are copied unchanged in 1024-byte chunks until read returns -1.
            while ((read = in.read(data)) > 0) {
                out.write(data, 0, read);
            }
        } catch (Exception e) {
            // Any failure is only printed, so the output file can be left partly written. Both
            // streams are still closed below.
            e.printStackTrace();
        } finally {
            if (in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }
    /**
     * Builds the 44-byte WAV header. Every multi-byte number is stored little-endian, lowest byte
     * first, and masking keeps only the low 32 bits. The bits per sample (16) and the block align
     * formula are fixed here whatever the caller passes.
     */
    public static void writeWaveFileHeader(FileOutputStream fileOutputStream, long totalAudioLen, long totalDataLen, int frequency, int channel, long byteRate)
            throws IOException {
        byte[] header = new byte[44];
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // Little-endian example: 32036 = 0x7D24 is written as 0x24, 0x7D, 0x00, 0x00.
        header[4] = (byte) (totalDataLen & 0xff);// 数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W'; // WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        //FMT
        header[12] = 'f'; // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        //fmt块大小
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        //编码格式 1为PCM
        header[20] = 1;
        header[21] = 0;
        //通道数
        header[22] = (byte) channel;
        header[23] = 0;
        //采样率，每个通道的播放速度
        header[24] = (byte) (frequency & 0xff);
        header[25] = (byte) ((frequency >> 8) & 0xff);
        header[26] = (byte) ((frequency >> 16) & 0xff);
        header[27] = (byte) ((frequency >> 24) & 0xff);
        //音频数据传送速率,采样率*通道数*采样深度/8
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // 确定系统一次要处理多少个这样字节的数据，确定缓冲区，通道数*采样位数
        header[32] = (byte) (channel * 16 / 8); // block align
        header[33] = 0;
        //每个样本的数据位数
        header[34] = 16;
        header[35] = 0;
        //Data
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // The data chunk size equals the PCM length, with no header bytes counted.
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        fileOutputStream.write(header, 0, 44);
    }



    /**
     * 获取raw资源的输入流
     */
    public static InputStream getRawStream(Context context, int resId){
        // The returned stream is open, and the caller is responsible for closing it.
        return context.getResources().openRawResource(resId);
    }
    /**
     * 合并Pcm文件
     */
    public static boolean mergePcm(List<String> filePaths , String targetFile, Activity activity) {
        final int fileCount = filePaths.size();
        // The target is deleted first, so even an empty list leaves a fresh, empty target file and
        // returns true.
        deleteFile(targetFile);
        InputStream inputStream = null;
        OutputStream os = null;
        try {
            // Sources are appended in list order as raw bytes, with no header handling. The result
            // is only consistent PCM when all inputs share one format and have no header.
            os = new BufferedOutputStream(new FileOutputStream(targetFile));
            for (int i = 0;i< fileCount; i++) {
                // An entry of one or two characters ("1".."10") is taken as a key for a bundled
                // raw clip rather than as a file path. Longer entries are opened as files.
                if (filePaths.get(i).length() > 2){
                    inputStream = new BufferedInputStream(new FileInputStream(new File(filePaths.get(i))));
                } else if (filePaths.get(i).equals("1")){
                    inputStream = activity.getResources().openRawResource(R.raw.b);
                } else if (filePaths.get(i).equals("2")){
                    inputStream = activity.getResources().openRawResource(R.raw.c);
                } else if (filePaths.get(i).equals("3")){
                    inputStream = activity.getResources().openRawResource(R.raw.d);
                } else if (filePaths.get(i).equals("4")){
                    inputStream = activity.getResources().openRawResource(R.raw.e);
                } else if (filePaths.get(i).equals("5")){
                    inputStream = activity.getResources().openRawResource(R.raw.f);
                } else if (filePaths.get(i).equals("6")){
                    inputStream = activity.getResources().openRawResource(R.raw.g);
                } else if (filePaths.get(i).equals("7")){
                    inputStream = activity.getResources().openRawResource(R.raw.h);
                } else if (filePaths.get(i).equals("8")){
                    inputStream = activity.getResources().openRawResource(R.raw.i);
                } else if (filePaths.get(i).equals("9")){
                    inputStream = activity.getResources().openRawResource(R.raw.j);
                } else if (filePaths.get(i).equals("10")){
                    inputStream = activity.getResources().openRawResource(R.raw.k);
                }
                byte[] buffer = new byte[1024];
                // Each source is copied fully, 1024 bytes at a time, until read returns -1.
                int count = inputStream.read(buffer);
                while(count != -1){
                    os.write(buffer, 0, count);
                    count = inputStream.read(buffer);
                }
                // Each source is closed before the next one opens, so inputStream in the catch
                // block only refers to the one being copied when the error happened.
                inputStream.close();
            }
            // 关闭文件流
            os.close();
        } catch (java.io.IOException e) {

            // Any I/O failure makes the whole merge report false; the streams are closed and the
            // partly written target is left on disk.
            try {
                if (inputStream != null) inputStream.close();
                if (os != null) os.close();
            } catch (java.io.IOException ignored) {
            }
            return false;
        }
        // Reached only when every source was copied and the target closed without error.
        return true;
    }


    /**
     * Returns whether the path existed before the call. When it did not and create is true, a
     * single directory level is made, but the result stays false.
     */
    public static Boolean isFileExist(String path, Boolean create) {
        Boolean existed;
        File file = new File(path);

        if (!(existed = file.exists()) && create) {
            // mkdir creates only the last level and fails quietly when the parent is missing. Its
            // result is not checked.
            file.mkdir();
        }

        return existed;
    }
    /**
     * 删除单个文件
     * @param filePath 被删除文件的文件名
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // A missing file is a no-op, and the result of delete() is ignored.
            file.delete();
        }
    }

    /**
     * 删除一系列文件
     */
    public static void deleteFiles(List<String> files){
        // Each path is handled on its own. A failed or missing entry does not stop the rest.
        for (int i = 0;i< files.size(); i++){
            File file = new File(files.get(i));
            if (file.exists()) {
                file.delete();
            }
        }

    }

    public static void deleteFolderFiles(String folderPath, Context context) {
        // Runs only when ttsUtils.hasPermission reports WRITE_EXTERNAL_STORAGE as granted.
        // Otherwise the call does nothing.
        if (ttsUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File file = new File(folderPath);
            if (file.exists()) {
                if (file.listFiles().length > 0) {
                    for (File subFile : file.listFiles()) {
                        // Only regular files directly inside the folder are deleted. Subfolders
                        // and their contents stay.
                        if (subFile.isFile()) {
                            subFile.delete();
                        }
                    }
                }
            }
        }
    }


    /**
     * 等待进度对话框
     */
    public static void setProgressDialog(String content, ProgressDialog progressDialog) {
        //显示进度对话框
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Together with the next line, this means neither the back key nor a touch outside can
        // close the dialog. It closes only through disimissProgressDialog or a direct dismiss.
        progressDialog.setCancelable(false);// 设置是否可以取消
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(content);
        progressDialog.show();
    }

    /**
     * 关闭进度条
     */
    public static void disimissProgressDialog(ProgressDialog progressDialog) {
        // Safe to call with null or with a dialog already hidden. dismiss runs only while the
        // dialog is showing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * @param path 文件夹路径
     * @return 文件夹下所有文件名和路径
     */
    public static JSONArray getAllFiles(String path,int flag){
        File file = new File(path);
        // Returns null when the path is missing or cannot be listed, for example when it is a
        // plain file. Otherwise it returns an array, possibly empty.
        if(!file.exists())
            return null;
        File[] files = file.listFiles();
        if(files == null)
            return null;
        JSONArray array = new JSONArray();

        // Walks from last to first, so entries come out in the reverse of listFiles order.
        // listFiles itself does not promise any order.
        for (int i = files.length - 1; i >= 0; i--) {
            File tmp = files[i];
            if (flag == 0) {
                // Flag 0 keeps names ending in ".mp3" or ".wav". The match is case-sensitive, and
                // any flag other than 0 or 1 yields an empty array.
                if (tmp.getName().endsWith(".mp3") || tmp.getName().endsWith(".wav")) {

                    String fileName = tmp.getName();
                    String filePath = tmp.getAbsolutePath();

                    try {

                        JSONObject mJsonObject = new JSONObject();
                        mJsonObject.put("name", fileName);
                        mJsonObject.put("path", filePath);
                        array.put(mJsonObject);

                    } catch (Exception e) {

                    }
                }
            } else if(flag == 1){
                if (tmp.getName().endsWith(".mp3")) {
                    // Flag 1 keeps an mp3 only when a matching pcm exists in cutPath. For example,
                    // "a.mp3" is listed only if cutPath + "a.pcm" exists. Passing false means
                    // isFileExist only tests the path and creates nothing.
                    if (isFileExist(cutPath + tmp.getName().replace(".mp3", ".pcm"), false)) {
                        String fileName = tmp.getName();
                        String filePath = tmp.getAbsolutePath();
                        try {
                            JSONObject mJsonObject = new JSONObject();
                            mJsonObject.put("name", fileName);
                            mJsonObject.put("path", filePath);
                            array.put(mJsonObject);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return array;
    }

    /**
     * 根据文件名获取创建文本内容
     */
    public static StringBuffer getTXT(String filePath) {
        // Scanner splits on any whitespace and each token is followed by "\n". Spaces therefore
        // become line breaks and runs of blank space collapse. A missing file prints the trace and
        // returns an empty buffer.
        StringBuffer sb = new StringBuffer();
        File file = new File(filePath);

        Scanner scanner = null;
        try {
            scanner = new Scanner(new FileInputStream(file));
            while (scanner.hasNext()) {
                sb.append(scanner.next() + "\n");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return sb;
    }



    /**
     * 剪切音频
     */
    public static boolean clipMp3(String path, String target, long startTime, long endTime){
        // startTime and endTime are in milliseconds and are turned into microseconds by
        // multiplying by 1000. Samples are written back to back with no container header.
        MediaExtractor extractor = null;
        BufferedOutputStream outputStream = null;
        try {
            //初始化解析器
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            //获取音频轨道id
            int audioTrack = getAudioTrack(extractor);
            // With no audio track, false is returned before the target is opened, so no output
            // file is created.
            if(audioTrack<0)  return false;
            //关联音轨
            extractor.selectTrack(audioTrack);
            //写入文件辅助对象
            outputStream = new BufferedOutputStream(new FileOutputStream(target), SAMPLE_SIZE);
            final long endUs = endTime*1000;
            //定位起始帧
            extractor.seekTo(startTime*1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            //循环读取每一帧
            while (true) {
                ByteBuffer buffer = ByteBuffer.allocate(SAMPLE_SIZE);
                // 读到的数据大小
                int size = extractor.readSampleData(buffer, 0);
                // 当前解析到的时间
                long cur = extractor.getSampleTime();
                //判断是不是解析到结尾了
                boolean istail = cur > endUs && (cur - endUs) >= 1000000;
                // readSampleData returns -1 when no samples remain, which also ends the loop.
                if (istail || size <= 0 ) {
                    break;
                }
                byte[] frame = new byte[size];
                buffer.get(frame, 0, size);
                outputStream.write(frame);
                // Moves to the next sample. Without this call the same sample would be read again
                // forever.
                extractor.advance();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException, from setDataSource or from writing, gives false. The finally block
            // still releases the extractor and closes the output, including after the early return
            // above.
            return false;
        } finally {
            if(extractor!=null) {
                extractor.release();
            }
            if(outputStream!=null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
    private static int getAudioTrack(MediaExtractor extractor){
        int audioTrackIndex = -1 ;
        // Returns the index of the first track whose MIME type starts with "audio", such as
        // "audio/mpeg", and -1 when no track matches.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat mf = extractor.getTrackFormat(i);
            String mime = mf.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio")) {
                return i;
            }
        }
        return audioTrackIndex;
    }
}
