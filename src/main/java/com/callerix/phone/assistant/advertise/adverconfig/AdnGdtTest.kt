/*
 * Each show call checks AdManager's splash switch and whether the container is empty. Only then
 * does it ask SplashRequestFactory for a request with TIMEOUT_MS and load it; a null request loads
 * nothing.
 */
package com.callerix.phone.assistant.advertise.adverconfig

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ad.AdManager
import app.splash.SplashRequestFactory

/**
 * 权限应答后的开屏：按配置（开关、平台）在容器里拉一次开屏广告
 */
class AdnGdtTest(activity: Activity) {

    /**
     * Loads the config platform's splash into container, unless splash ads are off or the container
     * already holds the ad the splash asked for; nothing waits for its end.
     */
    fun show(activity: FragmentActivity, container: ViewGroup) {
        // A container that already has a child is left alone, so a second show call into it loads
        // no second splash.
        if (AdManager.isSplashAdEnabled() && container.childCount == 0) {
            SplashRequestFactory.create(activity, container, TIMEOUT_MS)?.load()
        }
    }

    companion object {
        /**
         * Passed to the factory as the splash request's timeout.
         */
        private const val TIMEOUT_MS = 4200L
    }
}
