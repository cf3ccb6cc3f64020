/*
 * Gives common views and layouts press and disabled feedback by fading to half opacity. Every
 * class overrides drawableStateChanged, which the framework calls when pressed, enabled or other
 * drawable state changes. After the superclass work, each applies the shared updateAlpha rule.
 * Because the rule sets alpha directly, any alpha set from outside is overwritten on the next
 * state change.
 */
package com.callerix.phone.jbui.alpha

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 按下或禁用时半透明的控件
 */
private fun View.updateAlpha() {
    // Disabled and pressed both give 0.5; only an enabled, unpressed view is fully opaque.
    alpha = if (!isEnabled || isPressed) 0.5f else 1f
}

open class JBUIAlphaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateAlpha()
    }
}

open class JBUIAlphaTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateAlpha()
    }
}

/**
 * Keeps the platform buttonStyle as the default style attribute, where the other classes pass 0.
 */
open class JBUIAlphaButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle
) : Button(context, attrs, defStyleAttr) {
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateAlpha()
    }
}

open class JBUIAlphaImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateAlpha()
    }
}

/**
 * On layouts the fade covers all children too, since a view's alpha applies to its whole subtree.
 */
open class JBUIAlphaFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateAlpha()
    }
}

open class JBUIAlphaLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateAlpha()
    }
}

open class JBUIAlphaRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateAlpha()
    }
}

open class JBUIAlphaConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateAlpha()
    }
}
