package com.example.wenyu.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.R;

/**
 * Explains a permission before the screen asks for it: vaule 0 the phone state, 1 the phone
 * state and storage. "去开启" reports true, "取消" false. Only those two buttons lead on: the
 * screen dismisses the dialog once the permissions are granted, or finishes on false.
 */
public class powerDialog extends Dialog implements View.OnClickListener {

    public powerDialog.OnCloseListener listener;
    public Activity context;
    public int vaule;

    public TextView content, quxiao, queding;

    public powerDialog(Activity context, int vaule, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.context = context;
        this.vaule = vaule;
        this.listener = listener;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_power);
        // Neither the back key nor a touch outside closes it, so the screen always gets true or
        // false.
        setCancelable(false);

        content = findViewById(R.id.content);
        quxiao = findViewById(R.id.quxiao);
        queding = findViewById(R.id.queding);
        quxiao.setOnClickListener(this);
        queding.setOnClickListener(this);
        // Any value other than 0 shows the phone-state-and-storage text.
        if (vaule == 0) {
            content.setText("朗读需要电话权限（读取手机状态），请开启后使用。");
        } else {
            content.setText("朗读和保存语音需要电话权限（读取手机状态）和存储权限，请开启后使用。");
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Any tap other than 去开启 reports false. The dialog never dismisses itself.
            listener.onClick(this, v.getId() == R.id.queding);
        }
    }
}
