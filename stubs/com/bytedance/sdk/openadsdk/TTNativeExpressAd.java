// Stand-in for the Pangle (穿山甲) ad SDK, which cannot be had here: no network, each load delivers one blank ad.
// A blank interstitial: render() reports success, showing it reports shown and then dismissed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTNativeExpressAd {
    private AdInteractionListener listener;
    private View view;

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getInteractionType() {
        return 0;
    }

    public void render() {
        if (listener != null) {
            // The view is null until shown and the size is fixed, unlike the SDK.
            listener.onRenderSuccess(view, 350, 350);
        }
    }

    public void showInteractionExpressAd(Activity activity) {
        view = new View(activity);
        if (listener != null) {
            listener.onAdShow(view, 0);
            listener.onAdDismiss();
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }
}
