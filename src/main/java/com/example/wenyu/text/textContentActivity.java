/*
 * Editor screen for one text: it creates a new row or edits an existing one, saving when the user
 * leaves through goBack or the back key. The isXinjian extra picks the mode: 0 or no extras means
 * create, and any other value loads the row by id. On leaving, baocun inserts a new row, at top
 * level or in the folder held in Constant. update instead rewrites the existing row and flags
 * textActivity to reload. The screen can also pass the text to a speech screen and, when settings
 * allow, loads and shows one interaction ad.
 */
package com.example.wenyu.text;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.TTAdManagerHolder;
import com.example.wenyu.home.ttsConstant;
import com.example.wenyu.home.ttsContentActivity;
import com.example.wenyu.home.ttsUtils;
import com.example.wenyu.utils;
import com.example.wenyu.xf.TTS;
import com.example3.wenyu.WenBen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class textContentActivity extends AppCompatActivity {
    public EditText et;
    /**
     * Database id of the text being edited; set only in edit mode.
     */
    public int id;
    public List<WenBen> list;
    public String data = "";
    public TextView title1;
    /**
     * Text loaded in edit mode and put into the editor, empty for a new text; baocun and update
     * overwrite it with the editor's text.
     */
    public String content = "";
    /**
     * 0 means create; any other value means edit.
     */
    public int isXinjian = 0;
    public String name = "";
    public LinearLayout speak;
    /**
     * Stored name at load time, read by update to see whether it carries the ø marker.
     */
    public String wenbenName;
    public TTNativeExpressAd mTTAd;
    public TTAdNative mTTAdNative;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_content);
        title1 = findViewById(R.id.title1);
        speak = findViewById(R.id.speak);
        et = findViewById(R.id.et);
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et.findFocus();
        et.invalidate();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isXinjian = bundle.getInt("isXinjian",0);
            if (isXinjian == 0) {
                title1.setText("新建文本");
                speak.setVisibility(View.GONE);
            } else {
                speak.setVisibility(View.VISIBLE);
                // Expects id to match a row; an empty result would make get(0) throw.
                id = bundle.getInt("id");
                list = LitePal.where("id= ?", id + "").find(WenBen.class);
                content = list.get(0).getContent();
                wenbenName = list.get(0).getName();
            }
        }
        et.setText(content);



        // Creates the ad loader only when getPl returns 0 and ads are not hidden; loadCp below
        // uses it.
        if (utils.getPl(this) == 0) {
            if(!Constant.hideAd){
                mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
            }
        }
        loadCp(Constant.ad_array[3]);
    }

    /**
     * Requests one interaction ad for codeId when getPl is not 1, ads are not hidden and getVip
     * returns an empty string; load errors are ignored.
     */
    public void loadCp(String codeId){
        if (utils.getPl(getApplicationContext()) != 1) {
            if(!Constant.hideAd){
                if(utils.getVip(this).equals("")){
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(codeId)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(350,350) //期望模板广告view的size,单位dp
                            .setImageAcceptedSize(640, 320)
                            .build();

                    //加载广告
                    mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            // A null or empty result leaves the screen without an ad.
                            if (ads == null || ads.size() == 0){
                                return;
                            }
                            // Only the first ad is used. It is rendered here and shown from
                            // onRenderSuccess, so it appears only after rendering succeeds.
                            mTTAd = ads.get(0);
                            bindAdListener(mTTAd);
                            mTTAd.render();
                        }
                    });
                }
            }
        }
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            // A failed render never reaches this callback, so such an ad stays unseen.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                mTTAd.showInteractionExpressAd(textContentActivity.this);
            }
        });
        // only download-type ads get a download listener
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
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

    /**
     * Passes the current editor text to the speech code through static fields. It opens a speech
     * screen only if Constant.isStartMain is set; otherwise it sets Constant.isClickSpeek and
     * starts nothing.
     */
    public void speak(View view) {
        Constant.wordContent = et.getText().toString();
        ttsConstant.isContent = true;
        ttsUtils.setTtsContent(et.getText().toString(), this);
        if(Constant.isStartMain){
            // getPl 1 with ads hidden goes to the TTS activity, which also gets the text through
            // utils.setTTSContent; every other case opens ttsContentActivity.
            if (utils.getPl(this)==1&& Constant.hideAd) {
                utils.setTTSContent(et.getText().toString(),this);
                Intent intent = new Intent(this,TTS.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this,ttsContentActivity.class);
                startActivity(intent);
            }
        }else{
            Constant.isClickSpeek = true;
        }
    }

    /**
     * Saves a new text unless it is blank (only spaces and newlines); a blank text creates no row.
     */
    public void baocun() {
        content = et.getText().toString();
        if (!content.replaceAll(" ", "").replaceAll("\n", "").equals("")) {
            // The name is the first 10 characters plus "...", so "Hello world again" (17
            // characters) becomes "Hello worl..."; text of 10 characters or fewer is used whole.
            if (content.length() > 10) {
                name = content.substring(0, 10) + "...";
            } else {
                name = content;
            }
            // When Constant.isWenjianjia is set, the row goes into folder
            // Constant.wenjianjiaFolder with vaule "1", which keeps it out of textActivity's
            // top-level list.
            if (!Constant.isWenjianjia) {
                WenBen wenBen = new WenBen();
                wenBen.setContent(content);
                wenBen.setDate(dataTime());
                wenBen.setName(name);
                wenBen.setType(0);
                wenBen.setVaule("0");
                wenBen.save();
            } else {
                WenBen wenBen = new WenBen();
                wenBen.setContent(content);
                wenBen.setDate(dataTime());
                wenBen.setName(name);
                wenBen.setFolder(Constant.wenjianjiaFolder);
                wenBen.setType(0);
                wenBen.setVaule("1");
                wenBen.save();
            }
        }
    }

    /**
     * Writes the editor text back to row id even when it is now empty, and leaves the date
     * unchanged. Constant.isYC tells textActivity.onResume to reload.
     */
    public void update() {
        Constant.isYC = true;
        content = et.getText().toString();
        if (content.length() > 10) {
            name = content.substring(0, 10) + "...";
        } else {
            name = content;
        }
        ContentValues values = new ContentValues();
        values.put("content", content);
        // A name starting with ø was chosen by the user in textActivity, so only unmarked names
        // are rebuilt from the new content.
        if(!wenbenName.startsWith("ø")){
            values.put("name", name);
        }
        LitePal.update(WenBen.class, values, id);
    }

    public String dataTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Saves in the mode chosen at creation before closing; the back key below does the same.
     */
    public void goBack(View v) {
        if (isXinjian == 0) {
            baocun();

        } else {
            update();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the ad, if one loaded, together with the screen.
        if(mTTAd!=null){
            mTTAd.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press saves and finishes, and the default back handling is not
        // called for that press.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (isXinjian == 0) {
                baocun();
            } else {
                update();
            }
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
