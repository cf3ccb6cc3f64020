/*
 * Shows one app per row in a full-width SingleAppItemView. Each bind passes the item, its position
 * and the reportKey given at construction to the row, then lets the base class put its own item
 * click on the row.
 */
package adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model2.AppEntity
import com.callerix.phone.assistant.uipages.widget.SingleAppItemView

/**
 * 搜索联想/结果列表：每行一个应用，下载按钮按 reportKey 上报
 */
class SearchResultAdapter(context: Context, list: List<AppEntity>?, private val reportKey: String) :
    BaseListAdapter<AppEntity, SearchResultAdapter.AppViewHolder>(context, list) {

    class AppViewHolder(val appView: SingleAppItemView) : RecyclerView.ViewHolder(appView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val itemView = SingleAppItemView(adapterContext)
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return AppViewHolder(itemView)
    }

    /**
     * The base class sets the row's click after bind, so a click goes to the listener set with
     * setOnItemClickListener, not to the row's own detail launch.
     */
    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        // A position outside the list reaches bind as a null item.
        holder.appView.bind(getItem(position), position, reportKey)
        super.onBindViewHolder(holder, position)
    }
}
