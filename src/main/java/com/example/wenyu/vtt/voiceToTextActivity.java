/*
 * A dictation screen: the user taps to start or pause continuous speech recognition, and the
 * recognized text builds up in an edit box. That text can be copied or cleared for a fresh take,
 * is saved through utils when leaving, and is restored on return. play and chongxin set butVaule
 * and go through the runtime-permission check on Android M and later before bv drives the
 * recognizer. The recognizer's listener writes results into et and mAsrResultBuffer and, while
 * vaule is 1, starts itself again at each end-of-online-recognition event. On creation, unless
 * utils.getPl gives 1, an interstitial express ad is requested and shown once it renders, and
 * onDestroy releases it.
 */
package com.example.wenyu.vtt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.wenyu.Constant;
import com.example.wenyu.LogUtil;
import com.example.wenyu.R;
import com.example.wenyu.home.TTAdManagerHolder;
import com.example.wenyu.utils;
import com.unisound.client.SpeechUnderstander;
import com.unisound.client.SpeechUnderstanderListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class voiceToTextActivity extends AppCompatActivity{

    /**
     * Built only when utils.getPl is not 1; loadCp checks the same condition before using it, so
     * the null case is never reached there.
     */
    public TTAdNative mTTAdNative;
    public Activity context;
    public EditText et;
    /**
     * Holds the committed recognition text, meaning every result whose type is not change; the
     * edit box is rebuilt from it on each result, with any in-progress partial shown after it.
     */
    private StringBuffer mAsrResultBuffer;
    public TextView mStatusTextView,languageView;
    public SpeechUnderstander mUnderstander;
    /**
     * Labels for the language dialog and languageView; initRecognizer maps the label shown back to
     * a code through its index in this array.
     */
    public String[] language={"普通话","英语","广东话"};
    private static String[] arrayLanguageStr = {"cn", "en", "co"};
    /**
     * vaule is 1 while dictation should keep running and 0 when paused or idle; butVaule records
     * which button led to bv, 0 for play/pause and 1 for restart.
     */
    public int vaule=0,butVaule=0;
    public ImageView image;

    public TTNativeExpressAd mTTAd;
    public ProgressBar mVolume;
    public List<String> lackedPermission;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_to_text);
        context=this;

        mAsrResultBuffer = new StringBuffer();
        et = findViewById(R.id.et);
        languageView =findViewById(R.id.languageView);
        mStatusTextView = findViewById(R.id.status_textview);
        mVolume = findViewById(R.id.volume_progressbar);
        image=findViewById(R.id.image);
        // Restores the text saved by setVVT when the screen was last left. The buffer starts from
        // it too, since every result rebuilds the box from the buffer.
        et.setText(utils.getVVT(this));
        mAsrResultBuffer.append(utils.getVVT(this));
        if (utils.getPl(getApplicationContext())!=1){
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        }
        // The ad request is made on every creation; loadCp itself decides whether an ad applies.
        loadCp(Constant.ad_array[3]);
        // The recognizer is built only when READ_PHONE_STATE is already granted. Otherwise
        // mUnderstander stays null until bv() builds it once the permission is granted.
        if (utils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)){
            initRecognizer();
        }
    }
    /**
     * Requests one interstitial express ad for the given code, but only when utils.getPl is not 1,
     * Constant.hideAd is false and utils.getVip returns an empty string. Load errors are ignored;
     * the first ad returned gets its listeners bound and is rendered, and showing it waits for
     * onRenderSuccess.
     */
    public void loadCp(String code) {
        if (utils.getPl(getApplicationContext()) != 1) {
            if (!Constant.hideAd) {
                if (utils.getVip(context).equals("")){
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(code)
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
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            if (list != null && list.size() != 0) {
                                mTTAd = list.get(0);
                                bindAdListener(mTTAd);
                                mTTAd.render();
                            }
                        }
                    });
                }

            }
        }
    }
    /**
     * The ad is shown from onRenderSuccess, so it appears only after rendering succeeds, and a
     * failed render shows nothing. A download listener is attached only for download-type ads, and
     * every callback in it is empty.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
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
                mTTAd.showInteractionExpressAd(voiceToTextActivity.this);
            }

            @Override
            public void onAdDismiss() {

            }
        });

        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //可选，下载监听设置
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }
    /**
     * Creates the recognizer, applies its options, attaches the listener and calls init; bv calls
     * start on the result, so this must have run first. The language option is looked up from the
     * label in languageView, which must be one of the entries in language, since its index selects
     * the code.
     */
    public void initRecognizer() {
        mUnderstander = new SpeechUnderstander(this, "YOUR_APP_KEY","YOUR_APP_SECRET");
        mUnderstander.setOption(1001, 1);
        mUnderstander.setOption(1008, "general");
        mUnderstander.setOption(1076, true);

        // 设置识别语言: the one languageView shows (普通话 at first), so a choice made before the
        // recognizer was built holds.
        mUnderstander.setOption(1004, arrayLanguageStr[Arrays.asList(language).indexOf(languageView.getText().toString())]);

        // 设置录音模式
        mUnderstander.setOption(1003, "far");

        // 设置采样率
        mUnderstander.setOption(1044, 16000);

        // 设置识别会话前后端点检测参数
        mUnderstander.setOption(0,5000);
        mUnderstander.setOption(1,3000);

        // 设置监听器
        mUnderstander.setListener(new SpeechUnderstanderListener() {

            @Override
            public void onResult(int type, String json) {
                // Only type 1201 results are handled; a payload containing both net_asr and
                // net_nlu is skipped, and any other goes to asrResultOperate.
                if (type == 1201) {
                    if (json.contains("net_asr") && json.contains("net_nlu")){}
                    else {
                        asrResultOperate(json);
                    }
                }
            }

            // Reads result_type and recognition_result from the first net_asr entry and rebuilds
            // the box. A change result is an in-progress partial shown after the buffer but not
            // stored; any other type is appended to the buffer for good. With buffer 你好, a partial
            // 世 shows 你好世, then a final 世界 makes buffer and box 你好世界. Literal {} pairs are
            // stripped. A missing net_asr array, an empty array or a missing result_type throws
            // before the box is touched and is only logged.
            private void asrResultOperate(String json) {
                try {
                    JSONObject jsonObjectNetAsr = new JSONObject(json);
                    JSONArray jsonArrayNetAsr=jsonObjectNetAsr.getJSONArray("net_asr");
                    JSONObject jsonObjectResult = jsonArrayNetAsr.getJSONObject(0);
                    String resultType = jsonObjectResult.getString("result_type");

                    // Cleared first because both branches write the box's whole content rather
                    // than adding to what is there.
                    et.setText("");

                    if (resultType.equals("change")){
                        et.append(mAsrResultBuffer.toString());

                        String appendData= jsonObjectResult.getString("recognition_result");
                        appendData=appendData.replace("{}", "");
                        et.append(appendData);
                    }else {
                        String appendData= jsonObjectResult.getString("recognition_result");
                        appendData=appendData.replace("{}", "");
                        mAsrResultBuffer.append(appendData);

                        et.append(mAsrResultBuffer.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 事件回调
            // eventType表示事件类型
            // arg的含义取决于事件类型
            @Override
            public void onEvent(int eventType, int arg) {
                // Events are told apart by code; 1119 drives the continuous loop, and the rest
                // only log, update the status text, or set mVolume from option 1045.
                switch (eventType) {
                    case 1107:
                        LogUtil.i("识别结束");
                        break;
                    // 在线识别结束
                    case 1119:
                        LogUtil.i("在线识别结束");
                        // While vaule is 1 the session starts again at once, so dictation carries
                        // on across pauses until bv or onDestroy sets vaule to 0; with vaule 0 it
                        // stops and the button goes back to the play icon.
                        if (vaule==1){
                            mUnderstander.start();
                        }else if (vaule==0){
                            mUnderstander.stop();
                            image.setImageResource(R.drawable.wuxian_play);
                        }
                        break;
                    case 1131:
                        LogUtil.i("录音准备就绪");
                        break;
                    case 1129:
                        LogUtil.i("初始化完成");
                        break;
                    case 1104:
                        LogUtil.i("用户开始说话");
                        mStatusTextView.setText("状态：说话中");
                        break;
                    case 1103:
                        LogUtil.i("收到用户停止说话事件");
                        break;
                    case 1102:
                        LogUtil.i("停止录音");
                        mStatusTextView.setText("状态：正在暂停中");
                        break;
                    case 1122:
                        mVolume.setProgress((int) mUnderstander.getOption(1045));
                        break;
                    case 1101:
                        LogUtil.i("录音设备打开");
                        mStatusTextView.setText("状态：请说话");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors are only logged; vaule, the status text and the button icon keep their
                // current values.
                Log.i("6666", errorCode+"--"+errorMessage);
            }
        });
        mUnderstander.init(null);
    }

    /**
     * Sets the paused status before stopping, and leaves the recognizer alone when it has not been
     * built yet.
     */
    public void stopRecord() {
        mStatusTextView.setText("状态：正在暂停中");
        if (mUnderstander != null) {
            mUnderstander.stop();
        }
    }

    /**
     * Builds the recognizer if needed, then acts on butVaule. For play (0) it toggles: with vaule
     * 0 it starts a session and shows the pause icon, and with vaule 1 it stops and shows play.
     * For restart (1) it wipes the box and buffer and starts no matter what the current state is,
     * so a running session goes on with empty text.
     */
    public void bv(){
        if (mUnderstander == null){
            initRecognizer();
        }
        if (butVaule==0){
            if (vaule==0){
                mStatusTextView.setText("状态：正在打开录音设备");
                vaule=1;
                mUnderstander.start();
                image.setImageResource(R.drawable.wuxian_pause);
            }else if (vaule==1){
                vaule=0;
                stopRecord();
                image.setImageResource(R.drawable.wuxian_play);
            }
        }else {
            et.setText("");
            // The buffer must be emptied as well, or the next result would rebuild the box with
            // the old text.
            mAsrResultBuffer.delete(0,mAsrResultBuffer.length());
            mStatusTextView.setText("状态：正在打开录音设备");
            vaule=1;
            mUnderstander.start();
            image.setImageResource(R.drawable.wuxian_pause);
        }
    }
    /**
     * butVaule is set before the permission check because bv may run later from
     * onRequestPermissionsResult and reads it only then.
     */
    public void play(View view) {
        butVaule=0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            bv();
        }

    }
    /**
     * Same path as play, but butVaule 1 makes bv clear the text and start afresh instead of
     * toggling.
     */
    public void chongxin(View v){
        butVaule=1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            bv();
        }
    }
    /**
     * Copies everything in the box, including an in-progress partial that is shown but not yet in
     * the buffer.
     */
    public void fuzhi(View v){
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //复制功能
        cm.setText(et.getText().toString());     //复制输入框的全部文本内容
        Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Choosing a language only changes the recognizer option and the label; a running session is
     * neither stopped nor restarted here.
     */
    public void Language(View v){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(voiceToTextActivity.this);
        alertDialog.setItems(language, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes both language and arrayLanguageStr, so the two arrays must keep
                // the same order and length. With no recognizer yet, initRecognizer reads the
                // choice from languageView.
                if (mUnderstander != null){
                    mUnderstander.setOption(1004,arrayLanguageStr[which]);
                }
                languageView.setText(language[which]);
            }
        });
        alertDialog.show();
    }

    /**
     * Saves the box text through utils.setVVT so onCreate can restore it, stops any session and
     * closes the screen; the back key in onKeyDown does the same.
     */
    public void goBack(View view) {
        utils.setVVT(et.getText().toString(),this);
        if (mUnderstander != null){
            mUnderstander.stop();
        }
        finish();
    }
    /**
     * RECORD_AUDIO and READ_PHONE_STATE (the recognizer's) are checked here. If both are already
     * granted, bv() runs at once. Otherwise the request goes out with code 1024 and bv() waits for
     * the result callback.
     */
    private void checkAndRequestPermission() {
        // Rebuilt on every call, so permissions granted since the last check no longer appear.
        lackedPermission = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.RECORD_AUDIO);
        }
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (lackedPermission.size() == 0) {
            bv();

        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以bv()
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);

        }
    }

    /**
     * Returns false for an empty array, which a cancelled request gives.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, any denied permission or a cancelled request sends the user to
        // this app's system settings page to grant recording by hand.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            bv();
        } else {
            Toast.makeText(this, "应用缺少录音权限！请点击\"权限\"，打开录音权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI opens this app's own details page rather than the general settings
            // list.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Both the ad and the recognizer are released here, whichever way the screen closes.
        super.onDestroy();
        //销毁原生模板广告
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        // vaule 0 keeps the end-of-session event from starting dictation again.
        vaule=0;
        if (mUnderstander != null){
            mUnderstander.stop();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断键盘KEYCODE_BACK是否点击，并且该事件执行了一次（没有重复）
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Saves and stops exactly as goBack does, so leaving by the key or by the button keeps
            // the same text.
            utils.setVVT(et.getText().toString(),this);
            if (mUnderstander != null){
                mUnderstander.stop();
            }
            finish();
            // Returns false after finish, so the key event is reported as unhandled even though
            // the screen is closing.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
