// Stand-in for the CSJ (Pangle) ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;

    public enum RitScenes {
        /**
         * The only scene here; the SDK's enum has many more.
         */
        GAME_GIFT_BONUS
    }

    private TTAdConstant() {
    }
}
