/*
 * Backs a RecyclerView with a list the adapter owns. setData replaces the list, addData appends
 * with a range insert, and getItem returns null for any position outside the list. A column count
 * above zero caps how many rows show. A click listener set before binding makes each bound row
 * report clicks with its current position.
 */
package adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表适配器基类：持有数据，绑定时挂上条目点击；设置列数后最多显示该数目的条目
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(
    val adapterContext: Context,
    list: List<T>? = null
) : RecyclerView.Adapter<VH>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * toMutableList copies the given list, so later changes to the caller's list never reach the
     * adapter.
     */
    protected val items: MutableList<T> = list?.toMutableList() ?: mutableListOf()
    private var columnCount = 0
    private var itemClickListener: OnItemClickListener? = null

    fun getItem(position: Int): T? = items.getOrNull(position)

    /**
     * With columnCount 4, ten items show four rows and two items show two; a count of 0 or less
     * shows every item.
     */
    override fun getItemCount(): Int =
        if (columnCount > 0) minOf(columnCount, items.size) else items.size

    fun setData(list: List<T>?) {
        items.clear()
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<T>?) {
        if (list.isNullOrEmpty()) return
        // Taken before addAll so the insert notice starts at the first new row: 5 old items plus 3
        // new ones reports positions 5 to 7.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun setColumnCount(count: Int) {
        columnCount = count
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Without an item-click listener the item view keeps its own (an app tile opens its detail).
        if (itemClickListener == null) return
        // The position is read when the click happens, not at bind, so a row that has moved
        // reports where it is now and a removed row reports nothing.
        holder.itemView.setOnClickListener { view ->
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) itemClickListener?.onItemClick(view, current)
        }
    }
}
