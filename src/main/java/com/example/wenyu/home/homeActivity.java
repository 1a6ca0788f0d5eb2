/*
 * Hosts the home layout and puts the TXT bookshelf fragment into its content area. It asks for
 * three permissions as soon as it is created. Only when every one is granted does it create the
 * app's folders through utils. open dispatches a tapped view to the screen matching its id, one
 * Intent per id.
 */
package com.example.wenyu.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.attention.colorActivity;
import com.example.wenyu.attention.hanziActivity;
import com.example.wenyu.attention.numberActivity;
import com.example.wenyu.attention.shuerteHomeActivity;
import com.example.wenyu.integral.integralActivity;
import com.example.wenyu.localvoice.localVoiceActivity;
import com.example.wenyu.localword.wordShelfActivity;
import com.example.wenyu.morevoice.moreVoiceActivity;
import com.example.wenyu.text.textActivity;
import com.example.wenyu.utils;
import com.synotro.piano.PianoHomeActivity;
import com.example.wenyu.vtt.voiceToTextActivity;
import com.example.wenyu.web.webActivity;
import com.example.wenyu.web.webData;
import com.example.wenyu.wzs.MainActivity;
import com.example.wenyu.xf.TTS;

/**
 * The start of the program: one entry per screen that nothing else opens, and the TXT
 * bookshelf below them. It asks for the phone-state and storage permissions the screens assume,
 * and makes the app's folders once they are granted.
 */
public class homeActivity extends AppCompatActivity {
    /**
     * Phone state plus both storage permissions; all three must be granted before
     * utils.createFolder runs.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // A new txtFragment is added on every onCreate, because savedInstanceState is not checked.
        getSupportFragmentManager().beginTransaction().add(R.id.content, new txtFragment()).commit();
        // Set before the permission request so other screens can see that the home screen has
        // started.
        Constant.isStartMain = true;
        // Activity.requestPermissions rather than ActivityCompat, so this call needs API 23 or
        // later. The answer comes back in onRequestPermissionsResult with request code 1.
        requestPermissions(PERMISSIONS, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied entry returns before any folder is made. An empty grantResults array, as
        // when the request is interrupted, skips the loop and still reaches createFolder. The
        // request code is not checked.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        utils.createFolder();
    }

    /**
     * Receives the tapped view. Each id is tested in its own if with no else, and the ids differ,
     * so at most one screen is started per tap.
     */
    public void open(View view) {
        if (view.getId() == R.id.main) {
            startActivity(new Intent(this, MainActivity.class));
        }
        if (view.getId() == R.id.ttsContent) {
            startActivity(new Intent(this, ttsContentActivity.class));
        }
        if (view.getId() == R.id.ttsMore) {
            startActivity(new Intent(this, ttsMoreActivity.class));
        }
        if (view.getId() == R.id.moreVoice) {
            startActivity(new Intent(this, moreVoiceActivity.class));
        }
        if (view.getId() == R.id.xfTts) {
            startActivity(new Intent(this, TTS.class));
        }
        if (view.getId() == R.id.text) {
            startActivity(new Intent(this, textActivity.class));
        }
        if (view.getId() == R.id.localVoice) {
            startActivity(new Intent(this, localVoiceActivity.class));
        }
        if (view.getId() == R.id.word) {
            startActivity(new Intent(this, wordShelfActivity.class));
        }
        // The address is stored in the static webData.url before the Intent is sent, because
        // webActivity takes it from there and not from Intent extras.
        if (view.getId() == R.id.web) {
            webData.url = Constant.webUrl;
            startActivity(new Intent(this, webActivity.class));
        }
        if (view.getId() == R.id.shuerte) {
            startActivity(new Intent(this, shuerteHomeActivity.class));
        }
        if (view.getId() == R.id.number) {
            startActivity(new Intent(this, numberActivity.class));
        }
        if (view.getId() == R.id.hanzi) {
            startActivity(new Intent(this, hanziActivity.class));
        }
        if (view.getId() == R.id.color) {
            startActivity(new Intent(this, colorActivity.class));
        }
        if (view.getId() == R.id.piano) {
            startActivity(new Intent(this, PianoHomeActivity.class));
        }
        if (view.getId() == R.id.voiceToText) {
            startActivity(new Intent(this, voiceToTextActivity.class));
        }
        if (view.getId() == R.id.integral) {
            startActivity(new Intent(this, integralActivity.class));
        }
    }
}
