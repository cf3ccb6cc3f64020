package com.callerix.phone.assistant.advertise.adverconfig

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

/**
 * 权限应答后的开屏：开屏页在用户同意协议时已按配置（开关、平台）请求过开屏广告
 */
class AdnGdtTest(activity: Activity) {

    /**
     * PermissionChecker asks for the permissions and reports onPermissionGranted in the same step, so
     * the splash has asked for the config's ad before any answer comes: a request here would put a
     * second ad over it, or one where the config turns splash ads off. The container keeps that one.
     */
    fun show(activity: FragmentActivity, container: ViewGroup) {
    }
}
