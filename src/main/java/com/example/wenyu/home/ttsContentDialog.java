package com.example.wenyu.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.wenyu.R;
import com.example.wenyu.utils;

/**
 * Bottom sheet of the online voice screens. The mode picks the group shown: 1 speaker, 2 music,
 * 3 speed, 4 font size, 6 text tools. Taps reach the listener as codes: 0..6 speaker, 7..11 font
 * size, 12..15 text tools (save, records, clear, remove line breaks), 16..18 music (local, cut,
 * remove), 19..23 speed. The dialog stores the speaker, speed, font size and music volume itself
 * and refreshes a ttsContentActivity host; the listener decides whether to dismiss.
 */
public class ttsContentDialog extends Dialog implements View.OnClickListener {

    public ttsContentDialog.OnCloseListener listener;
    public Activity context;
    public int mode;

    public LinearLayout l1, l2, l3, l4, l6;
    // Read by the hosts' onResume whatever the mode.
    public TextView musiceNameTextView, guanbiTextView;
    public LinearLayout volumeLayout;
    public SeekBar volumeSeek;
    // The index into ids is the code a tap reports.
    public TextView[] items = new TextView[24];
    /**
     * The order is the contract with the listener: moving an id changes its code. It has 24
     * entries, matching items.
     */
    private final int[] ids = {R.id.anchor0, R.id.anchor1, R.id.anchor2, R.id.anchor3, R.id.anchor4,
            R.id.anchor5, R.id.anchor6, R.id.ziti0, R.id.ziti1, R.id.ziti2, R.id.ziti3, R.id.ziti4,
            R.id.saveText, R.id.textList, R.id.clearText, R.id.trimText, R.id.localMusic, R.id.cutMusic,
            R.id.guanbiTextView, R.id.speed0, R.id.speed1, R.id.speed2, R.id.speed3, R.id.speed4};
    // ttsConstant.speedVaule in tenths for codes 19..23; the voice service speaks slower as it grows.
    private final int[] speeds = {7, 9, 11, 13, 15};

    public ttsContentDialog(Activity context, int mode, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.context = context;
        this.mode = mode;
        this.listener = listener;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, int value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tts_content);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        l3 = findViewById(R.id.l3);
        l4 = findViewById(R.id.l4);
        l6 = findViewById(R.id.l6);
        // Exactly one group shows for modes 1, 2, 3, 4 and 6. Any other mode shows none.
        l1.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        l2.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        l3.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
        l4.setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
        l6.setVisibility(mode == 6 ? View.VISIBLE : View.GONE);
        // Every id is looked up whatever the mode, so all of them must be in the layout, including
        // the ones in hidden groups.
        for (int i = 0; i < ids.length; i++) {
            items[i] = findViewById(ids[i]);
            items[i].setOnClickListener(this);
        }
        musiceNameTextView = findViewById(R.id.musiceNameTextView);
        // The same view as code 18, the remove-music button.
        guanbiTextView = items[18];
        volumeLayout = findViewById(R.id.volumeLayout);
        volumeSeek = findViewById(R.id.volumeSeek);
        setMusice();
        // The progress is set before the listener is attached, so restoring the stored volume does
        // not clear the voices already made.
        volumeSeek.setProgress(ttsConstant.musiceVolume);
        volumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ttsConstant.musiceVolume = progress;
                ttsUtils.setMusiceVolume(progress, context);
                // The voices made so far hold the old volume (their keys leave it out): make them again.
                ttsConstant.ttsOldData = "";
                ttsConstant.mapTTS.clear();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mark(0, 6, ttsConstant.zhuboVaule);
        // The font size is stored as 0..4, so its code is 7 + size. For example, size 2 marks code
        // 9.
        mark(7, 11, 7 + utils.getZiti(context));
        // If speedVaule is not one of speeds, no speed item is highlighted.
        for (int i = 0; i < speeds.length; i++) {
            if (speeds[i] == ttsConstant.speedVaule) {
                mark(19, 23, 19 + i);
            }
        }
    }

    // Shows the chosen music, and the remove button and volume only when there is one.
    private void setMusice() {
        musiceNameTextView.setText("音乐：" + ttsConstant.musiceName);
        // "未添加" is the marker for no music and must match ttsConstant's default.
        boolean none = ttsConstant.musiceName.equals("未添加");
        guanbiTextView.setVisibility(none ? View.GONE : View.VISIBLE);
        volumeLayout.setVisibility(none ? View.INVISIBLE : View.VISIBLE);
    }

    // Highlights the chosen item among the codes from..to.
    private void mark(int from, int to, int chosen) {
        for (int i = from; i <= to; i++) {
            items[i].setTextColor(context.getResources().getColor(i == chosen ? R.color.colorApp : R.color.b));
        }
    }

    @Override
    public void onClick(View v) {
        int value = 0;
        // Only the views in ids carry this listener, so the search always stops inside the array.
        while (ids[value] != v.getId()) {
            value++;
        }
        // Codes 12..18 change nothing here. Only the listener acts on them.
        if (value <= 6) {
            ttsConstant.zhuboVaule = value;
            ttsUtils.setZhuboVaule(value, context);
            mark(0, 6, value);
            // Only a ttsContentActivity host is refreshed here. Other hosts learn of the change
            // only through the listener.
            if (context instanceof ttsContentActivity) {
                ((ttsContentActivity) context).setZhobo();
            }
        } else if (value <= 11) {
            utils.setZiti(value - 7, context);
            mark(7, 11, value);
            if (context instanceof ttsContentActivity) {
                ((ttsContentActivity) context).setZiti();
            }
        } else if (value >= 19) {
            // For example, code 21 gives speeds[2] = 11.
            ttsConstant.speedVaule = speeds[value - 19];
            ttsUtils.setSpeedVaule(speeds[value - 19], context);
            mark(19, 23, value);
        }
        // The listener runs after the dialog has stored the new values, so it reads the updated
        // ttsConstant.
        if (listener != null) {
            listener.onClick(this, value);
        }
        if (value == 18) {
            // The listener has just cleared the music name.
            setMusice();
        }
    }
}
