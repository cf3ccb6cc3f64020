package ads.request

/**
 * 插屏/全屏视频广告请求抽象类，
 * 统一 CSJ 和 GRO 两种请求实现
 * @see CsjInteractionAdRequest
 * @see GroInteractionAdRequest
 */
abstract class InteractionAdRequest {
    /**
     * Returns false when no load was started; true means only that loading began, not that an ad
     * was shown.
     */
    abstract fun requestAd():Boolean
}
