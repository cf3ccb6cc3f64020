/*
 * Shows a list of AppUpdateInfo rows, each drawn by an AppUpgradeItemView that is bound to its
 * item and position when the row is shown.
 */
package com.callerix.phone.assistant.module.upgrade.appother.adapter

import adapter.BaseListAdapter
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callerix.phone.assistant.module.upgrade.appother.widget.AppUpgradeItemView
import model.AppUpdateInfo

class AppOtherUpgradeAdapter(private val context: Context) : BaseListAdapter<AppUpdateInfo, AppOtherUpgradeAdapter.ItemViewHolder>(context) {
    var stateListener: AppUpgradeItemView.OnActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // stateListener is copied into each view only when that view is created, so holders made
        // before it is assigned keep the earlier value.
        return ItemViewHolder(AppUpgradeItemView(context).apply {
            setOnStateChangedListener(stateListener)
        })
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.view.bind(item, position)
    }

    class ItemViewHolder(val view: AppUpgradeItemView) : RecyclerView.ViewHolder(view)
}
