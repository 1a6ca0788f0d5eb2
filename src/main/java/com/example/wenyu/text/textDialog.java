/*
 * A themed dialog that inflates dialog_text, shows a subset of its rows picked by the mode number
 * dialogVaule, and reports taps on eight clickable views to an OnCloseListener as codes 0 to 7,
 * always passing the editName field along. The caller builds it with a mode and a listener, then
 * calls show(), which runs onCreate and applies the visibility for that mode. Modes outside 0 to 4
 * leave every row as the layout declares it. The dialog never dismisses itself; each listener must
 * call dismiss on the dialog it receives.
 */
package com.example.wenyu.text;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.R;

/**
 * 有多个内容的对话框
 */
public class textDialog extends Dialog implements View.OnClickListener {
    public LinearLayout linear1,linear2,linear3,linear4;
    public LinearLayout a,b;
    public TextView pay1,pay2,s1,s2,s3,s4;
    public OnCloseListener listener;
    public Activity context;
    public EditText editName;

    /**
     * Read only in onCreate, which runs once on the first show, so changing this field afterwards
     * does not change which rows are visible.
     */
    public int dialogVaule;

    /**
     * Only stores the arguments; views are not looked up until onCreate, so editName and the other
     * view fields stay null until the dialog is first shown.
     */
    public textDialog(Activity context, int dialogVaule,int theme, OnCloseListener listener) {
        super(context, theme);
        this.listener = listener;
        this.context = context;
        this.dialogVaule=dialogVaule;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.dialog_text);
        editName=findViewById(R.id.editName);
        pay1=findViewById(R.id.pay1);
        pay2=findViewById(R.id.pay2);
        s1=findViewById(R.id.s1);
        s2=findViewById(R.id.s2);
        s3=findViewById(R.id.s3);
        s4=findViewById(R.id.s4);
        a=findViewById(R.id.a);
        b=findViewById(R.id.b);
        linear1=findViewById(R.id.linear1);
        linear2=findViewById(R.id.linear2);
        linear3=findViewById(R.id.linear3);
        linear4=findViewById(R.id.linear4);
        pay1.setOnClickListener(this);
        pay2.setOnClickListener(this);
        a.setOnClickListener(this);
        b.setOnClickListener(this);
        s1.setOnClickListener(this);
        s2.setOnClickListener(this);
        s3.setOnClickListener(this);
        s4.setOnClickListener(this);
        // Mode 0 shows linear2 alone.
        if(dialogVaule==0){
            linear1.setVisibility(View.GONE);
            linear2.setVisibility(View.VISIBLE);
            linear3.setVisibility(View.GONE);
            linear4.setVisibility(View.GONE);
        }else if(dialogVaule==1){
            linear1.setVisibility(View.VISIBLE);
            linear2.setVisibility(View.GONE);
            linear3.setVisibility(View.GONE);
            linear4.setVisibility(View.VISIBLE);
        }else if(dialogVaule==2){
            linear1.setVisibility(View.GONE);
            linear2.setVisibility(View.GONE);
            linear3.setVisibility(View.VISIBLE);
            linear4.setVisibility(View.GONE);
            s1.setVisibility(View.GONE);
            s2.setVisibility(View.VISIBLE);
            s3.setVisibility(View.VISIBLE);
            s4.setVisibility(View.VISIBLE);
        }else if(dialogVaule==3){
            linear1.setVisibility(View.GONE);
            linear2.setVisibility(View.GONE);
            linear3.setVisibility(View.VISIBLE);
            linear4.setVisibility(View.GONE);
            s1.setVisibility(View.GONE);
            s2.setVisibility(View.GONE);
            s3.setVisibility(View.VISIBLE);
            s4.setVisibility(View.VISIBLE);
        }else if(dialogVaule==4){
            linear1.setVisibility(View.GONE);
            linear2.setVisibility(View.GONE);
            linear3.setVisibility(View.VISIBLE);
            linear4.setVisibility(View.GONE);

            s1.setVisibility(View.VISIBLE);

            s2.setVisibility(View.GONE);
            s3.setVisibility(View.VISIBLE);
            s4.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Maps a to 0, b to 1, pay1 to 2, pay2 to 3 and s1 to s4 to 4 to 7. With a null listener
        // every tap is ignored and the dialog stays open.
        switch (v.getId()) {
            case R.id.a:
                if (listener != null) listener.onClick(this, 0,editName);
                break;
            case R.id.b:
                if (listener != null) listener.onClick(this, 1,editName);
                break;
            case R.id.pay1:
                if (listener != null) listener.onClick(this, 2,editName);
                break;
            case R.id.pay2:
                if (listener != null) listener.onClick(this, 3,editName);
                break;
            case R.id.s1:
                if (listener != null) listener.onClick(this, 4,editName);
                break;
            case R.id.s2:
                if (listener != null) listener.onClick(this, 5,editName);
                break;
            case R.id.s3:
                if (listener != null) listener.onClick(this, 6,editName);
                break;
            case R.id.s4:
                if (listener != null) listener.onClick(this, 7,editName);
                break;
        }
    }

    /**
     * position is one of the codes from onClick. edit is the dialog's editName field in every mode,
     * including modes where its row is hidden.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog,int position,EditText edit);
    }
}
