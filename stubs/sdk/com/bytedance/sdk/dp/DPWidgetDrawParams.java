// Stand-in for the DP content SDK (short video): plain views for a project without the vendor's AAR.
package com.bytedance.sdk.dp;

import android.view.View;

/** The draw page's settings; the plain page reads none of them. */
public class DPWidgetDrawParams {
    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        return this;
    }
}
