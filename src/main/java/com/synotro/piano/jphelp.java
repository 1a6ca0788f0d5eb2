/*
 * Static help page; its back button and the back key both just finish the activity.
 */
package com.synotro.piano;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.wenyu.R;

public class jphelp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jphelp);
    }

    public void goBack(View v){
        finish();
    }

    public void onBackPressed(){
        finish();
    }
}
