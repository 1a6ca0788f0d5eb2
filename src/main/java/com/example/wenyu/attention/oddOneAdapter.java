/*
 * Runs a level-based grid game whose cells come from a subclass: each bind asks the subclass to
 * draw the cell and hooks a tap handler on the view it returns. The tap decides win or loss
 * through isDui and moves the level counter number. setX saves number right after each change, and
 * a jieguoDialog opens whose button code picks what happens next. Revive counters live in static
 * fields of utils_home, so they outlast this adapter but not the process. Interstitial ads are
 * loaded through mTTAdNative on each failure and on every sixth level reached.
 */
package com.example.wenyu.attention;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.utils;

import java.util.List;

/**
 * The rules the three odd-one-out games share. Tapping the odd cell wins the level and the
 * Activity fills the grid again; any other cell fails it, and the failure dialog offers restart,
 * revive and exit. Each game says how a cell shows its item, which cell is odd, where its level,
 * best and revive count are kept, and how its Activity fills the grid.
 */
public abstract class oddOneAdapter extends RecyclerView.Adapter<oddOneAdapter.MyViewHolder> {
    /**
     * Must be the game's own Activity: dialogs and toasts are shown on it, finish() closes it, and
     * each subclass casts it back to its Activity type in setData.
     */
    public Activity context;
    public TextView numTextView;
    public RecyclerView mRecyclerView;
    public TTAdNative mTTAdNative;
    public TextView jilu;
    /**
     * Current level; the constructor overwrites this default with the level the Activity passes
     * in, and the level label text is built from it.
     */
    public int number = 1;

    /**
     * Layout resource inflated for every cell, given by each subclass.
     */
    private final int item;

    oddOneAdapter(Activity context,int item,int number,TextView jilu,TTAdNative mTTAdNative, TextView numTextView, RecyclerView mRecyclerView) {
        this.context = context;
        this.item = item;
        this.numTextView = numTextView;
        this.mRecyclerView = mRecyclerView;
        this.mTTAdNative = mTTAdNative;
        this.jilu = jilu;
        this.number = number;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since the RecyclerView adds the row to the parent itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The listener sits on the view show returns, so that view takes the tap, and position is
        // the one captured at bind time.
        show(holder.itemView, position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDui(position)) {
                    //选对，进入下一关
                    setJh(5);
                    // The level moves up before setX, so the saved level is already the next one:
                    // winning level 3 stores 4.
                    number++;
                    setX();
                    // Button code 5 continues: the best level is recorded with the new number, the
                    // label updates and the grid is refilled. Any other code closes the game
                    // without calling setJl.
                    jieguoDialog dialog = new jieguoDialog(context, R.style.dialog,3, utils_home.c, new jieguoDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, int confirm) {
                            if (confirm == 5){
                                setJl();
                                numTextView.setText("第" + number + "关");
                                setData();
                                dialog.dismiss();
                            }else {
                                dialog.dismiss();
                                context.finish();
                            }
                        }
                    });
                    dialog.show();
                    // Checked after the increment, so the ad loads on reaching levels 6, 12, 18
                    // and so on, over the dialog just shown.
                    if (number%6==0){
                        loadCp(Constant.ad_array[4]);
                    }
                } else {
                    // Every wrong tap loads an interstitial, before the failure dialog opens.
                    loadCp(Constant.ad_array[4]);
                    jieguoDialog dialog = new jieguoDialog(context, R.style.dialog,"", "答错了，本关挑战失败！",1,0, new jieguoDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, int confirm) {
                            // setJl runs before number is reset, so the failed level counts toward
                            // the best: failing at level 7 records 7 if that beats the old best,
                            // and then level 1 is saved and shown.
                            if (confirm==1||confirm==2){  //重新开始
                                setJh(5);
                                setJl();
                                number= 1;
                                setX();
                                numTextView.setText("第1关");
                                setData();
                                dialog.dismiss();
                            }else if (confirm==4){   //复活: the dialog plays the video and closes itself
                                // This branch leaves the dialog open; only when the counter is
                                // already 0 does a centred toast say there are no revives left.
                                if (getJh()==0){
                                    Toast toast = Toast.makeText(context, "没有复活次数了！", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }else { //退出
                                // Exit does the same reset as restart, but closes the Activity
                                // instead of refilling the grid.
                                setJh(5);
                                setJl();
                                number= 1;
                                setX();
                                dialog.dismiss();
                                context.finish();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
    }
    /** Shows item position in its cell and gives the view that takes the tap. */
    abstract View show(View item, int position);

    /**
     * True for the one cell that is odd in the current grid.
     */
    abstract boolean isDui(int position);

    /** The game's revive count (utils_home.<key>jh). */
    abstract int getJh();

    /**
     * Both the win path and the failure paths reset the counter to 5 through this.
     */
    abstract void setJh(int jh);

    //记录关卡
    public abstract void setX();

    //记录最高纪录
    public abstract void setJl();

    /** The Activity fills the grid again, of the size it picked for its level on opening. */
    public abstract void setData();

    /**
     * Holds nothing beyond the view; show looks up the cell's widgets on each bind.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }
    }

    //插屏广告
    private void loadCp(String codeId) {
        // No ad when getPl is 1, when ads are hidden or when a vip value is present. Because this
        // check comes first, a null TTAdNative passed in for the getPl case is never used.
        if (utils.getPl(context) == 1|| Constant.hideAd||!utils.getVip(context).equals(""))
            return;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350,350) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320 )
                .build();
        // Load errors are ignored; no ad shows and the game goes on.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first returned ad is used.
                if (ads == null || ads.size() == 0){
                    return;
                }
                final TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The ad is shown over the game only after it renders; render failures
                        // pass silently.
                        ad.showInteractionExpressAd(context);
                    }
                });
                // Rendering starts here, and its outcome arrives through the listener set just
                // above.
                ad.render();
            }
        });
    }
}
