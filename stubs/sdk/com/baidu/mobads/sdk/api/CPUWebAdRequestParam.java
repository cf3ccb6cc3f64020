// Stand-in for the Baidu mobads SDK (CPU novel content): plain views for a project without the vendor's AAR.
package com.baidu.mobads.sdk.api;

/** The request's settings; the plain novel view reads none of them. */
public class CPUWebAdRequestParam {
    private CPUWebAdRequestParam() {
    }

    public static class Builder {
        public Builder setCustomUserId(String userId) {
            return this;
        }

        public Builder setSubChannelId(String subChannelId) {
            return this;
        }

        public CPUWebAdRequestParam build() {
            return new CPUWebAdRequestParam();
        }
    }
}
