/*
 * Confirms a finished save. On creation it deducts points through utils, three when Constant.kou
 * is 2 and two otherwise, and shows the amount in a toast. Its buttons either return to the screen
 * named in Constant.activityType or open localVoiceActivity, finishing this screen each time.
 */
package com.example.wenyu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.example.wenyu.localvoice.localVoiceActivity;
import com.example.wenyu.morevoice.moreVoiceActivity;
import com.example.wenyu.wzs.MainActivity;
import com.example.wenyu.xf.TTS;

public class success extends Activity {
    public Activity context;
    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success);
        context=this;
        // The deduction runs in onCreate, so each new creation of this screen deducts again.
        if(Constant.kou==2){
            utils.setIntegralNumber(utils.getIntegralNumber(context)-3,context);
            utils.setToast("-3积分！",context);
        } else{
            utils.setIntegralNumber(utils.getIntegralNumber(context)-2,context);
            utils.setToast("-2积分！",context);
        }
    }
    public void zhizuo(View v){
        goToPreviousActivity();
    }
    /**
     * Any activityType other than the three listed only finishes this screen.
     */
    public void goToPreviousActivity(){
        if (Constant.activityType.equals("MainActivity")) {
            startActivity(new Intent(success.this, MainActivity.class));
        } else if (Constant.activityType.equals("moreVoiceActivity")) {
            startActivity(new Intent(success.this, moreVoiceActivity.class));
        }else if (Constant.activityType.equals("TTS")) {
            startActivity(new Intent(success.this, TTS.class));
        }
        finish();
    }
    public void chakan(View v){
        startActivity(new Intent(this, localVoiceActivity.class));
        finish();
    }
    public void goBack(View v){
        goToPreviousActivity();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key acts like zhizuo, returning to the originating screen on the first press
        // only.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            goToPreviousActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
