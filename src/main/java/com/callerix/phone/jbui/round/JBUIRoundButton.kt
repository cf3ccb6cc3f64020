/*
 * Button that draws a RoundDrawable built from its XML attributes as its background and sends
 * color changes to that drawable instead of replacing the background.
 */
package com.callerix.phone.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import app.ui.round.RoundDrawable
import com.callerix.phone.jbui.alpha.JBUIAlphaButton
import view.util.ViewBackgroundHelper

class JBUIRoundButton @JvmOverloads public constructor(context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : JBUIAlphaButton(context, attrs, defStyleAttr) {

    var roundBackground: RoundDrawable? = null

    init {
        // The drawable is installed only here; assigning roundBackground later does not change
        // what the view draws.
        roundBackground = RoundDrawable.create(context, attrs, defStyleAttr)
        ViewBackgroundHelper.setBackgroundKeepPadding(this, roundBackground)

    }

    override fun setBackgroundColor(color: Int) {
        roundBackground?.setColor(color)
    }

    fun setBackgroundColorStateList(list: ColorStateList?) {
        roundBackground?.setColor(list)
    }
}
