package com.example.wenyu.integral;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.R;
import com.example.wenyu.utils;

/**
 * The points screen: shows the points left (5 at first). Saving a voice spends them; nothing
 * here gives points.
 */
public class integralActivity extends AppCompatActivity {

    public Activity context;
    public TextView jifen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        // The Activity field is needed for the utils read in onResume.
        context = this;
        jifen = findViewById(R.id.jifen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so the count is current after coming back from a save.
        jifen.setText(utils.getIntegralNumber(context) + "");
    }

    public void goBack(View view) {
        finish();
    }
}
