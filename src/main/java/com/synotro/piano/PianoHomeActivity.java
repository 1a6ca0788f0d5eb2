/*
 * Menu screen that shows the current score name from pianoContant.musicName and has one button
 * handler each for the score list, help, composing and keyboard screens.
 */
package com.synotro.piano;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.R;

public class PianoHomeActivity extends AppCompatActivity {

    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piano_home);

        text = findViewById(R.id.text);
        text.setText(pianoContant.musicName);
    }



    public void jianpu(View v){
        Intent intent = new Intent();
        intent.setClass(PianoHomeActivity.this, JianPuHome.class);
        startActivity(intent);
    }

    public void help(View v){
        Intent intent = new Intent();
        intent.setClass(PianoHomeActivity.this, jphelp.class);
        startActivity(intent);
    }

    public void zijian(View v){
        Intent intent = new Intent();
        intent.setClass(PianoHomeActivity.this, zjjpHome.class);
        startActivity(intent);
    }

    public void gangqin(View v){
        Intent intent = new Intent();
            intent.setClass(PianoHomeActivity.this, PianoActivity.class);
            startActivity(intent);
    }

    public void goBack(View v){
        finish();
    }

    public void onBackPressed(){
        finish();
        super.onBackPressed();
    }

    /**
     * Refreshing here shows any change another screen made to pianoContant.musicName while this
     * one was in the background.
     */
    public void onResume(){
        super.onResume();
        text.setText(pianoContant.musicName);
    }
}
