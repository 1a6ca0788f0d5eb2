/*
 * Shows the text held in Constant.wordContent in an editable field and lets the user copy it to
 * the clipboard or send it to the read-aloud screen. It may also request one interaction express
 * ad through the openadsdk SDK. The ad is requested only when utils.getPl is not 1,
 * Constant.hideAd is false and utils.getVip returns an empty string. A loaded ad is bound to
 * listeners, rendered, shown from the render-success callback, and destroyed in onDestroy.
 */
package com.example.wenyu.localword;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.TTAdManagerHolder;
import com.example.wenyu.home.ttsContentActivity;
import com.example.wenyu.home.ttsUtils;
import com.example.wenyu.utils;

import java.util.List;

public class wordContentActivity extends AppCompatActivity {
    /**
     * Copying and reading aloud both take the field's current text, so edits the user makes here
     * are included.
     */
    public EditText et = null;
    /**
     * Created only when utils.getPl is not 1; loadCp repeats that check before using it, so it is
     * never used while null.
     */
    public TTAdNative mTTAdNative;
    public TTNativeExpressAd mTTAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_content);

        et = findViewById(R.id.et);

        et.setText(Constant.wordContent);

        if(utils.getPl(getApplicationContext()) != 1){
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        }
        // Entry 3 of Constant.ad_array is the code id for this screen's ad.
        loadCp(Constant.ad_array[3]);
    }

    /**
     * Returns without any request when getPl is 1, when hideAd is true, or when getVip gives a
     * non-empty string. Otherwise it requests one ad asynchronously.
     */
    public void loadCp(final String codeId){
        if(utils.getPl(getApplicationContext()) != 1 && !Constant.hideAd){

            if(!utils.getVip(this).equals("")) {
                return;
            }

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId) //广告id
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量
                    .setExpressViewAcceptedSize(350,350) //期望个性化模板广告view的size,单位dp
                    .setImageAcceptedSize(640,320)
                    .build();
            // onError is empty, so a failed load shows nothing and is not retried.
            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Only the first ad in the list is used. Listeners are bound before render so
                    // that onRenderSuccess, which displays the ad, is received.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    mTTAd = ads.get(0);
                    bindAdListener(mTTAd);
                    mTTAd.render();
                }
            });
        }
    }

    /**
     * Of all the callbacks, only onRenderSuccess does anything. The download listener is attached
     * only to download-type ads, and its callbacks are all empty.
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
                //返回view的宽高 单位 px
                mTTAd.showInteractionExpressAd(wordContentActivity.this);
            }

            @Override
            public void onAdDismiss() {

            }
        });
        //仅下载类广告设置下载监听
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
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * Copies the field's current text to the system clipboard, replacing what was there, and then
     * confirms with a short toast.
     */
    public void fuzhi(View view){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        clipboard.setText(et.getText().toString());
        Toast.makeText(this,"复制成功！",Toast.LENGTH_SHORT).show();
    }

    public void langdu(View view){

        // The text is handed over through ttsUtils.setTtsContent before the activity starts,
        // because the Intent carries no extras.
        ttsUtils.setTtsContent(et.getText().toString(),this);
        Intent intent = new Intent(wordContentActivity.this, ttsContentActivity.class);
        startActivity(intent);
    }

    public void goBack(View view){
        finish();
    }

    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mTTAd stays null when no ad was requested or none arrived, so the null check is needed.
        if (mTTAd != null) {
            mTTAd.destroy();
        }

    }
}
