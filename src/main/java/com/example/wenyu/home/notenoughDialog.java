/*
 * Warns that there are too few points to save. The confirm button passes true to the listener and
 * leaves the dialog open; the cancel button dismisses it.
 */
package com.example.wenyu.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.R;

/**
 * Tells the user the points are too few to save. "查看积分" reports true to the listener, which
 * opens the points screen; "取消" only closes the dialog.
 */
public class notenoughDialog extends Dialog implements View.OnClickListener {

    public notenoughDialog.OnCloseListener listener;
    public Activity context;

    public TextView quxiao, queding;

    /**
     * The listener may be null; the confirm button is then inert.
     */
    public notenoughDialog(Activity context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notenough);
        // Unlike the save notice, an outside tap closes this dialog without the listener hearing
        // about it.
        setCanceledOnTouchOutside(true);

        quxiao = findViewById(R.id.quxiao);
        queding = findViewById(R.id.queding);
        quxiao.setOnClickListener(this);
        queding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other registered view is quxiao, which only dismisses.
        if (v.getId() == R.id.queding) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        } else {
            dismiss();
        }
    }
}
