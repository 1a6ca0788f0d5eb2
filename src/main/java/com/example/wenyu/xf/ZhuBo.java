/*
 * Voice picker screen: each selectable view goes to onClick, which records a display name in zb
 * and an audio resource in raw and then opens a CommomDialog titled with that name. In the dialog,
 * the cancel button plays a preview of raw; onCreate sets that button's label through
 * constant.cancelTxt. The confirm button stores zb in constant.zhuboText and closes the screen.
 * Only one MediaPlayer is held at a time in mediaPlayer; it is replaced on each preview and
 * released in onDestroy.
 */
package com.example.wenyu.xf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.example.wenyu.R;
import com.example.wenyu.utils;

public class ZhuBo extends AppCompatActivity {

    /**
     * Initial choice: an empty name with the first clip.
     */
    private String zb = "";
    private MediaPlayer mediaPlayer = null;
    private int raw = R.raw.z1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhu_bo);
        // Must be set before any dialog is built, because CommomDialog reads this label in
        // initView for its cancel button.
        constant.cancelTxt = "试听";

    }

    public void onClick(View v){
        // Ids not listed leave zb and raw as they were. A click on one before any match opens an
        // untitled dialog that previews R.raw.z1; after a match, it reuses the last choice.
        switch (v.getId()){
            case R.id.xiaoyan:
                zb = "小燕";
                raw = R.raw.z1;
                break;

            case R.id.xiaoqi:
                zb = "小琪";
                raw = R.raw.z2;
                break;

            case R.id.xiaomeng:
                zb = "小梦";
                raw = R.raw.z3;
                break;

            case R.id.xiaoyanjiu:
                zb = "小研";
                raw = R.raw.z4;
                break;

            case R.id.xiaoping:
                zb = "小萍";
                raw = R.raw.z5;
                break;

            case R.id.xiaolin:
                zb = "晓琳";
                raw = R.raw.z6;
                break;

            case R.id.xiaojun:
                zb = "小筠";
                raw = R.raw.z7;
                break;

            case R.id.xiaojing:
                zb = "小婧";
                raw = R.raw.z8;
                break;

            case R.id.yefang:
                zb = "叶芳";
                raw = R.raw.z9;
                break;

            case R.id.xiaochun:
                zb = "小春";
                raw = R.raw.z10;
                break;

            case R.id.xiaoyu:
                zb = "小宇";
                raw = R.raw.z11;
                break;

            case R.id.xiaofeng:
                zb = "小峰";
                raw = R.raw.z12;
                break;
            case R.id.laosun:
                zb = "老孙";
                raw = R.raw.z13;
                break;
            case R.id.xujiu:
                zb = "许久";
                raw = R.raw.z14;
                break;
            case R.id.xuduo:
                zb = "许多";
                raw = R.raw.z15;
                break;
            case R.id.xiaomei:
                zb = "小梅";
                raw = R.raw.z16;
                break;
            case R.id.xiaorong:
                zb = "小蓉";
                raw = R.raw.z17;
                break;
            case R.id.xiaoyun:
                zb = "小芸";
                raw = R.raw.z18;
                break;
            case R.id.xiaokun:
                zb = "小坤";
                raw = R.raw.z19;
                break;
            case R.id.xiaoqiang:
                zb = "小强";
                raw = R.raw.z20;
                break;
            case R.id.xiaoying:
                zb = "小莹";
                raw = R.raw.z21;
                break;
            case R.id.nannan:
                zb = "楠楠";
                raw = R.raw.z22;
                break;
            case R.id.xiaobao:
                zb = "小宝";
                raw = R.raw.z23;
                break;
            case R.id.xiaowanzi:
                zb = "小丸子";
                raw = R.raw.z24;
                break;
            case R.id.xiaoxin:
                zb = "蜡笔小新";
                raw = R.raw.z25;
                break;
            case R.id.tanglaoya:
                zb = "唐老鸭";
                raw = R.raw.z26;
                break;
            case R.id.kaiselin:
                zb = "凯瑟琳";
                raw = R.raw.z27;
                break;
            case R.id.hengli:
                zb = "亨利";
                raw = R.raw.z28;
                break;
            case R.id.mali:
                zb = "玛丽";
                raw = R.raw.z29;
                break;
        }


        // A new dialog is built on every click. The listener reads the fields zb and raw when a
        // button is pressed, not when the dialog is created.
        CommomDialog dialog = new CommomDialog(ZhuBo.this, R.style.dialog, "", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    constant.zhuboText = zb;
                    finish();
                } else {
                    //播放录音
                    if (mediaPlayer != null){
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    // MediaPlayer.create returns null when the resource cannot be prepared, hence
                    // the check and the retry toast.
                    mediaPlayer = MediaPlayer.create(ZhuBo.this, raw);
                    if (mediaPlayer != null){
                        mediaPlayer.start();
                    }else{
                        utils.setToast("试听失败，请重试！", ZhuBo.this);
                    }
                }
            }
        }).setTitle(zb);
        // Dialect voices get a longer title. This must run before show, because the title reaches
        // the view only when the dialog is first created.
        if (zb.equals("小梅")){
            dialog.setTitle("小梅（广东话）");
        }else if (zb.equals("小蓉")){
            dialog.setTitle("小蓉（四川话）");
        }else if (zb.equals("小芸")){
            dialog.setTitle("小芸（东北话）");
        }else if (zb.equals("小坤")){
            dialog.setTitle("小坤（河南话）");
        }else if (zb.equals("小强")){
            dialog.setTitle("小强（湖南话）");
        }else if (zb.equals("小莹")){
            dialog.setTitle("小莹（陕西话）");
        }
        dialog.show();
    }

    public void goBack(View v){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the screen. Returning false leaves it unconsumed,
        // and held-key repeats fall to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last preview player so its audio stops when the screen is destroyed.
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }


}
