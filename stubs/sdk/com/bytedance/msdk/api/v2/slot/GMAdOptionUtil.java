// Stand-in for the GroMore (msdk) mediation ad SDK: plain ads for a project without the vendor's AAR.
package com.bytedance.msdk.api.v2.slot;

/** Per-network options; a plain ad reads none of them. */
public final class GMAdOptionUtil {
    public static final class Option {
        private Option() {
        }
    }

    public static final class OptionBuilder {
        private OptionBuilder() {
        }

        public Option build() {
            return new Option();
        }
    }

    private GMAdOptionUtil() {
    }

    public static OptionBuilder getGMAdSlotBaiduOption() {
        return new OptionBuilder();
    }

    public static OptionBuilder getGMAdSlotGDTOption() {
        return new OptionBuilder();
    }

    public static Option getAdmobNativeAdOptions() {
        return new Option();
    }
}
