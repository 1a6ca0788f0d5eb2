/*
 * Works as the size menu for the game. Each button handler sets the shared data.shuerteN (cell
 * count: 16, 25, 36, 42, 48 or 54) and data.shuerteX before opening shuerteActivity. shuerteX is 4
 * and 5 for 16 and 25 cells, and 6 for every larger count. The adapter later reads shuerteN to
 * pick its storage.
 */
package com.example.wenyu.attention;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.example.wenyu.R;

public class shuerteHomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuerte_home);
    }
    public void but1(View view){
        data.shuerteN = 16;
        data.shuerteX = 4;
        startActivity(new Intent(this,shuerteActivity.class));
    }
    public void but2(View view){
        data.shuerteN = 25;
        data.shuerteX = 5;
        startActivity(new Intent(this,shuerteActivity.class));
    }
    public void but3(View view){
        data.shuerteN = 36;
        data.shuerteX = 6;
        startActivity(new Intent(this,shuerteActivity.class));
    }
    public void but4(View view){
        data.shuerteN = 42;
        data.shuerteX = 6;
        startActivity(new Intent(this,shuerteActivity.class));
    }
    public void but5(View view){
        data.shuerteN = 48;
        data.shuerteX = 6;
        startActivity(new Intent(this,shuerteActivity.class));
    }
    public void but6(View view){
        data.shuerteN = 54;
        data.shuerteX = 6;
        startActivity(new Intent(this,shuerteActivity.class));
    }

    public void goBack(View view){
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press closes the menu and reports the key as unhandled. Repeated key
        // events fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
