// Stand-in for the CSJ (Pangle) ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.view.View;

/** A plain template ad: render() answers with its view after a post; clicks on the view are reported. */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(View view, float width, float height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
        view.setOnClickListener(listener == null ? null : v -> listener.onAdClicked(v, 0));
    }

    /**
     * Never fails here; the SDK renders the template and may answer with onRenderFail instead.
     */
    public void render() {
        TTAdNative.post(() -> {
            if (listener != null) listener.onRenderSuccess(view, width, height);
        });
    }

    /** No dislike words come with a plain ad. */
    public DislikeInfo getDislikeInfo() {
        return null;
    }

    /** A plain ad has no dislike button, so the dialog is never shown. */
    public void setDislikeDialog(Dialog dialog) {
    }

    public void destroy() {
        listener = null;
        view.setOnClickListener(null);
    }
}
