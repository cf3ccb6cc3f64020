/*
 * Feeds a list of DownloadTask entries into RecyclerView rows, where each row is a new
 * AppDownloadItemView that binds the task at its position. The stateListener is handed to a view
 * only when that view is created, so it should be set before rows are laid out; views that already
 * exist keep whatever listener they were given.
 */
package com.callerix.phone.assistant.module.downmgr.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseListAdapter
import com.callerix.phone.assistant.module.downmgr.widget.AppDownloadItemView
import download.model.DownloadTask

class AppDownloadMgrAdapter(val context: Context) :
    BaseListAdapter<DownloadTask, AppDownloadMgrAdapter.AppDownloadItemHolder>(context) {

    class AppDownloadItemHolder(val downloadView: AppDownloadItemView) : RecyclerView.ViewHolder(downloadView)

    var stateListener: AppDownloadItemView.OnStateChangedListener? = null

    override fun onBindViewHolder(viewHolder: AppDownloadItemHolder, position: Int) {
        // getItem comes from BaseListAdapter, and AppDownloadItemView.bind returns early on a null
        // item, leaving the row as it was.
        viewHolder.downloadView.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppDownloadItemHolder {
        val downloadView  = AppDownloadItemView(context)
        downloadView.setOnStateChangedListener(stateListener)
        return AppDownloadItemHolder(downloadView)
    }
}
