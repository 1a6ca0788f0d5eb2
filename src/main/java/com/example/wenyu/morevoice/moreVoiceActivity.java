/*
 * Lets the user build a list of voice entries, one per presenter name, stored as moreVoiceData
 * rows in LitePal, and pick background music through SelectDialog. The first visit seeds four
 * presenters. The list view is attached only once phone-state permission is granted: in onCreate,
 * after the runtime request in onRequestPermissionsResult, or in onResume after a grant made in
 * system settings. playPower explains the need, checkAndRequestPermission asks for what is missing
 * under code 1024, and a denial opens the app's settings page. An interstitial express ad is also
 * loaded and shown once rendered.
 */
package com.example.wenyu.morevoice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.TTAdManagerHolder;
import com.example.wenyu.home.powerDialog;
import com.example.wenyu.localmusic.cutMusicActivity;
import com.example.wenyu.localmusic.localMusicActivity;
import com.example.wenyu.utils;
import com.example.wenyu.wzs.SelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class moreVoiceActivity extends AppCompatActivity {
    public RecyclerView mRecyclerView;
    // 添加声音
    public List<moreVoiceData> list;
    public moreVoiceAdapter mAdapter;
    public ProgressDialog pd;
    // 添加音乐
    public TextView music;
    public LinearLayout stopSpeak;
    public TextView saveVoice;
    public powerDialog power;
    public int dialogVaule;
    public String[] people = {"小峰", "小玲", "小雯", "小萱", "小天", "小糖", "小可"};
    public Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_voice);
        context = this;
        // Written to shared static state on every create.
        Constant.activityType = "moreVoiceActivity";
        Constant.kou = 2;
        music = findViewById(R.id.music);

        // 读数据库
        list = LitePal.findAll(moreVoiceData.class);

        // 数据库为空时插入默认主播
        if (list.size() == 0){
            // Only an empty table gets the defaults: the first four names in people are each saved
            // as a row with empty content and added to the list, so later visits load them from
            // the database instead.
            for (int i = 0; i < 4; i++) {
                moreVoiceData voiceData = new moreVoiceData();
                voiceData.setAnchor(people[i]);
                voiceData.setContent("");
                voiceData.save();
                list.add(voiceData);
            }
        }


        saveVoice = findViewById(R.id.saveVoice);
        stopSpeak = findViewById(R.id.stopSpeak);
        pd = new ProgressDialog(this);
        // The list is built here only when phone-state permission is already granted; otherwise it
        // is built in onRequestPermissionsResult after the grant, or in onResume after one in the
        // system settings.
        if (utils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)){
            mAdapter = new moreVoiceAdapter(context, list, pd,stopSpeak,saveVoice);
            mRecyclerView = findViewById(R.id.re);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }

        //step1:获取管理对象
        if (utils.getPl(getApplicationContext()) != 1) {
            // The ad loader exists only when getPl is not 1; loadCp repeats that check before
            // using it.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        }
        loadCp(Constant.ad_array[3]);

        // Value 1 checks both phone-state and storage permissions and prompts for the first one
        // that is missing.
        playPower(1);
    }

    public TTAdNative mTTAdNative;
    public TTNativeExpressAd mTTAd;
    /**
     * Requests one interaction express ad for the given slot code: 350 by 350 for the express view
     * and 640 by 320 for images. Nothing is requested when getPl is 1, when Constant.hideAd is
     * set, or when the VIP check fails.
     */
    public void loadCp(String code) {
        //获取广告请求的配置文件类
        if (utils.getPl(getApplicationContext()) != 1 && !Constant.hideAd && utils.getVip(context).equals("")) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(code)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(350, 350)
                    .setImageAcceptedSize(640, 320)
                    .build();

            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {

                }
                // 分发数据
                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A null or empty result is ignored; otherwise only the first ad is kept,
                    // given listeners and rendered, and showing waits for onRenderSuccess.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    mTTAd = list.get(0);
                    bindAdListener(mTTAd);
                    mTTAd.render();

                }
            });
        }
    }

    /**
     * Shows the ad as soon as rendering succeeds; the other callbacks are empty, and a download
     * listener is attached only when the ad's interaction type equals 4.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        // 渲染成功后弹出广告
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                //返回view的宽高 单位 dp
                mTTAd.showInteractionExpressAd(context);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }
        });

        if (ad.getInteractionType() != 4) {
            return;
        }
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
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });

    }


    // 添加语音和音乐
    public void onClick(View view) {
        // The adapter's stopVoice runs first on every button.
        mAdapter.stopVoice();
        // addMusice sets 1, addPeople sets 2 and speech sets 3; any other view id keeps the
        // previous value.
        switch (view.getId()) {
            case R.id.addMusice:
                dialogVaule = 1;
                break;
            case R.id.addPeople:
                dialogVaule = 2;
                break;
            case R.id.speech:
                dialogVaule = 3;
                break;
        }

        // Value 2 lists all seven names; the chosen name is saved as a new row with empty content,
        // appended and redrawn. Other values open SelectDialog with that value.
        if (dialogVaule == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(people, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    moreVoiceData voiceData = new moreVoiceData();
                    voiceData.setAnchor(people[i]);
                    voiceData.setContent("");
                    voiceData.save();

                    list.add(voiceData);
                    mAdapter.notifyDataSetChanged();
                }
            }).show();
        } else {
            SelectDialog dialog = new SelectDialog(context, dialogVaule, R.style.dialog, new SelectDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int position) {
                    // Position 16 opens the local music screen and 17 the cut music screen; 18
                    // turns music off, resets the label and stays here.
                    if (position == 16) {
                        dialog.dismiss();
                        // 本地音乐
                        startActivity(new Intent(context, localMusicActivity.class));
                    } else if (position == 17) {
                        dialog.dismiss();
                        // 裁剪音乐
                        startActivity(new Intent(context, cutMusicActivity.class));
                    } else if (position == 18) {
                        Constant.isMusic = false;
                        music.setText("添加音乐");
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }


    }


    /**
     * Shows a help dialog on pause markers of one to ten seconds, which take effect only in the
     * saved result, not in preview.
     */
    public void jiaocheng(View view){
        new AlertDialog.Builder(this)
                .setTitle("停顿教程")
                .setMessage("输入(1秒)~(10秒)，可以叠加秒数。\n\n" +
                        "试听时停顿没效果，保存后停顿才有效果")
                .setCancelable(true)
                .show();
    }



    @Override
    protected void onResume() {
        super.onResume();
        //设置标题
        if (Constant.isMusic) {
            // The music name is shown only while Constant.isMusic is set; onDestroy clears that
            // flag.
            music.setText(Constant.musicName);
        }
        // Permissions granted in the system settings after a denial here count on return.
        if (mAdapter == null && utils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                && utils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Reuses the result handler with empty arrays. No results means
            // hasAllPermissionsGranted returns true, so the list is built once, and the null check
            // keeps this from running again on later resumes.
            onRequestPermissionsResult(1024, new String[0], new int[0]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag means the next visit starts with no music chosen; the ad is released
        // if one was loaded.
        Constant.isMusic = false;

        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    // 回退
    public void goBack(View view) {
        mAdapter.stopVoice();
        finish();
    }

    @Override
    public void onBackPressed() {
        mAdapter.stopVoice();
        finish();
    }


    /**
     * Runs only on Android 6.0 and later, where permissions are granted at runtime. Value 0 checks
     * phone state only; value 1 checks phone state, then storage, and shows one powerDialog for
     * the first that is missing. Confirming requests permissions; declining closes the dialog and
     * the activity.
     */
    public void playPower(final int vaule) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (vaule == 0) {
                if (!utils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    power = new powerDialog(this, vaule, R.style.dialog, new powerDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                checkAndRequestPermission(vaule);
                            } else {
                                dialog.dismiss();
                                context.finish();
                            }
                        }
                    });
                    power.show();
                }
            } else if (vaule == 1) {
                if (!utils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    power = new powerDialog(this, vaule, R.style.dialog, new powerDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                checkAndRequestPermission(vaule);
                            } else {
                                dialog.dismiss();
                                context.finish();
                            }
                        }
                    });
                    power.show();
                } else if (!utils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    power = new powerDialog(this, vaule, R.style.dialog, new powerDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                checkAndRequestPermission(vaule);
                            } else {
                                dialog.dismiss();
                                context.finish();
                            }
                        }
                    });
                    power.show();
                }
            }
        }
    }


    /**
     * Rebuilt on each check, holding only the permissions still missing at that moment.
     */
    public List<String> lackedPermission;

    /**
     * Collects the phone-state, write-storage and read-storage permissions not yet granted and
     * requests them together under code 1024. When none are missing, no request is made, so no
     * result callback follows.
     */
    public void checkAndRequestPermission(int value) {
        lackedPermission = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (lackedPermission.size() != 0) {
            // 申请缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);

            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * True unless some result is DENIED; an empty array returns true, which onResume relies on.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code or any denial goes to the else branch. For example, results
        // GRANTED and DENIED give false, so a toast asks for phone and storage access and the
        // app's settings page opens.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            // On success the app folder is created and the list is attached, replacing any earlier
            // adapter; then the explanation dialog is closed if it is still open.
            utils.createFolder();
            mAdapter = new moreVoiceAdapter(context, list, pd,stopSpeak,saveVoice);
            mRecyclerView = findViewById(R.id.re);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setAdapter(mAdapter);

            if (power != null && power.isShowing()) {
                power.dismiss();
            }
            utils.setToast("开启成功", context);
        } else {
            utils.setToast("打开电话权限和储存权限", context);
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        }
    }

}
