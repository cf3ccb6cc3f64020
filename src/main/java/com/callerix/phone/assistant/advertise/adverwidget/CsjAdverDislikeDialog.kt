/*
 * Builds a plain vertical list dialog from a list of FilterWord reasons. Each row shows the word's
 * name; tapping it closes the dialog and hands that word to the registered SelectListener. The
 * setters must run before the dialog is first shown, because onCreate reads filterWords once to
 * build the rows.
 */
package com.callerix.phone.assistant.advertise.adverwidget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.PersonalizationPrompt
import device.SizeUtils

/**
 * 穿山甲模板广告的“不感兴趣”弹窗：列出原因，点一条即回调并关闭
 */
class CsjAdverDislikeDialog(context: Context) : Dialog(context) {

    interface SelectListener {
        fun onSelect(word: FilterWord?)
    }

    /**
     * Empty by default, so a dialog shown without setFilterWords has no rows. The caller's list is
     * held by reference, not copied.
     */
    private var filterWords: MutableList<FilterWord> = mutableListOf()
    private var personalizationPrompt: PersonalizationPrompt? = null
    private var selectListener: SelectListener? = null

    fun setFilterWords(words: MutableList<FilterWord>) {
        filterWords = words
    }

    fun setPersonalizationPrompt(prompt: PersonalizationPrompt?) {
        personalizationPrompt = prompt
    }

    fun setSelectListener(listener: SelectListener) {
        selectListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16dp is converted to px and truncated to an int, then used as padding on all four sides
        // of every row.
        val padding = SizeUtils.dpToPx(16).toInt()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        filterWords.forEach { word ->
            list.addView(TextView(context).apply {
                text = word.name
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // Dismissed before the callback, so the listener runs while the dialog is
                    // already closing.
                    dismiss()
                    selectListener?.onSelect(word)
                }
            })
        }
        setContentView(list)
    }
}
