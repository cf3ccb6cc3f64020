/*
 * FrameLayout that builds a RoundDrawable from its attributes, installs it as the background once
 * in init, and routes fill and stroke color calls to it rather than swapping the background.
 */
package com.callerix.phone.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import app.ui.round.RoundDrawable
import com.callerix.phone.jbui.alpha.JBUIAlphaFrameLayout
import view.util.ViewBackgroundHelper

class JBUIRoundFrameLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : JBUIAlphaFrameLayout(context, attrs, defStyleAttr) {

    var roundBackground: RoundDrawable? = null

    init {
        roundBackground = RoundDrawable.create(context, attrs, defStyleAttr)
        ViewBackgroundHelper.setBackgroundKeepPadding(this, roundBackground)
    }

    override fun setBackgroundColor(color: Int) {
        roundBackground?.setColor(color)
    }

    fun setBackgroundColorStateList(list: ColorStateList?) {
        roundBackground?.setColor(list)
    }

    fun setStrokeColor(color: Int) {
        // Passes the drawable's current border width back in, so only the stroke color changes.
        roundBackground?.setStroke(roundBackground?.borderWidth ?: 0, color)
    }
}
