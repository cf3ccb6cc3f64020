/*
 * TextView drawn over a RoundDrawable built from its attributes in init; fill and stroke color
 * calls update that drawable rather than replacing the view's background.
 */
package com.callerix.phone.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import app.ui.round.RoundDrawable
import com.callerix.phone.jbui.alpha.JBUIAlphaTextView
import view.util.ViewBackgroundHelper

@Suppress("unused")
class JBUIRoundTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : JBUIAlphaTextView(context, attrs, defStyleAttr) {

    var roundBackground: RoundDrawable? = null

    init {
        roundBackground = RoundDrawable.create(context, attrs, defStyleAttr)
        ViewBackgroundHelper.setBackgroundKeepPadding(this, roundBackground)

    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setBackgroundColorStateList(list: ColorStateList?) {
        roundBackground?.setColor(list)
    }

    override fun setBackgroundColor(color: Int) {
        // Overrides the platform setter so a color set in code recolors the rounded drawable; with
        // roundBackground null the call has no effect.
        roundBackground?.setColor(color)
    }


    fun setStrokeColor(color: Int) {
        roundBackground?.setStroke(roundBackground?.borderWidth ?: 0, color)
    }
}
