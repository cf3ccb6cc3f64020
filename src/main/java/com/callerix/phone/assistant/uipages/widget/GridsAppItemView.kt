/*
 * Shows a card with a title, an optional "more" button and a grid of apps taken from a CardItem.
 * In init, the span count (from the span_count attribute, default 4) decides once which layout to
 * use: 4 gives a 4-column grid backed by MicroAppAdapter, and any other value gives a 5-column
 * grid backed by SmallMicroAppAdapter. bindItem stores the item and sends its dataList to the
 * adapter that matches. Both adapters read the stored item's moreFeature, and OpenPageListener
 * reads it together with packageName when "more" is tapped. GridSpaceDecoration adds the gaps
 * between rows.
 */
package com.callerix.phone.assistant.uipages.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseListAdapter
import app.model2.AppEntity
import app.model2.CardItem
import click.DebouncedClickListener
import com.callerix.phone.assistant.R
import com.callerix.phone.assistant.module.onepage.OnePageShowActivity
import device.dp2Px
import debug.DebugLog
import ui.binding.GridsAppItemBinding

class GridsAppItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * Both adapters are always created, but init attaches only one of them to the RecyclerView.
     */
    private val microAdapter = MicroAppAdapter(context)
    private val smallAdapter = SmallMicroAppAdapter(context)
    private val binding = GridsAppItemBinding.inflate(LayoutInflater.from(context), this)
    private var item: CardItem? = null
    var packageName: String? = ""
    /**
     * Starts at 4. readAttributes replaces it before init uses it.
     */
    private var spanCount: Int = defaultSpanCount

    init {
        // If reading the attributes fails, spanCount stays at 4. The stack trace is printed only
        // in debug builds.
        runCatching {
            readAttributes(context, attrs)
        }.onFailure {
            if (DebugLog.isDebug()) {
                it.printStackTrace()
            }
        }
        binding.moreView.setOnClickListener(OpenPageListener(context, this))
        // This test runs after readAttributes, so the attribute picks the layout. A span_count of
        // 3 or 6 falls into the else branch and gets 5 columns. Both branches use a 16dp row gap
        // and a leftOffset of 0.
        if (spanCount == 4) {
            binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
            binding.recyclerView.addItemDecoration(
                GridSpaceDecoration(
                    4,
                    dpOffset = 16.dp2Px().toInt()
                )
            )
            binding.recyclerView.adapter = microAdapter
        } else {
            binding.recyclerView.layoutManager = GridLayoutManager(context, 5)
            binding.recyclerView.addItemDecoration(
                GridSpaceDecoration(
                    5,
                    dpOffset = 16.dp2Px().toInt()
                )
            )
            binding.recyclerView.adapter = smallAdapter
        }
    }

    companion object {
        private const val defaultSpanCount = 4
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.GridsAppItemView)
        // The typed array is recycled right after this read.
        spanCount = attributes.getInt(R.styleable.GridsAppItemView_span_count, defaultSpanCount)
        attributes.recycle()
    }

    fun bindItem(item: CardItem?, report: String, packageName: String? = "") {
        this.packageName = packageName
        this.item = item
        binding.titleView.text = item?.dataName
        // The "more" button is hidden when the item is null or its moreFeature is null or empty.
        val isEmpty = item?.moreFeature.isNullOrEmpty()
        if (isEmpty) {
            binding.moreView.visibility = View.GONE
        } else {
            binding.moreView.visibility = View.VISIBLE
        }
        // This compares against defaultSpanCount (4), the same value init tested, so data always
        // goes to the adapter that is attached.
        if (spanCount == defaultSpanCount) {
            microAdapter.setData(item?.dataList)
        } else {
            smallAdapter.setData(item?.dataList)
        }
    }

    fun setGridSpanCount(count: Int) {
        // Adds another decoration with leftOffset 0 and a 16dp gap. RecyclerView adds up the
        // offsets of every decoration, so this one stacks on top of the decoration from init
        // instead of replacing it. The layout manager's column count does not change.
        binding.recyclerView.addItemDecoration(GridSpaceDecoration(count, 0, 16.dp2Px().toInt()))
    }

    class OpenPageListener(private val context: Context, private val gridsView: GridsAppItemView) :
        DebouncedClickListener() {
        /**
         * The item and packageName are read when the click happens, so the values from the latest
         * bindItem are used. Without a bound item, nulls are passed.
         */
        override fun onDebouncedClick(v: View?) {
            OnePageShowActivity.launch(
                context, gridsView.item?.dataName, gridsView.item?.moreFeature,
                gridsView.packageName
            )
        }
    }

    inner class MicroAppAdapter(private val context: Context) :
        BaseListAdapter<AppEntity, MicroAppViewHolder>(context) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MicroAppViewHolder {
            return MicroAppViewHolder(MicroAppItemView(context))
        }

        override fun onBindViewHolder(
            holder: MicroAppViewHolder,
            @SuppressLint("RecyclerView") position: Int
        ) {
            super.onBindViewHolder(holder, position)
            val getView = holder.getView()
            val appEntity = getItem(position) as AppEntity
            // Passes the card's moreFeature, or "" when the item or its moreFeature is null.
            getView.bind(
                appEntity, position, this@GridsAppItemView.item?.moreFeature ?: "", true
            )

        }
    }

    class MicroAppViewHolder(private val view: MicroAppItemView) :
        RecyclerView.ViewHolder(view) {

        fun getView(): MicroAppItemView {
            return view
        }
    }

    inner class SmallMicroAppAdapter(private val context: Context) :
        BaseListAdapter<AppEntity, SmallMicroAppViewHolder>(context) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SmallMicroAppViewHolder {
            return SmallMicroAppViewHolder(SmallMicroAppItemView(context))
        }

        override fun onBindViewHolder(
            holder: SmallMicroAppViewHolder,
            position: Int
        ) {
            super.onBindViewHolder(holder, position)
            val getView = holder.getView()
            val appEntity = getItem(position) as AppEntity
            // Binds the same arguments as MicroAppAdapter, but to the small item view.
            getView.bind(
                appEntity, position, this@GridsAppItemView.item?.moreFeature ?: "", true
            )

        }
    }

    class SmallMicroAppViewHolder(private val view: SmallMicroAppItemView) :
        RecyclerView.ViewHolder(view) {

        fun getView(): SmallMicroAppItemView {
            return view
        }
    }

    class GridSpaceDecoration(
        private val columns: Int,
        private val leftOffset: Int = 0,
        private val dpOffset: Int = 0
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The first column gets no start inset and the first row gets no top inset. Every item
            // gets half the gap at its bottom, and items below the first row also get half at
            // their top, so rows end up a full gap apart. Example with 4 columns and dpOffset 48:
            // position 2 gives start leftOffset, top 0, bottom 24; position 4 gives start 0, top
            // 24, bottom 24.
            val position = parent.getChildAdapterPosition(view)
            val start = if (position % columns == 0) 0 else leftOffset
            val top = if (position < columns) 0 else dpOffset / 2
            val bottom = dpOffset / 2
            // The end inset is always 0.
            outRect.set(start, top, 0, bottom)
        }
    }
}
