/*
 * LinearLayout with a RoundDrawable background created from the view's attributes; the color
 * methods mutate that drawable, so a plain setBackgroundColor keeps the rounded shape instead of
 * replacing it with a flat color.
 */
package com.callerix.phone.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import app.ui.round.RoundDrawable
import com.callerix.phone.jbui.alpha.JBUIAlphaLinearLayout
import view.util.ViewBackgroundHelper

class JBUIRoundLinearLayout @JvmOverloads constructor (
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : JBUIAlphaLinearLayout(context, attrs, defStyleAttr) {

    var roundBackground: RoundDrawable? = null

    init {
        roundBackground = RoundDrawable.create(context, attrs, defStyleAttr)
        ViewBackgroundHelper.setBackgroundKeepPadding(this, roundBackground)

    }

    override fun setBackgroundColor(color: Int) {
        roundBackground?.setColor(color)
    }

    fun setBackgroundColorStateList(list: ColorStateList?) {
        // A ColorStateList lets the fill vary by view state; the list, even null, is passed
        // unchanged to the drawable.
        roundBackground?.setColor(list)
    }

    fun setStrokeColor(color: Int) {
        roundBackground?.setStroke(roundBackground?.borderWidth ?: 0, color)
    }
}
