package com.example.wenyu.wzs;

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

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.utils;

/**
 * Bottom sheet shared by the editors. The type picks the group shown: 0 font size, 1 music,
 * 2 speaker, 3 speed/volume/pitch, 4 text tools. Every tap reaches the listener as one code of a
 * single numbering: 0..6 speaker, 7..11 font size, 12..15 text tools (save, records, clear,
 * remove spaces and line breaks), 16..18 music (local, cut, none). The dialog itself stores the
 * speaker, the font size and the speed/volume/pitch; the listener decides whether to dismiss.
 */
public class SelectDialog extends Dialog implements View.OnClickListener {

    public SelectDialog.OnCloseListener listener;
    public Activity context;
    public int type;

    public LinearLayout l0, l1, l2, l3, l4;
    public SeekBar speedSeek, volumeSeek, pitchSeek;
    // The index into ids is the code a tap reports.
    public TextView[] items = new TextView[19];
    /**
     * The order fixes the codes: anchor0..6 are 0..6, ziti0..4 are 7..11, the text tools are
     * 12..15 and the music items are 16..18. Its length must match items.
     */
    private final int[] ids = {R.id.anchor0, R.id.anchor1, R.id.anchor2, R.id.anchor3, R.id.anchor4,
            R.id.anchor5, R.id.anchor6, R.id.ziti0, R.id.ziti1, R.id.ziti2, R.id.ziti3, R.id.ziti4,
            R.id.saveText, R.id.textList, R.id.clearText, R.id.trimText, R.id.localMusic, R.id.cutMusic,
            R.id.noMusic};

    public SelectDialog(Activity context, int type, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, int which);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        l0 = findViewById(R.id.l0);
        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        l3 = findViewById(R.id.l3);
        l4 = findViewById(R.id.l4);
        LinearLayout[] groups = {l0, l1, l2, l3, l4};
        for (int i = 0; i < groups.length; i++) {
            // Only the group equal to type shows. A type outside 0..4 hides all five.
            groups[i].setVisibility(i == type ? View.VISIBLE : View.GONE);
        }
        // All 19 items get the listener, even those in hidden groups.
        for (int i = 0; i < ids.length; i++) {
            items[i] = findViewById(ids[i]);
            items[i].setOnClickListener(this);
        }

        if (type == 0) {
            // The stored font size 0..4 maps to codes 7..11, e.g. 2 marks code 9.
            mark(7, 11, 7 + utils.getZiti(context));
        } else if (type == 2) {
            mark(0, 6, utils.getAnchor(context));
        } else if (type == 3) {
            // Speed, volume and pitch run 1..10; the bars run 0..9.
            speedSeek = findViewById(R.id.speedSeek);
            volumeSeek = findViewById(R.id.volumeSeek);
            pitchSeek = findViewById(R.id.pitchSeek);
            // The stored values run 1..10 and the bars run 0..9, so a speed of 5 puts the bar at
            // 4.
            speedSeek.setProgress(utils.getSpeed(context) - 1);
            volumeSeek.setProgress(utils.getVolume(context) - 1);
            pitchSeek.setProgress(utils.getPitch(context) - 1);
            SeekBar.OnSeekBarChangeListener store = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (seekBar == speedSeek) {
                        utils.setSpeed(progress + 1, context);
                    } else if (seekBar == volumeSeek) {
                        utils.setVolume(progress + 1, context);
                    } else {
                        utils.setPitch(progress + 1, context);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            };
            // The listener is attached after setProgress, so setting the starting positions does
            // not store them again.
            speedSeek.setOnSeekBarChangeListener(store);
            volumeSeek.setOnSeekBarChangeListener(store);
            pitchSeek.setOnSeekBarChangeListener(store);
        }
    }

    // Highlights the chosen item among the codes from..to.
    private void mark(int from, int to, int chosen) {
        for (int i = from; i <= to; i++) {
            items[i].setTextColor(context.getResources().getColor(i == chosen ? R.color.colorApp : R.color.b));
        }
    }

    @Override
    public void onClick(View v) {
        int which = 0;
        // Only views from ids carry this listener, so the search stops inside the array.
        while (ids[which] != v.getId()) {
            which++;
        }
        // The dialog stores the speaker and font size before the listener sees them. Codes 12..18
        // are left to the listener alone.
        if (which <= 6) {
            // MainActivity reads the speaker from Constant.fyr while it plays.
            utils.setAnchor(which, context);
            Constant.fyr = which;
            mark(0, 6, which);
        } else if (which <= 11) {
            utils.setZiti(which - 7, context);
            mark(7, 11, which);
        }
        if (listener != null) {
            listener.onClick(this, which);
        }
    }
}
