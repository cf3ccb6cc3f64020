/*
 * Builds each hot-word cell in code as a full-width, 36dp single-line TextView that cuts long
 * words with an ellipsis. Binding first lets the base class attach the item click, then sets the
 * word and picks red for a hot word or the primary text colour otherwise.
 */
package adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.changliu8.appstore.R
import device.SizeUtils
import search.entity.HotSearchEntity

/**
 * 搜索页热词：一格一个词，热门词用红色
 */
class HotWordAdapter(context: Context, list: List<HotSearchEntity.HotWord>?) :
    BaseListAdapter<HotSearchEntity.HotWord, HotWordAdapter.WordViewHolder>(context, list) {

    class WordViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
        val textView = TextView(adapterContext)
        textView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dpToPx(36).toInt()
        )
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setSingleLine()
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.setBackgroundResource(R.drawable.app_common_item_view_bg)
        return WordViewHolder(textView)
    }

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        // Called first so the base class's item click is on the cell before its text is set.
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        holder.textView.text = item?.word
        // Set on every bind because cells are reused: without it, a plain word bound into a cell
        // that last showed a hot word would stay red. A null item gets the primary colour.
        val color = if (item?.isHot() == true) R.color.red_point else R.color.text_primary
        holder.textView.setTextColor(ContextCompat.getColor(adapterContext, color))
    }
}
