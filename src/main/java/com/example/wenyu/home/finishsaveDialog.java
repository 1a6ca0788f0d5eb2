/*
 * Shows where a saved voice file was stored, naming the folder from Constant.name, and offers two
 * buttons. The confirm button hands the decision to the listener without dismissing the dialog, so
 * the listener must close it. The other button dismisses the dialog at once.
 */
package com.example.wenyu.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;

/**
 * Notice after a save: where the voice went. "确定" reports true to the listener; "关闭" only
 * closes the dialog.
 */
public class finishsaveDialog extends Dialog implements View.OnClickListener {

    public finishsaveDialog.OnCloseListener listener;
    public Activity context;

    public TextView content, guanbi, queding;

    /**
     * The listener may be null; the confirm button then does nothing.
     */
    public finishsaveDialog(Activity context, int themeResId, OnCloseListener listener) {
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
        setContentView(R.layout.dialog_finishsave);
        // Outside taps are ignored, so the two buttons are the only way out apart from the back
        // key.
        setCanceledOnTouchOutside(false);

        content = findViewById(R.id.content);
        content.setText("语音文件保存在“" + Constant.name + "”手机文件夹中，可在“我的作品”里查看。");
        guanbi = findViewById(R.id.guanbi);
        queding = findViewById(R.id.queding);
        guanbi.setOnClickListener(this);
        queding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only guanbi and queding are registered, so the else branch means the close button. The
        // true result is the only value this dialog ever reports.
        if (v.getId() == R.id.queding) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        } else {
            dismiss();
        }
    }
}
