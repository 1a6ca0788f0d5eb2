/*
 * Shows a dialog for choosing the saved speech output format and reports back when the confirm
 * view is tapped. Tapping the wav or mp3 option writes 0 or 1 through ttsUtils.setGeshi at once
 * and recolors both options, so the choice is kept even if the caller ignores the result. The
 * confirm view only calls the OnCloseListener with true and never dismisses the dialog itself, so
 * the listener must do that. Because the dialog cannot be cancelled by back or an outside touch,
 * that listener is the only way out.
 */
package com.example.wenyu.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.R;

public class ttsGeshiDialog extends Dialog implements View.OnClickListener {
    public Activity context;
    public TextView enterTextView,wavTextView,mp3TextView;
    private OnCloseListener listener;
    public ttsGeshiDialog(Activity context,int theme,OnCloseListener listener) {
        super(context,theme);
        this.listener = listener;
        this.context =context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_geshi_tts);
        enterTextView = findViewById(R.id.enterTextView);
        enterTextView.setOnClickListener(this);
        wavTextView = findViewById(R.id.wavTextView);
        wavTextView.setOnClickListener(this);
        mp3TextView = findViewById(R.id.mp3TextView);
        mp3TextView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // A stored value of 0, which is also the default when nothing was saved, highlights the
        // wav option; any other value highlights mp3.
        if(ttsUtils.getGeshi(context)==0)
        {
            wavTextView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            mp3TextView.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        else
        {
            mp3TextView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            wavTextView.setTextColor(getContext().getResources().getColor(R.color.black));
        }
    }
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.enterTextView)
        {
            // With no listener the confirm tap does nothing, and the non-cancelable dialog stays
            // open.
            if(listener!=null)
            {
                listener.onClick(this, true);
            }
        }
        else if(view.getId()==R.id.wavTextView)
        {
            // Saving happens before recoloring, so the preference and the highlighted option
            // always match after a tap.
            ttsUtils.setGeshi(0,context);
            wavTextView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            mp3TextView.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        else if(view.getId()==R.id.mp3TextView)
        {
            ttsUtils.setGeshi(1,context);
            mp3TextView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            wavTextView.setTextColor(getContext().getResources().getColor(R.color.black));
        }
    }
    /**
     * confirm is passed as true by the only call shown here.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
