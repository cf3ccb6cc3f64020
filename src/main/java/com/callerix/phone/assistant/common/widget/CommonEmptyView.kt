/*
 * Shows an empty-data placeholder with an image, a description and a retry button, inflating its
 * layout into this RelativeLayout at construction. Callers set the image, texts, button visibility
 * and click listener through setters, each forwarding straight to the bound view.
 */
package com.callerix.phone.assistant.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ui.binding.DataEmptyBinding

class CommonEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private val binding = DataEmptyBinding.inflate(LayoutInflater.from(context), this)

    fun setEmptyImage(@DrawableRes drawableRes: Int) {
        binding.iconView.setImageResource(drawableRes)
    }

    fun setEmptyButtonText(text: String?) {
        binding.retryButton.text = text
    }

    fun setEmptyButtonText(@StringRes stringId: Int) {
        binding.retryButton.setText(stringId)
    }

    fun setEmptyButtonVisible(show: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        binding.retryButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setEmptyDesc(desc: String?) {
        binding.textView.text = desc
    }

    fun setEmptyDesc(@StringRes stringId: Int) {
        binding.textView.setText(stringId)
    }

    /**
     * Passing null removes any earlier handler.
     */
    fun setRetryButtonListener(listener: View.OnClickListener?) {
        binding.retryButton.setOnClickListener(listener)
    }

}
