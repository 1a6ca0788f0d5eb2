package com.example.wenyu.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.wenyu.R;

/**
 * The start of the program: one entry per screen that nothing else opens, and the TXT
 * bookshelf below them.
 */
public class homeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
