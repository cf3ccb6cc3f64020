// Stand-in for the DP content SDK (short video): plain views for a project without the vendor's AAR.
package com.bytedance.sdk.dp;

import android.view.View;

public class IDPElement {
    private View view;

    IDPElement(View view) {
        this.view = view;
    }

    /** Null after destroy. */
    public View getView() {
        return view;
    }

    /**
     * Does nothing here, whereas the DP SDK reports the card's show.
     */
    public void reportShow() {
    }

    public void destroy() {
        view = null;
    }
}
