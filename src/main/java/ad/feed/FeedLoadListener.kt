/*
 * Adapts the SDK's feed listener to LoadCallback, logging each outcome and passing back the tag it
 * was built with.
 */
package ad.feed

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import logging.Logger

class FeedLoadListener(
        private val callback: FeedAdLoader.LoadCallback?,
        private val tag: Int
    ) : TTAdNative.FeedAdListener {
        override fun onError(code: Int, message: String?) {
            Logger.d("SR", "load feed ad error: $code, $message")
            callback?.onResult(tag, null)
        }

        override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
            Logger.d("SR", "load feed ad success: ${ads?.size}")
            // Only the first ad is used; a null or empty list reports null, the same as onError.
            callback?.onResult(tag, ads?.firstOrNull())
        }
    }
