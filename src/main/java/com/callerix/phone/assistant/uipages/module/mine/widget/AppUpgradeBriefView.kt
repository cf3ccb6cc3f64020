/*
 * Shows the icons of apps that have upgrades available in a six-column grid, with a count of those
 * apps, on a vertical card. Nothing is filled in at construction; each call to updateUpgradeCount
 * reads the current list from InstalledAppTracker, hands it to the private adapter and sets the
 * count text. The adapter inflates one small item per app and only loads its icon.
 */
package com.callerix.phone.assistant.uipages.module.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.applist.InstalledAppTracker
import model.AppUpdateInfo
import adapter.BaseListAdapter
import com.changliu8.appstore.R
import ui.binding.UpgradeBriefItemBinding
import ui.binding.ViewAppUpgradeBriefBinding
import device.SizeUtils
import image.ImageLoader

public class AppUpgradeBriefView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private class ItemViewHolder(val binding: UpgradeBriefItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }

    private class UpgradeBriefViewAdapter(
        context: Context
    ) : BaseListAdapter<AppUpdateInfo, ItemViewHolder>(context) {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = UpgradeBriefItemBinding.inflate(inflater, parent, false)
            return ItemViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: ItemViewHolder,
            position: Int
        ) {
            val item = getItem(position)
            val imageView = holder.binding.imageView
            // The item may be null, in which case a null URL is passed; 8 dp is converted to
            // pixels before the call.
            ImageLoader.loadImage(imageView, SizeUtils.dpToPx(8).toInt(), item?.iconUrl
            )

        }
    }

    private val binding = ViewAppUpgradeBriefBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = UpgradeBriefViewAdapter(context)

    init {
        // Kept equal to the span count of the GridLayoutManager set below, so the adapter and the
        // grid agree on six items per row.
        adapter.setColumnCount(6)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.shape_app_upgrade_brief_bg)
        binding.recyclerView.layoutManager = GridLayoutManager(context, 6)
        binding.recyclerView.adapter = adapter
    }

    public fun updateUpgradeCount() {
        val list = InstalledAppTracker.getUpgradableApps()
        // A null or empty list hides both the grid and the count rather than showing an empty card
        // body.
        if (list.isNullOrEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.numberView.visibility = View.GONE
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.numberView.visibility = View.VISIBLE
            adapter.setData(list)
            val count = list.size
            // The badge is capped at three characters: 120 apps show "99+", while exactly 99 shows
            // "99".
            val text = if (count > 99) {
                "99+"
            } else {
                count.toString()
            }
            binding.numberView.text = text
        }
    }
}
