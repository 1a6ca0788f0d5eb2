/*
 * Mixes a selected backing track with the audio in hb.pcm (coverAudio), plays the result as a
 * preview, or saves it as MP3 or WAV. The data is raw PCM under Constant.mixPath. onResume points
 * srcAudio at the selected track's .pcm. mixData repeats that track up to the cover's length when
 * it is shorter, mixes the two with AudioEditUtil, then either converts the result to a WAV
 * preview or encodes it to the save path. The file work runs on a background thread and reports
 * back through the handler, which shows the spinner, starts playback or opens the success screen.
 * The flags flage and isChanging, shared with the seek-bar updater thread, track the pause state
 * and end that thread's loop.
 */
package com.example.wenyu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ty.mp3encoder.jni.Mp3Encoder;
import com.example.wenyu.localmusic.cutMusicActivity;
import com.example.wenyu.localmusic.localMusicActivity;
import com.example.wenyu.morevoice.moreVoiceActivity;
import com.example.wenyu.wzs.MainActivity;
import com.example.wenyu.wzs.SelectDialog;
import com.example.wenyu.wzs.installDialog;
import com.example.wenyu.xf.TTS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class mixMusic extends Activity {
    public TextView musicName,volumeTextView,delaytimeTextView,musicTime;
    public ImageView image,mp3Image,wavImage;
    public SeekBar seekMusic,seekVolume;
    public MediaPlayer mediaPlayer;
    public Activity context;
    public ProgressDialog pd;
    /**
     * Mirrors the volume seek bar for display only; mixData reads the bar's progress directly.
     */
    public int volume=20;
    /**
     * Output format, "mp3" or "wav", switched by mp3() and wav() and read only when saving.
     */
    public String geshi="mp3";
    public float srcVolume,coverVolume;
    /**
     * Text the spinner shows on handler message 0; play or saveVoice sets it before calling
     * mixData.
     */
    public String progressTitle="";
    public String zhong_time;
    /**
     * Playback position in milliseconds, saved on pause and restored on resume in play.
     */
    public int time;
    /**
     * srcAudio is the backing track's PCM path, set in onResume and replaced by the looped copy
     * fos.pcm when the track is shorter than coverAudio; outAudio holds the mixed PCM, and its
     * .wav twin is the preview file.
     */
    public String srcAudio,coverAudio=Constant.mixPath+ "hb.pcm",outAudio=Constant.mixPath+ "m.pcm",fosAudio=Constant.mixPath+ "fos.pcm";
    public RandomAccessFile fis = null, fos = null, cover = null;
    /**
     * flage is true only while the preview is paused; setting isChanging to true ends any
     * SeekBarThread loop, and it is set whenever playback stops or the user starts dragging the
     * progress bar.
     */
    public volatile boolean flage=false,isChanging=false;
    /**
     * Name chosen in the save dialog, reused to name the text file written next to the saved
     * audio.
     */
    public String voiceName="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_mix);
        context=this;
        pd = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
        musicName=findViewById(R.id.musicName);
        volumeTextView=findViewById(R.id.volumeTextView);
        delaytimeTextView=findViewById(R.id.delaytimeTextView);
        musicTime=findViewById(R.id.musicTime);
        seekMusic=findViewById(R.id.seekMusic);
        seekVolume=findViewById(R.id.seekVolume);
        mp3Image=findViewById(R.id.mp3Image);
        wavImage=findViewById(R.id.wavImage);
        image=findViewById(R.id.image);
        // The delay lives in Constant, so it keeps its value across visits to this screen; it is
        // shown as whole seconds.
        delaytimeTextView.setText((int)Constant.delaytime+"秒");
        seekMusic.setOnSeekBarChangeListener(new seeklistener());
        seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volume=progress;
                volumeTextView.setText(""+volume);
            }

            // Touching the volume bar drops the current preview, so the next play mixes again at
            // the new level.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(mediaPlayer != null) {
                    image.setImageDrawable(getResources().getDrawable(R.mipmap.playicon));
                    flage=false;
                    isChanging=true;
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer=null;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    /**
     * Toggles the preview. With no player it mixes a fresh preview (empty savePath) that ends in
     * startPlay; while playing it pauses and remembers the position; while paused (flage) it
     * resumes and seeks back to that position.
     */
    @SuppressLint("ResourceType")
    public void play(View view){
        progressTitle="加载播放...";
        if (mediaPlayer == null){
            image.setImageDrawable(getResources().getDrawable(R.mipmap.pauseicon));
            mixData(true,"");
        } else if (mediaPlayer.isPlaying()) { //当前状态是正在播放的时候
            isChanging=true;
            time=mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            image.setImageDrawable(getResources().getDrawable(R.mipmap.playicon));
            flage=true;
            new Thread(new SeekBarThread()).start();
        } else if(flage){
            isChanging=false;
            mediaPlayer.start();
            // Seeks only to a saved position that lies within the preview's length.
            if(time<= mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(time);
            }
            image.setImageDrawable(getResources().getDrawable(R.mipmap.pauseicon));
            flage=false;
            new Thread(new SeekBarThread()).start();
        }
    }
    /**
     * Stops any preview, then asks for a file name. The name has its spaces removed and is refused
     * if it contains punctuation, is empty, or already exists as .wav or .mp3 in
     * Constant.homePath; otherwise the mix is written in the chosen format.
     */
    public void saveVoice(View view){
        progressTitle="正在合成中...";
        if(mediaPlayer!=null) {
            image.setImageDrawable(getResources().getDrawable(R.mipmap.playicon));
            flage=false;
            isChanging=true;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        installDialog selectDialog = new installDialog(context, 0, R.style.dialog, new installDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int option,EditText editTextType) {
                if (option == 0) {
                    dialog.dismiss();
                } else if (option == 1) {
                    String folder=Constant.homePath;
                    String voiceName=editTextType.getText().toString();
                    voiceName=voiceName.replaceAll(" ","");
                    String wavPath=folder+voiceName+".wav";
                    String mp3Path=folder+voiceName+".mp3";
                    // The field is set before validation, so it holds the last name typed even
                    // when that name is refused.
                    mixMusic.this.voiceName= voiceName;
                    if(voiceName.length()!=voiceName.replaceAll("\\p{P}","").length()) {
                        utils.setToast("名称不能有符号！",context);
                    } else if(voiceName.equals("")) {
                        utils.setToast("名称不能为空！",context);
                    } else if(utils.isFileExist(wavPath,false) == true || utils.isFileExist(mp3Path,false) == true) {
                        utils.setToast("名称已存在，请重新填写！",context);
                    } else {
                        // With a non-empty path, mixData chooses the encoder from geshi, not from
                        // the isWave flag.
                        if (geshi.equals("mp3")) {
                            dialog.dismiss();
                            mixData(false,mp3Path);
                        }else{
                            dialog.dismiss();
                            mixData(true,wavPath);
                        }
                    }
                }
            }
        });
        selectDialog.show();
    }
    /**
     * A new delay makes the preview out of date, so the player is released first; each tap adds
     * one second.
     */
    public void add(View view) {
        if(mediaPlayer!=null) {
            image.setImageDrawable(getResources().getDrawable(R.mipmap.playicon));
            flage=false;
            isChanging=true;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        Constant.delaytime=Constant.delaytime+1;
        delaytimeTextView.setText((int)Constant.delaytime+"秒");
    }
    public void sub(View view) {
        if(mediaPlayer!=null) {
            image.setImageDrawable(getResources().getDrawable(R.mipmap.playicon));
            flage=false;
            isChanging=true;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        // Stepping down stops at one second; at 1 the value is left unchanged.
        if(Constant.delaytime!=1) {
            Constant.delaytime = Constant.delaytime - 1;
            delaytimeTextView.setText((int)Constant.delaytime+"秒");
        }
    }
    public void mp3(View view) {
        geshi="mp3";
        mp3Image.setImageDrawable(getResources().getDrawable(R.mipmap.xuanzhonglan));
        wavImage.setImageDrawable(getResources().getDrawable(R.mipmap.xuanzhonghui));
    }
    public void wav(View view) {
        geshi="wav";
        wavImage.setImageDrawable(getResources().getDrawable(R.mipmap.xuanzhonglan));
        mp3Image.setImageDrawable(getResources().getDrawable(R.mipmap.xuanzhonghui));
    }
    /**
     * Opens a chooser: type 16 opens local music, 17 the music cutter, 18 just closes it. The
     * picked track is read back in onResume.
     */
    public void addMusic(View view) {
        if(mediaPlayer!=null) {
            image.setImageDrawable(getResources().getDrawable(R.mipmap.playicon));
            flage=false;
            isChanging=true;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        SelectDialog selectDialog = new SelectDialog(context, 1, R.style.dialog, new SelectDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int type) {
                if (type == 16){
                    dialog.dismiss();
                    startActivity(new Intent(mixMusic.this, localMusicActivity.class));
                } else if (type == 17){
                    dialog.dismiss();
                    startActivity(new Intent(mixMusic.this, cutMusicActivity.class));
                } else if (type == 18){
                    dialog.dismiss();
                }
            }
        });
        selectDialog.show();
    }
    public void qubie(View view) {
        new AlertDialog.Builder(this)
                .setTitle("mp3和wav区别")
                .setMessage("mp3格式：音质一般，兼容全部设备和视频配音；\n\nwav格式：音质最好，适合手机和电脑播放，兼容部分设备和视频配音；")
                .setCancelable(true)
                .show();
    }
    /**
     * Runs the whole mix on a new thread. isWave with an empty savePath means a preview: the
     * result is converted to the .wav twin of outAudio and played through handler message 1.
     * Otherwise it is saved to savePath as MP3 or WAV according to geshi, the voice list and a
     * text file of Constant.content are updated, and message 2 opens the success screen.
     */
    public void mixData(final Boolean isWave,final String savePath) {
        // The spinner is queued on the UI thread before the background work starts.
        handler.sendEmptyMessage(0);
        new Thread(){
            public void run(){
                // The backing level is the bar's fraction; for example, progress 20 with a max of
                // 100 gives 0.2. The cover stays at full level.
                srcVolume = seekVolume.getProgress()* 1.0f/seekVolume.getMax();
                coverVolume = 1.0f;
                File srcFile = new File(srcAudio);
                File coverFile = new File(coverAudio);
                // When the track's PCM is shorter than the cover's, it is repeated into fos.pcm
                // until both are the same length.
                if(srcFile.length()<coverFile.length()) {
                    // The old copy is removed because opening with "rw" does not truncate, so
                    // bytes past the new length would remain.
                    deleteSingleFile(fosAudio);
                    try {
                        fis = new RandomAccessFile(srcAudio, "rw");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos = new RandomAccessFile(fosAudio, "rw");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        cover = new RandomAccessFile(coverAudio, "rw");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if(fis != null) {
                        try {
                            // Skips the first length % 2048 bytes so the rest is a whole number of
                            // 2048-byte blocks; for example, 100000 bytes gives an offset of 1696,
                            // leaving 48 full blocks.
                            long offset = fis.length() % 2048;
                            fis.seek(offset);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The target length is the cover's byte length, so the copy ends
                            // exactly as long as the cover.
                            copyData(fis,fos,cover.length(),srcAudio.length());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(fis != null) try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (fos!= null) try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (cover!= null) try {
                        cover.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // From here on, srcAudio names the looped copy until onResume resets it to the
                    // selected track.
                    srcAudio = Constant.mixPath + "fos.pcm";
                }
                // The previous mix and preview are removed before new ones are written.
                deleteSingleFile(outAudio);
                deleteSingleFile(outAudio.replace(".pcm",".wav"));
                AudioEditUtil.mixAudioWithSame(srcAudio, coverAudio, outAudio,Constant.delaytime,srcVolume,coverVolume);
                if (isWave && savePath.equals("")){
                    // The preview header is written for 16 kHz mono 16-bit PCM.
                    convertPcm2Wav(outAudio, outAudio.replace(".pcm",".wav"),16000,1);
                    handler.sendEmptyMessageDelayed(1,500);
                }else{
                    if(geshi.equals("mp3")) {
                        Mp3Encoder encoder=new Mp3Encoder();
                        {
                            int inChannelCount = 1;
                            int inSampleRate = 229376;
                            int outSampleRate = 48000;
                            // A negative init result skips encoding and releasing; the steps after
                            // it still run.
                            int encoderState = encoder.init(outAudio, inChannelCount, inSampleRate, outSampleRate, savePath);
                            if (encoderState >= 0) {
                                encoder.encode();
                                encoder.destory();
                            }
                        }
                        utils.updateVoice(context,savePath);
                        utils.saveTXT(Constant.txtPath + voiceName + ".txt", Constant.content);
                        handler.sendEmptyMessage(2);
                    }else{
                        // The WAV save uses the same 16 kHz mono header as the preview.
                        convertPcm2Wav(outAudio, savePath,16000,1);
                        utils.updateVoice(context,savePath);
                        utils.saveTXT(Constant.txtPath + voiceName + ".txt", Constant.content);
                        handler.sendEmptyMessageDelayed(2,500);
                    }
                }
            }
        }.start();
    }
    /**
     * Created on the UI thread along with the activity, so these steps run there. Message 0 shows
     * the blocking spinner, 1 closes it and plays the preview, and 2 closes it, opens the success
     * screen and finishes this one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage(progressTitle);
                pd.show();
            }
            if (msg.what == 1) {
                pd.dismiss();
                startPlay();
            }
            if (msg.what == 2) {
                pd.dismiss();
                startActivity(new Intent(context, success.class));
                context.finish();
            }
        }
    };
    /**
     * Loads the .wav preview and sets the time label and the bar's range to its duration in
     * milliseconds. It then starts playback and a bar updater thread, or shows an error toast when
     * the preview cannot be loaded.
     */
    public void startPlay() {
        File preview = new File(outAudio.replace(".pcm",".wav"));
        // create gives null for an empty or unplayable preview, which fails like a missing one.
        mediaPlayer = preview.exists() ? MediaPlayer.create(this, Uri.parse(outAudio.replace(".pcm", ".wav"))) : null;
        if(mediaPlayer != null) {
            isChanging=false;
            zhong_time=ShowTime(mediaPlayer.getDuration());
            if(zhong_time==null){
                zhong_time="00:00";
            }
            musicTime.setText("00:00"+"/"+zhong_time);
            mediaPlayer.setOnCompletionListener(new completionlistener());
            seekMusic.setMax(mediaPlayer.getDuration());
            mediaPlayer.start();
            new Thread(new SeekBarThread()).start();
        } else {
            Toast.makeText(this, "错误：播放失败\n解决办法：请退出软件再打开或者联系我们！", Toast.LENGTH_SHORT).show();
        }
    }
    @SuppressLint("SimpleDateFormat")
    public String ShowTime(int time) {
        SimpleDateFormat dateFormat = null;
        if (time > 3600000 || time == 3600000) {
            dateFormat = new SimpleDateFormat("HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        } else {
            dateFormat = new SimpleDateFormat("mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        return dateFormat.format(time);
    }
    /** * 删除单个文件* @param filePath 被删除文件的文件名 */
    public static void deleteSingleFile(String filePath) {
        File file = new File(filePath);// 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        // Directories and absent paths are left alone.
        if (file.isFile() && file.exists()){
            file.delete();
        }
    }
    /**
     * Moves the bar to the player's position every 100 ms until isChanging becomes true. Stopping
     * playback or dragging the bar sets the flag, and each restart starts a new thread.
     */
    class SeekBarThread implements Runnable{
        @Override
        public void run() {
            while (isChanging==false) {
                if (mediaPlayer != null) {
                    int position = mediaPlayer.getCurrentPosition();
                    // A position beyond the bar's max is not applied.
                    if (position <= seekMusic.getMax()) {
                        seekMusic.setProgress(position);
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * While the user drags, the updater loop stops. On release the label is refreshed, the player
     * seeks if the position lies before the end, and a new updater thread starts.
     */
    public class seeklistener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // zhong_time is null until a preview has been loaded.
            if(zhong_time==null){
                zhong_time="00:00";
            }
            musicTime.setText(ShowTime(progress)+"/"+zhong_time);
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isChanging=true;
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress=seekBar.getProgress();
            if(zhong_time==null){
                zhong_time="00:00";
            }
            musicTime.setText(ShowTime(progress)+"/"+zhong_time);
            if(mediaPlayer != null) {
                if(progress< mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(progress);//把音乐播放位置，跳到进度条停止的地方
                }
            }
            isChanging =false;
            new Thread(new SeekBarThread()).start();	//播放完以后，线程死亡，需要手动启动

        }
    }
    /**
     * Playback stops at the end and the player is released, so the next play mixes afresh.
     */
    public class completionlistener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            //mediaplayer播放完时会回调这个方法
            image.setImageDrawable(getResources().getDrawable(R.mipmap.playicon));
            flage=false;
            isChanging=true;
            if(mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer=null;
            }
        }
    }
    /**
     * Copies from fis to fos until targetLength bytes are written. At end of file it reopens
     * srcAudio and continues from 30*1024 plus the length modulo 2048. The last read is cut down
     * to the bytes still needed, so the output is exactly targetLength long.
     */
    public void copyData(RandomAccessFile fis,RandomAccessFile fos,long targetLength,long pathLength) throws IOException {
        // The buffer is replaced by a smaller one near the end, so the last read fills only the
        // bytes still needed.
        byte[] buffer = new byte[2048];
        long total = 0;
        int read = 0;
        try {
            while(read != -1){
                read = fis.read(buffer);
                if(read == -1) {
                    // The handle at its end is closed before the file is reopened; the last one
                    // is closed after the loop.
                    fis.close();
                    // srcAudio still names the selected track here, because mixData switches it to
                    // fos.pcm only after copying.
                    fis = new RandomAccessFile(srcAudio,"rw");
                    long length = fis.length();
                    long offset = length%2048;
                    // A file no longer than this offset starts again at length % 2048 instead.
                    fis.seek(30*1024+offset < length ? 30*1024+offset : offset);
                    read = fis.read(buffer);
                    Log.i("total",total+"");
                }
                fos.write(buffer,0,read);
                total += read;
                // For example, with a target of 10000, four full reads give 8192, leaving 1808.
                // The buffer shrinks to 1808, the next write brings the total to 10000, and the
                // loop breaks.
                long remaining = targetLength-total;
                if(remaining>0) {
                    if (remaining < buffer.length) {
                        buffer = new byte[(int) remaining];
                        Log.i("bbbb", targetLength + "--" + total);
                    }
                }else{
                    Log.i("aaaa", targetLength + "--" + total);
                    break;
                }
            }
            fis.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Writes a WAV header for 16-bit PCM at the given rate and channel count, then copies the PCM
     * bytes after it unchanged.
     */
    public static void convertPcm2Wav(String pcmFileName, String wavFileName, int inSampleRate, int channels){
        //pcm转成wav.
        //字节率=位深*采样率*声道数/8
        // Bytes per second for 16-bit samples. For example, 16 * 16000 * 1 / 8 gives 32000.
        final long byteRate = 16 * inSampleRate * channels / 8;
        byte[] data = new byte[1024];
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(pcmFileName);
            out = new FileOutputStream(wavFileName);
            //pcm文件大小
            long totalAudioLen = in.getChannel().size();
            // The RIFF size excludes the first 8 header bytes, so it is 36 header bytes plus the
            // audio length.
            long totalDataLen = totalAudioLen + 36;
            //添加头部数据
            utils.writeWaveFileHeader(out, totalAudioLen, totalDataLen, inSampleRate, channels, byteRate);
            int read;
            while ((read = in.read(data)) > 0) {
                out.write(data, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Returns to the screen named in Constant.activityType; any other value only finishes this
     * one.
     */
    public void goToPreviousActivity(){
        if (Constant.activityType.equals("MainActivity")) {
            startActivity(new Intent(mixMusic.this, MainActivity.class));
        } else if (Constant.activityType.equals("moreVoiceActivity")) {
            startActivity(new Intent(mixMusic.this, moreVoiceActivity.class));
        }else if (Constant.activityType.equals("TTS")) {
            startActivity(new Intent(mixMusic.this, TTS.class));
        }
        finish();
    }
    public void goBack(View v){
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        goToPreviousActivity();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press (repeat count 0) is handled here: the player is released before
        // leaving, and super is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if(mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer=null;
            }
            goToPreviousActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshed from Constant on every return, so a track picked in the local music or cutter
        // screens takes effect.
        musicName.setText(Constant.musicName);
        srcAudio=Constant.musicPath.replace(".mp3", ".pcm");
        Log.i("dddd",srcAudio);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
