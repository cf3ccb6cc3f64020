/*
 * ConstraintLayout whose background is a RoundDrawable read from the layout attributes in init;
 * the color setters then restyle that one drawable in place, so corner and border settings survive
 * color changes.
 */
package com.callerix.phone.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import app.ui.round.RoundDrawable
import com.callerix.phone.jbui.alpha.JBUIAlphaConstraintLayout
import view.util.ViewBackgroundHelper

class JBUIRoundConstraintLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : JBUIAlphaConstraintLayout(context, attrs, defStyleAttr) {

    var roundBackground: RoundDrawable? = null

    init {
        roundBackground = RoundDrawable.create(context, attrs, defStyleAttr)
        ViewBackgroundHelper.setBackgroundKeepPadding(this, roundBackground)
    }

    override fun setBackgroundColor(color: Int) {
        // roundBackground is null until init runs, so a call from the superclass constructor is
        // skipped.
        roundBackground?.setColor(color)
    }

    fun setBackgroundColorStateList(list: ColorStateList?) {
        roundBackground?.setColor(list)
    }

    fun setStrokeColor(color: Int) {
        roundBackground?.setStroke(roundBackground?.borderWidth ?: 0, color)
    }
}
