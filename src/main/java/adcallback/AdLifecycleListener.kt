package adcallback

/**
 * 广告视图告诉宿主广告的去留
 */
interface AdLifecycleListener {
    /**
     * The ad view finished loading and can be shown.
     */
    fun onAdLoaded()

    fun onAdFailed()

    fun onAdClosed() {
    }
}
