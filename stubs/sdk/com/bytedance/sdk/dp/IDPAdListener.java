// Stand-in for the DP content SDK (short video): plain views for a project without the vendor's AAR.
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPAdListener {
    public void onDPAdShow(Map<String, Object> map) {
    }
}
