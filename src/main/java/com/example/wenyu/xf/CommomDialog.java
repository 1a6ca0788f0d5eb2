/*
 * Dialog with a title, an optional content line and two buttons, set up through its constructors
 * and chainable setters before it is shown. onCreate inflates the layout and initView copies the
 * stored strings into the views. Both buttons go to onClick, which reports confirm (true) or
 * cancel (false) to the OnCloseListener. The dialog never dismisses itself; that is left to the
 * listener. Static fields on constant decide whether the confirm button shows and what the default
 * cancel label is.
 */
package com.example.wenyu.xf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.R;

public class CommomDialog extends Dialog implements View.OnClickListener {

    /**
     * Shown under the title; a null or empty content leaves that view hidden.
     */
    private String content;// 显示内容
    private String title;
    private String positiveName;
    private OnCloseListener listener;
    private String negativeName;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private Context mContext;

    public CommomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public CommomDialog(Context context,int themeResId,String content,OnCloseListener listener){
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Overloads Dialog.setTitle with a String version that only stores the text and returns this
     * for chaining. The view is filled in initView, so a call made after the dialog has first been
     * shown changes nothing on screen.
     */
    public CommomDialog setTitle(String title){
        this.title = title;
        return this;
    }

    public CommomDialog setPositiveButton(String name){
        this.positiveName = name;
        return this;
    }
    public CommomDialog setNegativeButton(String name){
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layout);

        setCanceledOnTouchOutside(true);
        initView();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        titleTxt = findViewById(R.id.title);
        contentTxt = findViewById(R.id.content);
        cancelTxt = findViewById(R.id.cancel);
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        // When constant.isYes is false, the confirm button is removed and the cancel label grows
        // to 18sp, leaving a single-button dialog.
        if (!constant.isYes){
            submitTxt.setVisibility(View.GONE);
            cancelTxt.setTextSize(18);
        }
        // The shared default label is applied first so that a non-empty negativeName can override
        // it below.
        cancelTxt.setText(constant.cancelTxt);
        cancelTxt.setOnClickListener(this);
        if (!TextUtils.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }
        // A null or empty title or content keeps whatever the layout supplies.
        if (!TextUtils.isEmpty(content)){
            contentTxt.setText(content);
            contentTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, neither button does anything, so the dialog closes only by the back
        // key or a tap outside.
        switch (v.getId()){
            case R.id.submit:
                if (listener!=null){
                    listener.onClick(this,true);
                }
                break;

            case R.id.cancel:
                if (listener!=null){
                    listener.onClick(this,false);
                }
                break;
            default:
                break;
        }
    }

    public interface OnCloseListener{
        void onClick(Dialog dialog,boolean confirm);
    }
}
