/*
 * Plain View painted by a RoundDrawable background created from its attributes in init; the color
 * setters change that drawable in place and keep its shape.
 */
package com.callerix.phone.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import app.ui.round.RoundDrawable
import com.callerix.phone.jbui.alpha.JBUIAlphaView
import view.util.ViewBackgroundHelper

@Suppress("unused")
class JBUIRoundView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : JBUIAlphaView(context, attrs, defStyleAttr) {

    /**
     * Public and mutable, but the setters below act on whatever it holds while the installed
     * background stays the one set in init.
     */
    var roundBackground: RoundDrawable? = null

    init {
        roundBackground = RoundDrawable.create(context, attrs, defStyleAttr)
        ViewBackgroundHelper.setBackgroundKeepPadding(this, roundBackground)
    }

    override fun setBackgroundColor(color: Int) {
        roundBackground?.setColor(color)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setBackgroundColorStateList(list: ColorStateList?) {
        roundBackground?.setColor(list)
    }

    fun setStrokeColor(color: Int) {
        roundBackground?.setStroke(roundBackground?.borderWidth ?: 0, color)
    }
}
