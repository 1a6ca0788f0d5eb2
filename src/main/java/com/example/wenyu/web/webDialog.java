/*
 * Shows a sheet of five rows pinned to the bottom of the screen at full width, and turns each tap
 * into a position number for the caller's listener. The dialog never dismisses itself, so what a
 * tap does, closing included, is left to the listener.
 */
package com.example.wenyu.web;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.wenyu.R;

/**
 * Settings sheet of the web page screen. Positions: 0 new reading, 1 favourites, 2 save the
 * address, 3 reload, 4 exit. The listener closes the dialog.
 */
public class webDialog extends Dialog implements View.OnClickListener {

    public webDialog.OnCloseListener listener;
    public Activity context;

    public LinearLayout xinjian, shoucang, tianjia, shuaxin, tuichu;

    public webDialog(Activity context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_web);
        // Touching outside the sheet cancels it without telling the listener.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        xinjian = findViewById(R.id.xinjian);
        shoucang = findViewById(R.id.shoucang);
        tianjia = findViewById(R.id.tianjia);
        shuaxin = findViewById(R.id.shuaxin);
        tuichu = findViewById(R.id.tuichu);
        xinjian.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        tianjia.setOnClickListener(this);
        shuaxin.setOnClickListener(this);
        tuichu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps do nothing.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.xinjian) {
            listener.onClick(this, 0);
        } else if (v.getId() == R.id.shoucang) {
            listener.onClick(this, 1);
        } else if (v.getId() == R.id.tianjia) {
            listener.onClick(this, 2);
        } else if (v.getId() == R.id.shuaxin) {
            listener.onClick(this, 3);
        } else {
            // Only the five rows get this click listener, so this branch is the tuichu row.
            listener.onClick(this, 4);
        }
    }
}
