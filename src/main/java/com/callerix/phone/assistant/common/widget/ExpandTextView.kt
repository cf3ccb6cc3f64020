/*
 * Shows text capped at four lines with an end ellipsis, and a toggle row under it that switches
 * between capped and full text. setContent resets to collapsed. After the next layout pass it
 * shows the toggle only if the last collapsed line was ellipsized. A toggle click flips expanded,
 * which updates the line cap and the toggle's label.
 */
package com.callerix.phone.assistant.common.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.changliu8.appstore.R

/**
 * 可展开/收起的文本：默认显示前几行，内容更长时显示“展开”，点击后显示全文
 */
class ExpandTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val contentView = TextView(context)
    private val toggleView = TextView(context)
    private var expanded = false

    init {
        orientation = VERTICAL
        contentView.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        contentView.setLineSpacing(0f, 1.2f)
        contentView.ellipsize = TextUtils.TruncateAt.END
        toggleView.setTextColor(ContextCompat.getColor(context, R.color.project_primary_color))
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        toggleView.gravity = Gravity.END
        toggleView.visibility = GONE
        // Flipping does not recheck the cut, so once shown the toggle stays visible in both
        // states.
        toggleView.setOnClickListener { setExpanded(!expanded) }
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(toggleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Shows the text collapsed; the toggle appears only once layout shows the text was cut.
     */
    fun setContent(content: String?) {
        contentView.text = content ?: ""
        setExpanded(false)
        // Posted because the new text is not laid out yet at this point; a null layout leaves the
        // toggle's visibility as it was.
        contentView.post {
            val layout = contentView.layout ?: return@post
            // Checks the last line of the collapsed layout. With ten lines of text and a cap of
            // four, that line carries an ellipsis, so the toggle shows.
            val cut = layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0
            toggleView.visibility = if (cut) VISIBLE else GONE
        }
    }

    private fun setExpanded(expand: Boolean) {
        expanded = expand
        // Int.MAX_VALUE lifts the cap entirely.
        contentView.maxLines = if (expand) Int.MAX_VALUE else COLLAPSED_LINES
        toggleView.text = if (expand) "收起" else "展开"
    }

    companion object {
        private const val COLLAPSED_LINES = 4
    }
}
