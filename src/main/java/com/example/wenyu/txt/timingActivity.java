/*
 * Lets the user choose a timer length and stores it in the static Constant fields. The custom
 * value is kept in minutes in number and changed by add and sub. enter and the preset handlers b
 * through j each set isTiming to true, store the length in seconds in timingTime and close the
 * screen.
 */
package com.example.wenyu.txt;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;

public class timingActivity extends AppCompatActivity {

    /**
     * Minutes, starting at 40; the label is rewritten only after add or sub.
     */
    public int number = 40;
    public TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing);
        text = findViewById(R.id.text);
    }

    public void add(View view){
        number ++;
        text.setText(number + "分钟");
    }

    public void sub(View view){
        // The lower bound is 1 minute, while add has no upper bound.
        if (number != 1){
            number --;
            text.setText(number + "分钟");
        }
    }

    public void enter(View view){
        Constant.isTiming = true;
        // Converts minutes to seconds: the default 40 gives 2400.
        Constant.timingTime = number * 60;
        finish();
    }

    /**
     * The presets step by 1800 seconds: b is 30 minutes, c is 60, and so on up to j at 16200
     * seconds, which is 270 minutes.
     */
    public void b(View view){
        Constant.isTiming = true;
        Constant.timingTime = 1800;
        finish();
    }

    public void c(View view){
        Constant.isTiming = true;
        Constant.timingTime = 3600;
        finish();
    }

    public void d(View view){
        Constant.isTiming = true;
        Constant.timingTime = 5400;
        finish();
    }

    public void e(View view){
        Constant.isTiming = true;
        Constant.timingTime = 7200;
        finish();
    }

    public void f(View view){
        Constant.isTiming = true;
        Constant.timingTime = 9000;
        finish();
    }

    public void g(View view){
        Constant.isTiming = true;
        Constant.timingTime = 10800;
        finish();
    }

    public void h(View view){
        Constant.isTiming = true;
        Constant.timingTime = 12600;
        finish();
    }

    public void i(View view){
        Constant.isTiming = true;
        Constant.timingTime = 14400;
        finish();
    }

    public void j(View view){
        Constant.isTiming = true;
        Constant.timingTime = 16200;
        finish();
    }

    /**
     * Closes without touching Constant, so any earlier timer setting stays as it was.
     */
    public void goBack(View view){
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
