// Stand-in for the Baidu mobads SDK (CPU novel content): plain views for a project without the vendor's AAR.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class CPUNovelAd {
    public interface CpuNovelListener {
        void onReadTime(long millis);

        void onAdImpression();

        void onAdClick();
    }

    private final Context context;

    /**
     * The place id, request params and listener are ignored, so onReadTime, onAdImpression and
     * onAdClick never fire, whereas the Baidu SDK reports them from its novel view.
     */
    public CPUNovelAd(Context context, String adPlaceId, CPUWebAdRequestParam param, CpuNovelListener listener) {
        this.context = context;
    }

    /** A text view saying what it stands for. */
    public View getNovelView() {
        TextView view = new TextView(context);
        view.setText("百度小说");
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
