// Stand-in for the CSJ (Pangle) ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.sdk.openadsdk;

/** A reason the user can give for not liking an ad. */
public class FilterWord {
    private String name;

    /**
     * Always null in this stub, since nothing sets the name; the SDK's words carry the reason
     * text.
     */
    public String getName() {
        return name;
    }
}
