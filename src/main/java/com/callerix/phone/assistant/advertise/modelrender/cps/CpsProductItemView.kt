package com.callerix.phone.assistant.advertise.modelrender.cps

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * CPS 商品条目的容器
 */
class CpsProductItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
