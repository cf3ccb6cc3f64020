/*
 * Requests one feed ad from the ad SDK for a codeId and hands the result, or null, to a
 * LoadCallback together with the caller's tag. Failures found before the request (an empty codeId,
 * no ad native) call back synchronously, before loadFeedAd returns. Otherwise FeedLoadListener
 * calls back later with the SDK's result.
 */
package ad.feed

import adsdk.AdManagerHolder
import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTFeedAd

/**
 * 信息流广告加载入口。
 */
object FeedAdLoader {

    fun interface LoadCallback {
        /**
         * @param tag 回调绑定的 tag（与请求一致即可识别）。
         * @param ad  广告数据，加载失败时为 null。
         */
        fun onResult(tag: Int, ad: TTFeedAd?)
    }

    /**
     * 异步加载信息流广告。
     *
     * @param context 用于创建广告加载器的上下文。
     * @param tag     回调绑定的位置标识。
     * @param codeId  信息流广告位对应的 codeId。
     */
    fun loadFeedAd(
        context: Context?,
        tag: Int,
        codeId: String?,
        callback: LoadCallback?
    ) {
        // Null and "" are both rejected here, so the SDK never receives an empty codeId.
        if (codeId.isNullOrEmpty()) {
            callback?.onResult(tag, null)
            return
        }
        val adNative = AdManagerHolder.getAdManager()?.createAdNative(context)
        if (adNative == null) {
            callback?.onResult(tag, null)
            return
        }
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(codeId)
            // 期望返回的广告数量
            .setAdCount(1)
            // 设置广告加载类型
            .setAdLoadType(TTAdLoadType.LOAD)
            .build()

        adNative.loadFeedAd(adSlot, FeedLoadListener(callback, tag))
    }
}
