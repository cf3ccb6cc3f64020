// Stand-in for the CSJ (Pangle) ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.sdk.openadsdk;

/**
 * Has no getCode or getMsg, so its code and message show only through toString, unlike the SDK's
 * error.
 */
public class CSJAdError {
    private final int code;
    private final String msg;

    CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CSJAdError{" + code + ", " + msg + "}";
    }
}
