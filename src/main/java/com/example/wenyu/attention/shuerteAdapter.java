/*
 * Runs the grid for a number-order tapping game. It shows the numbers 1..n in random cells, and
 * the player must tap them in ascending order. Each correct tap is highlighted. Tapping the last
 * number advances the level, saves progress and opens a continue/quit dialog. A wrong tap opens a
 * failure dialog with restart, revive and exit choices. The click handlers share state across
 * taps: upNumber, dianList and number. setData reshuffles szData in place, and progress is stored
 * in per-size SharedPreferences files chosen by data.shuerteN.
 */
package com.example.wenyu.attention;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class shuerteAdapter extends RecyclerView.Adapter<shuerteAdapter.MyViewHolder> {
    public Activity context;
    /**
     * This is the caller's list object itself, so the reshuffle in setData replaces its contents
     * for everyone holding it.
     */
    public List<shuerteData> szData;
    /**
     * Shows the current level label; jilu shows the best record.
     */
    public TextView numTextView;
    public RecyclerView mRecyclerView;
    /**
     * Numbers already accepted this round, so a second tap on a highlighted cell is ignored.
     */
    public List<Integer> dianList;
    public TTAdNative mTTAdNative;
    public TextView jilu;
    /**
     * Current level; the constructor overwrites this default.
     */
    public int number = 1;

    public shuerteAdapter(Activity context,int number,TextView jilu,TTAdNative mTTAdNative,List<shuerteData> szData, TextView numTextView, RecyclerView mRecyclerView) {
        this.context = context;
        this.szData = szData;
        this.numTextView = numTextView;
        this.mRecyclerView = mRecyclerView;
        this.dianList = new ArrayList<>();
        this.mTTAdNative = mTTAdNative;
        this.jilu = jilu;
        this.number = number;
    }

    /**
     * Last correctly tapped number, where 0 means none yet; the next accepted tap must be upNumber
     * + 1.
     */
    public int upNumber = 0;
    /**
     * Time in milliseconds at which the latest ad finished loading in loadCp.
     */
    public long startTime = 0;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shuerte, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Colours and size are set on every bind, so a reshuffled grid drops the previous round's
        // highlights.
        holder.text.setText(szData.get(position).getShuzi() + "");
        holder.text.setBackgroundColor(context.getResources().getColor(R.color.h));
        holder.text.setTextColor(context.getResources().getColor(R.color.hese));
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
        // The listener reads szData.get(position) when clicked, so it sees whatever list is
        // current at that moment.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dianList.contains(szData.get(position).getShuzi()))
                    return;
                // With upNumber 0, tapping 1 passes because 1 - 1 == 0. Tapping 3 next fails
                // because 3 - 1 != 1.
                if (szData.get(position).getShuzi() - 1 == upNumber) {
                    dianList.add(szData.get(position).getShuzi());
                    upNumber = szData.get(position).getShuzi();
                    holder.text.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                    holder.text.setTextColor(context.getResources().getColor(R.color.bai));
                    //判断是否全部点对
                    if (szData.get(position).getShuzi() == szData.size()) {
                        // Sets the same value of 5 that the restart and exit paths also set.
                        utils_home.shuerte1jh=5;
                    // The level is incremented before setX, so the saved level is the one about to
                    // be played.
                    number++;
                        setX();
                    // Confirm value 5 continues to a reshuffled board; any other value closes the
                    // game activity.
                    jieguoDialog dialog = new jieguoDialog(context, R.style.dialog,3, utils_home.c, new jieguoDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, int confirm) {
                            if (confirm == 5){
                                //实时记录
                                if (number>getSjl()){
                                setSjl();
                                jilu.setText("最高纪录：第"+number+"关");
                                }
                        numTextView.setText("第" + number + "关");
                            // The argument is evaluated before setData clears the list, so the
                            // board keeps its cell count.
                            setData(szData.size());
                    notifyDataSetChanged();
                                dialog.dismiss();
                        }else {
                            dialog.dismiss();
                                shuerteActivity.stance.finish();
                        }
                        }
                    });

                    dialog.show();

                        // For example, clearing level 5 makes number 6, which triggers an ad.
                        if (number%6==0){
                    loadCp(Constant.ad_array[4]);
                }
                    }
                } else {
                        // Wrong order: an ad load is attempted and the failure dialog opens.
                        loadCp(Constant.ad_array[4]);
                        jieguoDialog dialog = new jieguoDialog(context, R.style.dialog,"", "答错了，本关挑战失败！",1,0, new jieguoDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, int confirm) {
                                // Restart: the record is saved if beaten, then the game drops to
                                // level 1, saves that, and reshuffles.
                                if (confirm==1||confirm==2){  //重新开始
                                    utils_home.shuerte1jh=5;
                                    //实时记录
                                    if (number>getSjl()){
                                        setSjl();
                                        jilu.setText("最高纪录：第"+number+"关");
                                    }
                                    number= 1;
                                    setX();
                                    numTextView.setText("第1关");
                                    setData(szData.size());
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }else if (confirm==4){   //复活
                                    // Revive: when the count is 0, only a centred toast is shown
                                    // and the dialog stays open.
                                    if (utils_home.shuerte1jh==0){
                                        Toast toast = Toast.makeText(context, "没有复活次数了！", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                }else { //退出
                                    // Exit: same record and reset handling as restart, then the
                                    // activity is finished.
                                    utils_home.shuerte1jh=5;
                                    //实时记录
                                    if (number>getSjl()){
                                        setSjl();
                                    }
                                    number= 1;
                                    setX();
                                    dialog.dismiss();
                            shuerteActivity.stance.finish();
                        }
                            }
                        });

                        dialog.show();
                }
            }
        });
    }
    //记录关卡
    public void setX() {
        // The store is picked by cell count; a count outside these six writes nothing.
        if (data.shuerteN == 16) {
            utils_home.setX12(number,context.getSharedPreferences("x12",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 25) {
            utils_home.setX13(number,context.getSharedPreferences("x13",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 36) {
            utils_home.setX14(number,context.getSharedPreferences("x14",Context.MODE_PRIVATE));
        }else if (data.shuerteN == 42) {
            utils_home.setX15(number,context.getSharedPreferences("x15",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 48) {
            utils_home.setX16(number,context.getSharedPreferences("x16",Context.MODE_PRIVATE));
        }else if (data.shuerteN == 54) {
            utils_home.setX17(number,context.getSharedPreferences("x17",Context.MODE_PRIVATE));
        }
    }
    //记录实时记录
    public void setSjl() {
        // The same cell-count mapping as setX, but for the best-record store.
        if (data.shuerteN == 16) {
            utils_home.setSjl1(number,context.getSharedPreferences("sjl1",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 25) {
            utils_home.setSjl2(number,context.getSharedPreferences("sjl2",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 36) {
            utils_home.setSjl3(number,context.getSharedPreferences("sjl3",Context.MODE_PRIVATE));
        }else if (data.shuerteN == 42) {
            utils_home.setSjl4(number,context.getSharedPreferences("sjl4",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 48) {
            utils_home.setSjl5(number,context.getSharedPreferences("sjl5",Context.MODE_PRIVATE));
        }else if (data.shuerteN == 54) {
            utils_home.setSjl6(number,context.getSharedPreferences("sjl6",Context.MODE_PRIVATE));
        }
    }
    /**
     * Returns 1 for an unmatched cell count, so any level above 1 counts as a new record there.
     */
    public int getSjl() {
        if (data.shuerteN == 16) {
            return utils_home.getSjl1(context.getSharedPreferences("sjl1",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 25) {
            return utils_home.getSjl2(context.getSharedPreferences("sjl2",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 36) {
            return utils_home.getSjl3(context.getSharedPreferences("sjl3",Context.MODE_PRIVATE));
        }else if (data.shuerteN == 42) {
            return utils_home.getSjl4(context.getSharedPreferences("sjl4",Context.MODE_PRIVATE));
        } else if (data.shuerteN == 48) {
            return utils_home.getSjl5(context.getSharedPreferences("sjl5",Context.MODE_PRIVATE));
        }else if (data.shuerteN == 54) {
            return utils_home.getSjl6(context.getSharedPreferences("sjl6",Context.MODE_PRIVATE));
        }
        return 1;
    }

    //生成乱序数据
    public void setData(int n) {
        // Clears the tap progress with the data, so a new board starts expecting 1.
        szData.clear();
        dianList.clear();
        upNumber = 0;
        // Random draws in [0, n) are kept in insertion order, skipping duplicates, until n
        // distinct values exist. For n = 4, the draws 2, 0, 2, 3, 1 give [2, 0, 3, 1], which
        // become cells 3, 1, 4, 2 after the +1.
        Set set = new LinkedHashSet<Integer>();
        while (set.size() < n) {
            set.add((int)(Math.random() * n));
        }
        List<Integer> list = new ArrayList<>(set);
        for (int i = 0; i < list.size(); i++) {
            szData.add(new shuerteData(list.get(i) + 1));
        }
    }

    @Override
    public int getItemCount() {
        return szData.size();
    }

    /**
     * Holds the single TextView (R.id.text) of each grid cell.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public MyViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.text);
        }
    }
    /**
     * Becomes true on the first download-progress callback and is never reset here.
     */
    public boolean mHasShowDownloadActive = false;

    /**
     * Latest loaded ad, shared with the render callback that displays it.
     */
    public TTNativeExpressAd mTTAd;
    private void loadCp(String codeId) {
        // No ad is loaded when utils.getPl returns 1, when Constant.hideAd is set, or when
        // utils.getVip returns a non-empty string.
        if (utils.getPl(Bmob.getApplicationContext()) == 1|| Constant.hideAd||!utils.getVip(context).equals(""))
            return;
        // Requests one interstitial-style express ad, asking for a 350x350 dp template.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350,350) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320 )
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result leaves mTTAd unchanged and shows nothing.
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // Rendering is asynchronous; the ad is shown over the activity only in
                // onRenderSuccess.
                mTTAd.render();
            }
        });
    }
    private void bindAdListener(TTNativeExpressAd ad) {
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
                mTTAd.showInteractionExpressAd(context);
            }
        });
        // The download listener is attached only to ads whose interaction type is an app download.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

}
