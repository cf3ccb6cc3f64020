/*
 * Builds each history keyword as a wrap-content tag TextView in code, with 8dp between tags and
 * 12dp by 6dp padding inside each. Style and colour are fixed when the tag is created; binding
 * only swaps the keyword text after the base class has attached the item click.
 */
package adapter

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.changliu8.appstore.R
import device.SizeUtils

/**
 * 搜索历史：横向排列的关键词标签
 */
class SearchHistoryAdapter(context: Context, list: List<String>?) :
    BaseListAdapter<String, SearchHistoryAdapter.KeywordViewHolder>(context, list) {

    class KeywordViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordViewHolder {
        val textView = TextView(adapterContext)
        val lp = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        /**
         * The end margin is the gap to the next tag in a horizontal row.
         */
        lp.marginEnd = SizeUtils.dpToPx(8).toInt()
        textView.layoutParams = lp
        val h = SizeUtils.dpToPx(12).toInt()
        val v = SizeUtils.dpToPx(6).toInt()
        textView.setPadding(h, v, h, v)
        textView.setSingleLine()
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        /**
         * Colour and background are set once at creation, since no keyword changes them.
         */
        textView.setTextColor(ContextCompat.getColor(adapterContext, R.color.text_primary))
        textView.setBackgroundResource(R.drawable.category_tab_normal_bg)
        return KeywordViewHolder(textView)
    }

    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.textView.text = getItem(position)
    }
}
