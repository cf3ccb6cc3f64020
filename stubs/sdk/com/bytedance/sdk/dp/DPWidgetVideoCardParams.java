// Stand-in for the DP content SDK (short video): plain views for a project without the vendor's AAR.
package com.bytedance.sdk.dp;

import android.content.Context;

/** The card's settings; the plain card reads none of them. */
public class DPWidgetVideoCardParams {
    public interface IDislikeListener {
        void onSelected(String msg);
    }

    private DPWidgetVideoCardParams() {
    }

    public static DPWidgetVideoCardParams obtain() {
        return new DPWidgetVideoCardParams();
    }

    public DPWidgetVideoCardParams hideTitle(boolean hide) {
        return this;
    }

    public DPWidgetVideoCardParams cardHeight(int height) {
        return this;
    }

    public DPWidgetVideoCardParams adListener(IDPAdListener listener) {
        return this;
    }

    /**
     * The ad, card and dislike listeners are dropped, so none of their events fire, unlike the DP
     * SDK.
     */
    public DPWidgetVideoCardParams listener(IDPVideoCardListener listener) {
        return this;
    }

    public DPWidgetVideoCardParams dislikeListener(Context context, IDislikeListener listener) {
        return this;
    }
}
