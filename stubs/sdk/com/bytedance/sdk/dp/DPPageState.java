// Stand-in for the DP content SDK (short video): plain views for a project without the vendor's AAR.
package com.bytedance.sdk.dp;

public class DPPageState {
    private DPPageState() {
    }
}
