/*
 * Shows a dialog anchored to the host activity's window that reveals one of four option panels and
 * reports every tap on its buttons to an OnCloseListener as a position code from 0 to 13. The
 * panel is chosen once in onCreate from dialogVaule. Panel 3 and panel 4 also show a stored
 * setting: utils.getZiti and utils.getLoop choose which button starts highlighted. Taps on
 * but7–but13 re-color their group, write the new value back through utils.setZiti or
 * utils.setLoop, and only then notify the listener. Without a listener, taps do nothing at all,
 * including the stored-setting writes.
 */
package com.example.wenyu.localvoice;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.utils;

public class localVoiceDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; every case in onClick checks it first, so a null listener makes all buttons
     * inert and also skips the setZiti and setLoop writes.
     */
    public localVoiceDialog.OnCloseListener listener;

    /**
     * The four option panels; onCreate makes exactly one VISIBLE and sets the other three to GONE.
     */
    public LinearLayout l1,l2,l3,l4;
    public ImageView but1,but2;
    public TextView but3,but4,but5,but6,but7,but8,but9,but10,but11,but12,but13,but_qita;
    public TextView name;
    /**
     * Only read when dialogVaule is 2; it holds utils.getZiti and picks which of but7–but11 starts
     * highlighted (0 → but7 … 4 → but11).
     */
    public int typeface = 0;

    public Activity context;
    /**
     * Panel selector: 0 shows l1, 1 shows l2, 2 shows l3, and any other value shows l4.
     */
    public int dialogVaule;

    /**
     * The themeResId argument goes to Dialog as its theme; the content view is always
     * dialog_local_voice.
     */
    public localVoiceDialog(Activity context, int dialogVaule, int themeResId, OnCloseListener listener){
        super(context,themeResId);
        this.listener = listener;
        // The host Activity supplies the window height used for positioning, the color resources,
        // and the context passed to the utils settings calls.
        this.context = context;
        this.dialogVaule = dialogVaule;
    }

    /**
     * Position codes sent by onClick are 0–5 for but1–but6, 6–10 for but7–but11, 11 for but12, 12
     * for but13 and 13 for but_qita; the dialog never dismisses itself, so any dismissal is left
     * to the receiver.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_local_voice);

        setCanceledOnTouchOutside(true); //外部点击取消

        name = findViewById(R.id.name);
        // Constant.name supplies the folder name shown in the save-location hint.
        name.setText("提示:语音文件保存在“"+Constant.name+"”手机文件夹中");

        //设置窗口属性
        Window window = getWindow();
        if (window != null) {
            // 添加动画
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = 0;
            // Uses the host activity's root view height as the y offset; that view must already be
            // laid out, because before layout getHeight returns 0.
            layoutParams.y = context.getWindow().getDecorView().getRootView().getHeight();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The attribute object is edited in place and then handed to
            // onWindowAttributesChanged, so the new position and size take effect.
            onWindowAttributesChanged(layoutParams);
        }

        // Every view below is dereferenced whatever panel is shown, so each id must exist in
        // dialog_local_voice or setOnClickListener throws a NullPointerException.
        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        l3 = findViewById(R.id.l3);
        l4 = findViewById(R.id.l4);

        but_qita = findViewById(R.id.but_qita);

        but1 = findViewById(R.id.but1);
        but2 = findViewById(R.id.but2);
        but3 = findViewById(R.id.but3);
        but4 = findViewById(R.id.but4);
        but5 = findViewById(R.id.but5);
        but6 = findViewById(R.id.but6);
        but7 = findViewById(R.id.but7);
        but8 = findViewById(R.id.but8);
        but9 = findViewById(R.id.but9);
        but10 = findViewById(R.id.but10);
        but11 = findViewById(R.id.but11);
        but12 = findViewById(R.id.but12);
        but13 = findViewById(R.id.but13);

        // All fourteen views share this dialog as their click listener, and onClick tells them
        // apart by view id.
        but1.setOnClickListener(this);
        but2.setOnClickListener(this);
        but3.setOnClickListener(this);
        but4.setOnClickListener(this);
        but5.setOnClickListener(this);
        but6.setOnClickListener(this);
        but7.setOnClickListener(this);
        but8.setOnClickListener(this);
        but9.setOnClickListener(this);
        but10.setOnClickListener(this);
        but11.setOnClickListener(this);
        but12.setOnClickListener(this);
        but13.setOnClickListener(this);

        but_qita.setOnClickListener(this);


        // The else branch catches every value other than 0, 1 and 2, so an unexpected dialogVaule
        // still shows l4.
        if(dialogVaule == 0){
            l1.setVisibility(View.VISIBLE);
            l2.setVisibility(View.GONE);
            l3.setVisibility(View.GONE);
            l4.setVisibility(View.GONE);
        }else if(dialogVaule == 1){
            l1.setVisibility(View.GONE);
            l2.setVisibility(View.VISIBLE);
            l3.setVisibility(View.GONE);
            l4.setVisibility(View.GONE);
        }else if(dialogVaule == 2){
            l1.setVisibility(View.GONE);
            l2.setVisibility(View.GONE);
            l3.setVisibility(View.VISIBLE);
            l4.setVisibility(View.GONE);

            typeface = utils.getZiti(context);

            // A stored value outside 0–4 leaves all five buttons in their layout color. The
            // initial highlight uses the literal #0090FF, while later taps use R.color.colorApp
            // and R.color.b.
            if (typeface == 0){
                but7.setTextColor(Color.parseColor("#0090FF"));
            }else if(typeface == 1){
                but8.setTextColor(Color.parseColor("#0090FF"));
            }else if(typeface == 2){
                but9.setTextColor(Color.parseColor("#0090FF"));
            }else if(typeface == 3){
                but10.setTextColor(Color.parseColor("#0090FF"));
            }else if(typeface == 4){
                but11.setTextColor(Color.parseColor("#0090FF"));
            }
        }else{
            l1.setVisibility(View.GONE);
            l2.setVisibility(View.GONE);
            l3.setVisibility(View.GONE);
            l4.setVisibility(View.VISIBLE);
            // Stored loop 0 highlights but13 and any other value highlights but12, which mirrors
            // onClick: but12 stores 1 and but13 stores 0.
            if(utils.getLoop(context) == 0){
                but12.setTextColor(context.getResources().getColor(R.color.b));
                but13.setTextColor(context.getResources().getColor(R.color.colorApp));
            }else{
                but12.setTextColor(context.getResources().getColor(R.color.colorApp));
                but13.setTextColor(context.getResources().getColor(R.color.b));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // For but7–but13 the colors and the stored setting are updated before listener.onClick
        // runs, so a listener that reads the setting through utils sees the new value.
        switch (v.getId()){
            case R.id.but1:
                if(listener != null){
                    listener.onClick(this,0);
                }
                break;
            case R.id.but2:
                if(listener != null){
                    listener.onClick(this,1);
                }
                break;
            case R.id.but3:
                if(listener != null){
                    listener.onClick(this,2);
                }
                break;
            case R.id.but4:
                if(listener != null){
                    listener.onClick(this,3);
                }
                break;
            case R.id.but5:
                if(listener != null){
                    listener.onClick(this,4);
                }
                break;
            case R.id.but6:
                if(listener != null){
                    listener.onClick(this,5);
                }
                break;
            // The five choices form one group, so each case recolors all five. For example,
            // tapping but9 colors but9 with colorApp and the rest with b, stores 2, and reports
            // position 8. In every case the stored index is the position minus 6.
            case R.id.but7:
                if(listener != null){
                    but7.setTextColor(context.getResources().getColor(R.color.colorApp));
                    but8.setTextColor(context.getResources().getColor(R.color.b));
                    but9.setTextColor(context.getResources().getColor(R.color.b));
                    but10.setTextColor(context.getResources().getColor(R.color.b));
                    but11.setTextColor(context.getResources().getColor(R.color.b));
                    utils.setZiti(0,context);
                    listener.onClick(this,6);
                }
                break;
            case R.id.but8:
                if(listener != null){
                    but7.setTextColor(context.getResources().getColor(R.color.b));
                    but8.setTextColor(context.getResources().getColor(R.color.colorApp));
                    but9.setTextColor(context.getResources().getColor(R.color.b));
                    but10.setTextColor(context.getResources().getColor(R.color.b));
                    but11.setTextColor(context.getResources().getColor(R.color.b));
                    utils.setZiti(1,context);
                    listener.onClick(this,7);
                }
                break;
            case R.id.but9:
                if(listener != null){
                    but7.setTextColor(context.getResources().getColor(R.color.b));
                    but8.setTextColor(context.getResources().getColor(R.color.b));
                    but9.setTextColor(context.getResources().getColor(R.color.colorApp));
                    but10.setTextColor(context.getResources().getColor(R.color.b));
                    but11.setTextColor(context.getResources().getColor(R.color.b));
                    utils.setZiti(2,context);
                    listener.onClick(this,8);
                }
                break;
            case R.id.but10:
                if(listener != null){
                    but7.setTextColor(context.getResources().getColor(R.color.b));
                    but8.setTextColor(context.getResources().getColor(R.color.b));
                    but9.setTextColor(context.getResources().getColor(R.color.b));
                    but10.setTextColor(context.getResources().getColor(R.color.colorApp));
                    but11.setTextColor(context.getResources().getColor(R.color.b));
                    utils.setZiti(3,context);
                    listener.onClick(this,9);
                }
                break;
            case R.id.but11:
                if(listener != null){
                    but7.setTextColor(context.getResources().getColor(R.color.b));
                    but8.setTextColor(context.getResources().getColor(R.color.b));
                    but9.setTextColor(context.getResources().getColor(R.color.b));
                    but10.setTextColor(context.getResources().getColor(R.color.b));
                    but11.setTextColor(context.getResources().getColor(R.color.colorApp));
                    utils.setZiti(4,context);
                    listener.onClick(this,10);
                }
                break;
            // but12 stores loop 1 and reports 11, while but13 stores loop 0 and reports 12. Each
            // case also swaps the two highlight colors.
            case R.id.but12:
                if(listener != null){
                    but12.setTextColor(context.getResources().getColor(R.color.colorApp));
                    but13.setTextColor(context.getResources().getColor(R.color.b));
                    utils.setLoop(1, context);
                    listener.onClick(this,11);
                }
                break;
            case R.id.but13:
                if(listener != null){
                    but12.setTextColor(context.getResources().getColor(R.color.b));
                    but13.setTextColor(context.getResources().getColor(R.color.colorApp));
                    utils.setLoop(0, context);
                    listener.onClick(this,12);
                }
                break;
            // but_qita reports 13, the highest code, and changes no stored setting.
            case R.id.but_qita:
                if(listener != null){
                    listener.onClick(this,13);
                }
                break;
        }
    }
}
