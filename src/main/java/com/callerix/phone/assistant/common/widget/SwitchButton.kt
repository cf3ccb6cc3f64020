package com.callerix.phone.assistant.common.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 开关控件（com.kyleduo.switchbutton），用于管理页的设置项
 */
class SwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : com.kyleduo.switchbutton.SwitchButton(context, attrs)
