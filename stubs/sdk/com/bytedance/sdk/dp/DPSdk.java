// Stand-in for the DP content SDK (short video): plain views for a project without the vendor's AAR.
package com.bytedance.sdk.dp;

import android.content.Context;

/** Init records that it ran and answers its listener; the factory exists only after it. */
public final class DPSdk {
    public interface InitListener {
        void onInitComplete(boolean success);
    }

    private static volatile IDPWidgetFactory factory;

    private DPSdk() {
    }

    /**
     * Always reports success, at once on the caller's thread, whereas the DP SDK can report a
     * failed init.
     */
    public static void init(Context context, InitListener listener) {
        factory = new IDPWidgetFactory(context.getApplicationContext());
        if (listener != null) listener.onInitComplete(true);
    }

    public static boolean isInitSuccess() {
        return factory != null;
    }

    /** Null until init. */
    public static IDPWidgetFactory factory() {
        return factory;
    }
}
