// Stand-in for the DP content SDK (short video): plain views for a project without the vendor's AAR.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class IDPWidgetFactory {
    public interface Callback {
        void onError(int code, String msg);

        void onSuccess(IDPElement element);
    }

    private final Context context;

    IDPWidgetFactory(Context context) {
        this.context = context;
    }

    /** Answers after a post to the main thread with an element whose view is a text view saying what it is. */
    public void loadCustomVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView view = new TextView(context);
            view.setText("短视频卡片");
            view.setGravity(Gravity.CENTER);
            callback.onSuccess(new IDPElement(view));
        });
    }

    /**
     * Ignores the params and loads nothing; the SDK's draw widget is built from them and fetches
     * videos.
     */
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return new IDPWidget("短视频");
    }
}
