package com.example.wenyu.wzs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.R;

/**
 * Box asked before a save. Type 0 asks for the file name: cancel reports 0, confirm reports 1
 * with the name field. Type 1 asks for the format: WAV reports 2, MP3 reports 3. The dialog never
 * closes itself on a choice, since the listener closes it only once the name passes its checks.
 */
public class installDialog extends Dialog implements View.OnClickListener {

    public installDialog.OnCloseListener listener;
    public Activity context;
    public int type;

    public LinearLayout nameLinear, geshiLinear;
    public EditText editText;
    public TextView quxiao, queding, wav, mp3;

    public installDialog(Activity context, int type, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, int which, EditText editText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_install);
        // A tap outside does nothing, so a choice only ends through the listener.
        setCanceledOnTouchOutside(false);

        nameLinear = findViewById(R.id.nameLinear);
        geshiLinear = findViewById(R.id.geshiLinear);
        editText = findViewById(R.id.editText);
        quxiao = findViewById(R.id.quxiao);
        queding = findViewById(R.id.queding);
        wav = findViewById(R.id.wav);
        mp3 = findViewById(R.id.mp3);
        quxiao.setOnClickListener(this);
        queding.setOnClickListener(this);
        wav.setOnClickListener(this);
        mp3.setOnClickListener(this);

        // Type 0 shows the name row. Every other type shows the format row.
        nameLinear.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        geshiLinear.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the buttons do nothing.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.quxiao) {
            // The name field is passed with every code, the format choices included.
            listener.onClick(this, 0, editText);
        } else if (v.getId() == R.id.queding) {
            listener.onClick(this, 1, editText);
        } else if (v.getId() == R.id.wav) {
            listener.onClick(this, 2, editText);
        } else if (v.getId() == R.id.mp3) {
            listener.onClick(this, 3, editText);
        }
    }
}
