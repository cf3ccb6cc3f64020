// Stand-in for the CSJ (Pangle) ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    /**
     * The SDK also has PRELOAD, which is absent here.
     */
    LOAD
}
