/*
 * Places an info-flow ad as soon as the view is built. When AdManager reports ads disabled, the
 * slot goes through as null and the view hides itself.
 */
package com.callerix.phone.assistant.advertise.modelrender

import android.content.Context
import android.util.AttributeSet
import app.ad.AdManager

/**
 * 详情页底部的信息流广告，随布局创建即按配置加载
 */
class AppDetailAdverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : CommonInfoFlowAdView(context, attrs) {

    init {
        addAdView(AdManager.isEnabled(), AdManager.position)
    }
}
