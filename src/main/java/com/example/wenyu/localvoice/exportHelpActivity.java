/*
 * Shows the export help layout, and its back button and the system back key both just close the
 * screen.
 */
package com.example.wenyu.localvoice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.wenyu.R;

public class exportHelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_help);
    }
    /**
     * Click handler named from the layout; closes this screen.
     */
    public void goBack(View view){
        finish();
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
