/*
 * A result dialog shown after a game round picks its image, text and visible buttons from jvaule
 * (0 to 3) and passes each button press to an OnCloseListener as a code from 1 to 5. It reads the
 * remaining revive count jh from the static counter in utils_home that matches
 * utils_home.ActivityVaule. A revive press with jh above zero shows a spinner through mHandler and
 * loads a rewarded video ad. When that ad closes, jh is decremented, written back to the same
 * static counter, and the dialog dismisses itself.
 */
package com.example.wenyu.attention;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.TTAdManagerHolder;
import com.example.wenyu.utils;

public class jieguoDialog  extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    public Activity context;
    public TextView play1,play2,fuhuo,jihui,beishu,xiayilun;
    public ImageView jieguoImage,xingImage;
    public TextView text;
    public LinearLayout play3;
    public int jvaule;
    /**
     * Bonus multiplier shown as "+n" in the jvaule 0 layout; it stays 1 when the four-argument
     * constructor is used.
     */
    public int n=1;
    /**
     * Default texts for the jvaule 0 and jvaule 1 layouts; only the seven-argument constructor
     * replaces them.
     */
    public String cgStr="恭喜您，连续5轮挑战成功！";
    public String sbStr="答错了，本轮挑战失败！";
    public LinearLayout sbLinear;
    /**
     * Revive chances left; the default of 5 survives only when ActivityVaule matches none of the
     * keys checked in onCreate.
     */
    public int jh=5;
    /**
     * Null when utils.getPl for the application context returns 1, because onCreate then skips
     * creating it.
     */
    public TTAdNative mTTAdNative;
    public TTRewardVideoAd mttRewardVideoAd;
    public ProgressDialog pd;
    /**
     * Set by the download listener once a download reports progress, and cleared again when it
     * reports idle.
     */
    public boolean mHasShowDownloadActive = false;
    /**
     * Full constructor: sets the layout mode jvaule and the multiplier n, and keeps the default
     * success and failure texts.
     */
    public jieguoDialog(Activity context, int themeResId, int jvaule, int n,OnCloseListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.jvaule = jvaule;
        this.n=n;
    }

    /**
     * Leaves n at its default of 1, so a jvaule 0 dialog built this way shows "+1".
     */
    public jieguoDialog(Activity context, int themeResId, int jvaule,OnCloseListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.jvaule = jvaule;

    }

    /**
     * Also replaces both default texts, cg for the jvaule 0 layout and sb for the jvaule 1 layout.
     */
    public jieguoDialog(Activity context, int themeResId, String cg,String sb, int jvaule, int n,OnCloseListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.jvaule = jvaule;
        this.n=n;
        this.cgStr=cg;
        this.sbStr=sb;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jieguo_dialog);
        // The ad loader is created only when getPl is not 1; loadSp relies on it being set.
        if (utils.getPl(Bmob.getApplicationContext())!=1){
            mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        }

        setCanceledOnTouchOutside(false);//点击窗体外部不消失
        // The dialog can't be closed with back or an outside tap, so it ends only through a
        // listener action or a revive ad closing.
        setCancelable(false);
        this.play1=findViewById(R.id.play1);
        this.play2=findViewById(R.id.play2);
        this.play3=findViewById(R.id.play3);
        this.sbLinear=findViewById(R.id.sbLinear);
        this.jieguoImage=findViewById(R.id.jieguoImage);
        this.text=findViewById(R.id.text);
        this.jihui=findViewById(R.id.jihui);
        this.fuhuo=findViewById(R.id.fuhuo);
        this.xingImage=findViewById(R.id.xingImage);
        this.beishu=findViewById(R.id.beishu);
        this.xiayilun=findViewById(R.id.xiayilun);
        play1.setOnClickListener(this);
        play2.setOnClickListener(this);
        play3.setOnClickListener(this);
        fuhuo.setOnClickListener(this);
        xiayilun.setOnClickListener(this);
        // mHandler uses this spinner, so it must exist before any revive click can reach loadSp.
        pd = new ProgressDialog(context);
        // Selects the static revive counter for the current game. The keys are distinct strings,
        // so at most one branch across both chains matches. For example, ActivityVaule "shuzi1"
        // sets jh to utils_home.shuzi1jh.
        if (utils_home.ActivityVaule.equals("ssjy")){
            jh=utils_home.ssjh;
        }else if (utils_home.ActivityVaule.equals("wzjy")){
            jh=utils_home.wzjh;
        }else if (utils_home.ActivityVaule.equals("szkj")){
            jh=utils_home.szkjjh;
        }else if (utils_home.ActivityVaule.equals("pkjy")){
            jh=utils_home.pkjh;
        }else if (utils_home.ActivityVaule.equals("szkj1")){
            jh=utils_home.szkj1jh;
        }
        if (utils_home.ActivityVaule.equals("secai")){
            jh=utils_home.secaijh;
        }else if (utils_home.ActivityVaule.equals("ziti")){
            jh=utils_home.zitijh;
        }else if (utils_home.ActivityVaule.equals("shuzi")){
            jh=utils_home.shuzijh;
        }else if (utils_home.ActivityVaule.equals("shuerte")){
            jh=utils_home.shuertejh;
        }else if (utils_home.ActivityVaule.equals("secai1")){
            jh=utils_home.secai1jh;
        }else if (utils_home.ActivityVaule.equals("shuzi1")){
            jh=utils_home.shuzi1jh;
        }else if (utils_home.ActivityVaule.equals("ziti1")){
            jh=utils_home.ziti1jh;
        }else if (utils_home.ActivityVaule.equals("shuerte1")){
            jh=utils_home.shuerte1jh;
        }else if (utils_home.ActivityVaule.equals("shuerte2")){
            jh=utils_home.shuerte2jh;
        }else if (utils_home.ActivityVaule.equals("shuerte3")){
            jh=utils_home.shuerte3jh;
        }else if (utils_home.ActivityVaule.equals("shuerte4")){
            jh=utils_home.shuerte4jh;
        }else if (utils_home.ActivityVaule.equals("wenzi")){
            jh=utils_home.wenzijh;
        }else if (utils_home.ActivityVaule.equals("zimu")){
            jh=utils_home.zimujh;
        }
        // 0 means a streak success with the multiplier shown, for example n=3 shows "+3". 1 means
        // failure with the revive counter, for example jh=2 shows "（还剩2次复活）". 2 means a round
        // success with the next-round button. 3 means the same success with that button relabelled
        // "下一关". Any other value leaves the layout as inflated.
        if (jvaule==0){
            jieguoImage.setBackgroundResource(R.drawable.chenggong);
            text.setText(cgStr);
            sbLinear.setVisibility(View.GONE);
            jihui.setVisibility(View.GONE);
            play2.setVisibility(View.VISIBLE);
            xingImage.setVisibility(View.VISIBLE);
            beishu.setVisibility(View.VISIBLE);
            xiayilun.setVisibility(View.GONE);
            beishu.setText("+"+n);
        }else if (jvaule==1){
            jieguoImage.setBackgroundResource(R.drawable.shibai);
            text.setText(sbStr);
            sbLinear.setVisibility(View.VISIBLE);
            jihui.setVisibility(View.VISIBLE);
            play2.setVisibility(View.GONE);
            xingImage.setVisibility(View.GONE);
            beishu.setVisibility(View.GONE);
            xiayilun.setVisibility(View.GONE);
            jihui.setText("（还剩"+jh+"次复活）");
        }else if (jvaule==2){
            jieguoImage.setBackgroundResource(R.drawable.chenggong);
            text.setText("恭喜您，本轮挑战成功！");
            sbLinear.setVisibility(View.GONE);
            jihui.setVisibility(View.GONE);
            play2.setVisibility(View.GONE);
            xingImage.setVisibility(View.GONE);
            beishu.setVisibility(View.GONE);
            xiayilun.setVisibility(View.VISIBLE);

        }else if (jvaule==3){
            jieguoImage.setBackgroundResource(R.drawable.chenggong);
            text.setText("恭喜您，本关挑战成功！");
            sbLinear.setVisibility(View.GONE);
            jihui.setVisibility(View.GONE);
            play2.setVisibility(View.GONE);
            xingImage.setVisibility(View.GONE);
            beishu.setVisibility(View.GONE);
            xiayilun.setVisibility(View.VISIBLE);
            xiayilun.setText("下一关");
        }
        // The revive button is hidden when getPl for the activity context returns 1, which matches
        // the case where no ad loader exists.
        if (utils.getPl(context)==1){
            fuhuo.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View view) {
        // Every button first needs a listener; with none set, a click does nothing, including the
        // revive ad.
        switch (view.getId()){
            case R.id.play1:
                //点击了重新挑战。
                if (listener != null) {
                    listener.onClick(this, 1);
                }
                break;
            case R.id.play2:
                //点击了翻牌领取。
                if (listener != null) {
                    listener.onClick(this, 2);
                }
                break;
            case R.id.play3:
                if (listener != null) {
                    listener.onClick(this, 3);
                }
                break;
            // The listener is told about the revive (code 4) before the ad starts. When jh is 0,
            // nothing else happens, so the listener decides what a revive with no chances left
            // means.
            case R.id.fuhuo:
                //点击了复活。
                if (listener != null) {
                    listener.onClick(this, 4);

                            if (jh!=0){
                                // Message 0 shows the blocking spinner; each path in loadSp that
                                // can end the load sends message 1 to remove it.
                                mHandler.sendEmptyMessage(0);
                                loadSp(Constant.ad_array[1]);
                            }
                }
                break;
            case R.id.xiayilun:
                //下一轮。
                if (listener != null) {
                    listener.onClick(this, 5);
                }
                break;
        }
    }


    /**
     * Requests a vertical rewarded video for codeId. On error, a toast appears and the spinner is
     * removed. On load, the ad is stored and its listeners are attached. When the video is cached
     * (no-argument callback), the spinner is removed and the ad is shown. The revive itself is
     * counted only in onAdClose.
     */
    private void loadSp(String codeId) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500,500) //期望视频播放控件宽高
                .setUserID("user123")
                .setMediaExtra(  "media_extra")
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                .build();
        //请求激励视频广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Toast toast=Toast.makeText(context,"加载失败,请重试！" + message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Without this, the non-cancelable spinner would stay on screen after a failed
                // load.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Kept in a field so the separate onRewardVideoCached callback can show it.
                mttRewardVideoAd=ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                        Toast toast=Toast.makeText(context,"等待30秒,右上角点击关闭！",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // The revive is counted when the ad closes, whatever the reward callbacks
                        // reported. For example, jh of 3 becomes 2 and is stored into the same
                        // static counter onCreate read, so the next dialog for that game shows 2.
                        jh--;
                        if (utils_home.ActivityVaule.equals("ssjy")){
                            utils_home.ssjh=jh;
                        }else if (utils_home.ActivityVaule.equals("wzjy")){
                            utils_home.wzjh=jh;
                        }else if (utils_home.ActivityVaule.equals("szkj")){
                            utils_home.szkjjh=jh;
                        }else if (utils_home.ActivityVaule.equals("pkjy")){
                            utils_home.pkjh=jh;
                        }else if (utils_home.ActivityVaule.equals("szkj1")){
                            utils_home.szkj1jh=jh;
                        }
                        if (utils_home.ActivityVaule.equals("secai")){
                            utils_home.secaijh=jh;
                        }else if (utils_home.ActivityVaule.equals("ziti")){
                            utils_home.zitijh=jh;
                        }else if (utils_home.ActivityVaule.equals("shuzi")){
                            utils_home.shuzijh=jh;
                        }else if (utils_home.ActivityVaule.equals("shuerte")){
                            utils_home.shuertejh=jh;
                        }else if (utils_home.ActivityVaule.equals("secai1")){
                            utils_home.secai1jh=jh;
                        }else if (utils_home.ActivityVaule.equals("shuzi1")){
                            utils_home.shuzi1jh=jh;
                        }else if (utils_home.ActivityVaule.equals("ziti1")){
                            utils_home.ziti1jh=jh;
                        }else if (utils_home.ActivityVaule.equals("shuerte1")){
                            utils_home.shuerte1jh=jh;
                        }else if (utils_home.ActivityVaule.equals("shuerte2")){
                            utils_home.shuerte2jh=jh;
                        }else if (utils_home.ActivityVaule.equals("shuerte3")){
                            utils_home.shuerte3jh=jh;
                        }else if (utils_home.ActivityVaule.equals("shuerte4")){
                            utils_home.shuerte4jh=jh;
                        }else if (utils_home.ActivityVaule.equals("wenzi")){
                            utils_home.wenzijh=jh;
                        }else if (utils_home.ActivityVaule.equals("zimu")){
                            utils_home.zimujh=jh;
                        }

                        Toast toast=Toast.makeText(context,"已复活！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Dismisses the dialog without calling the listener; the listener already
                        // received code 4 when the button was pressed.
                        dismiss();



                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        // Only a toast is shown here; jh is unchanged and the spinner was already
                        // removed when the video was cached.
                        Toast toast=Toast.makeText(context,"播放失败，请重试！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onRewardArrived(boolean verify, int type, Bundle extra) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                });
                // The download callbacks only track mHasShowDownloadActive; they change no game
                // state.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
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

            // The spinner is removed before the ad is shown on the activity given to the
            // constructor.
            @Override
            public void onRewardVideoCached() {
                mHandler.sendEmptyMessage(1);
                mttRewardVideoAd.showRewardVideoAd(context);
            }

            // This overload does nothing; the ad is shown from the no-argument callback above.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    //主线程定义handler
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            // what 0 configures and shows the spinner, what 1 dismisses it, and any other value is
            // ignored.
            if(msg.what==0){
                //以旋转方式显示进度
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                //设置对话框不能用“取消”按钮关闭
                pd.setCancelable(false);
                //设置点击外部不能关闭对话框
                pd.setCanceledOnTouchOutside(false);
                //设置提示信息
                pd.setMessage("正在加载中...");
                //显示对话框
                pd.show();
            }else if(msg.what==1){
                //去除加载进度条
                pd.dismiss();
            }

        };

    };
    /**
     * Receives the dialog itself so the caller can dismiss it; apart from a finished revive ad,
     * the dialog never closes on its own.
     */
    public interface OnCloseListener {
        //1重新，2翻牌，3 play3  4复活  5下一轮
        void onClick(Dialog dialog, int i);
    }
}
