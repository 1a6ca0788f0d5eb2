/*
 * Hosts either the catalog or the bookmark list in the content container, chosen by the "fragment"
 * string extra of the starting intent. The value "fragment1" adds a CatalogFragment; any other
 * non-null value sets the title text and adds a BookMarkFragment.
 */
package com.example.wenyu.txt;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.R;

public class muluShuqianActivity extends AppCompatActivity {

    private TextView text;
    private String fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mulu_shuqian);
        text = findViewById(R.id.text);
        fragment = getIntent().getStringExtra("fragment");
        // A missing extra skips both branches and leaves the content container empty.
        if (fragment != null) {
            if (fragment.equals("fragment1")){
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.content,new CatalogFragment());
                ft.commit();
            }else {
                // Only this branch changes the title; the catalog branch keeps the layout's text.
                text.setText("书签");
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.content,new BookMarkFragment());
                ft.commit();
            }
        }
    }

    public void but_tuichu(View view){
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
