/*
 * RelativeLayout that reads a RoundDrawable from its attributes and installs it as its background;
 * later fill and stroke color calls modify that drawable, whose reference is kept in
 * roundBackground.
 */
package com.callerix.phone.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import app.ui.round.RoundDrawable
import com.callerix.phone.jbui.alpha.JBUIAlphaRelativeLayout
import view.util.ViewBackgroundHelper

class JBUIRoundRelativeLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : JBUIAlphaRelativeLayout(context, attrs, defStyleAttr) {

    var roundBackground: RoundDrawable? = null

    init {
        // A null attrs or a defStyleAttr of 0 comes from the JvmOverloads defaults when the view
        // is built in code.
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
        roundBackground?.setStroke(roundBackground?.borderWidth ?: 0, color)
    }
}
