// Stand-in for the GroMore (msdk) mediation ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.msdk.api;

public class AdError {
    /** What the plain ads answer for an empty ad unit id. */
    public static final int ERROR_EMPTY_AD_UNIT_ID = -1;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{" + code + ", " + message + "}";
    }
}
