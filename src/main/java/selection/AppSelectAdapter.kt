/*
 * Grid adapter for choosing apps. Binding shows each AppEntity's isChecked flag, toggle flips one
 * flag, selectAll and clearSelection set every flag and redraw, and selectedItems reads the flags
 * back. Because the flags live on the entities, they survive rebinding and are shared with
 * anything else that holds the same objects.
 */
package selection

import adapter.BaseListAdapter
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.AppEntity
import com.changliu8.appstore.R
import device.SizeUtils
import image.ImageLoader

/**
 * 可勾选的应用格子：勾选状态保存在 AppEntity.isChecked（服务端给出默认勾选）
 */
class AppSelectAdapter(activity: Activity, list: ArrayList<AppEntity>) :
    BaseListAdapter<AppEntity, AppSelectAdapter.SelectHolder>(activity, list) {

    /**
     * The !! makes a missing view id fail when the holder is created rather than later during
     * binding.
     */
    class SelectHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById<ImageView>(R.id.item_app_select_icon_view)!!
        val nameView: TextView = view.findViewById<TextView>(R.id.item_app_select_name_view)!!
        val checkView: CheckBox = view.findViewById<CheckBox>(R.id.item_app_select_check_view)!!
    }

    /**
     * Recomputed on every read, in list order.
     */
    val selectedItems: List<AppEntity>
        get() = items.filter { it.isChecked }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectHolder {
        val view = LayoutInflater.from(adapterContext).inflate(R.layout.item_app_select, parent, false)
        return SelectHolder(view)
    }

    override fun onBindViewHolder(holder: SelectHolder, position: Int) {
        // The base class's binding runs first.
        super.onBindViewHolder(holder, position)
        // A position with no item leaves the holder as it was last bound.
        val item = getItem(position) ?: return
        ImageLoader.load(holder.iconView, SizeUtils.dpToPx(12).toInt(), item.appIconUrl, R.mipmap.icon_app_soft_logo_placeholder)
        holder.nameView.text = item.appName
        holder.checkView.isChecked = item.isChecked
    }

    /**
     * Sets the checkbox in the given row directly instead of notifying the adapter, so the row is
     * not rebound. With a null view only the flag changes, and it appears at the next bind.
     */
    fun toggle(position: Int, view: View?) {
        val item = getItem(position) ?: return
        item.isChecked = !item.isChecked
        view?.findViewById<CheckBox>(R.id.item_app_select_check_view)?.isChecked = item.isChecked
    }

    fun selectAll() {
        items.forEach { it.isChecked = true }
        // notifyDataSetChanged redraws every row so all checkboxes follow the flags.
        notifyDataSetChanged()
    }

    fun clearSelection() {
        items.forEach { it.isChecked = false }
        notifyDataSetChanged()
    }

    fun hasData(): Boolean = items.isNotEmpty()

    fun replaceItems(list: List<AppEntity>?) = setData(list)

    fun appendItems(list: List<AppEntity>?) = addData(list)
}
