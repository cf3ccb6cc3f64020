package com.callerix.phone.assistant.advertise.adverconfig

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.splash.GroSplashRequest

/**
 * 广点通（GDT）经 GroMore 聚合的测试：在容器里拉一次 GroMore 开屏
 */
class AdnGdtTest(activity: Activity) {

    /**
     * Loads the GroMore splash slot into container; nothing waits for its end.
     */
    fun show(activity: FragmentActivity, container: ViewGroup) {
        GroSplashRequest(activity, container, TIMEOUT_MS).load()
    }

    companion object {
        private const val TIMEOUT_MS = 4200L
    }
}
