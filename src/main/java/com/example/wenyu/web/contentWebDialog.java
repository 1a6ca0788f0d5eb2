/*
 * Bottom-anchored menu dialog with three options, a, b and c, reported to the caller's
 * OnCloseListener as positions 0, 1 and 2. For a and b the dialog also dismisses itself and opens
 * a SelectDialog with argument 2 or 3. For c it only reports the choice and stays open. With a
 * null listener, no option does anything.
 */
package com.example.wenyu.web;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.wenyu.R;
import com.example.wenyu.wzs.SelectDialog;

public class contentWebDialog extends Dialog implements View.OnClickListener{
    private OnCloseListener listener;
    public TextView a, b, c;
    public Activity context;

    public contentWebDialog(Activity context,int theme,OnCloseListener listener) {
        super(context, theme);
        this.listener=listener;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_web_dialog);
        // Tapping outside dismisses the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        a=findViewById(R.id.a);
        b=findViewById(R.id.b);
        c=findViewById(R.id.c);
        a.setOnClickListener(this);
        b.setOnClickListener(this);
        c.setOnClickListener(this);
        Window dialogWindow = this.getWindow();
        if(dialogWindow != null) {//在初始化的时候设置Dialog的位置
            dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.x = 0; // 新位置X坐标
            // Setting y to the full height of the activity's root view pushes the dialog to the
            // bottom of the screen.
            lp.y = context.getWindow().getDecorView().getRootView().getHeight(); // 新位置Y坐标
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            // Applying the changed attributes after setContentView makes the full-width,
            // wrap-height size and the position take effect.
            this.onWindowAttributesChanged(lp);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.a:
                if(listener!=null) {
                    listener.onClick(this,0);
                    // The listener runs first, then this dialog closes and the follow-up
                    // SelectDialog opens on the same activity.
                    dismiss();
                    new SelectDialog(context,2,R.style.dialog, new SelectDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, int position) {

                        }
                    }).show();
                }
                break;
            case R.id.b:
                if(listener!=null) {
                    listener.onClick(this,1);
                    dismiss();
                    new SelectDialog(context,3,R.style.dialog, new SelectDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, int position) {

                        }
                    }).show();
                }
                break;
            case R.id.c:
                if(listener!=null) {
                    listener.onClick(this,2);
                }
                break;
        }

    }

    public interface OnCloseListener{
        void onClick(Dialog dialog,int position);
    }
}
