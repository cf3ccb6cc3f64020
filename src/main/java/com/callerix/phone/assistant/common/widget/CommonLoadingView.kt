/*
 * Builds a vertical, centred LinearLayout and inflates the loading layout into it at construction;
 * it holds no state and offers no methods.
 */
package com.callerix.phone.assistant.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import ui.binding.DataLoadingBinding

class CommonLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        DataLoadingBinding.inflate(LayoutInflater.from(context), this)
    }

}
