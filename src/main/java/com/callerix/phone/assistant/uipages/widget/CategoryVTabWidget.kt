/*
 * A vertical column of category tabs that scrolls up and down. setTabs copies the titles and can
 * move the selection. rebuildTabs inflates one row per title into a vertical LinearLayout and
 * styles each row. A selected row has the highlight text colour, a white background and a visible
 * indicator. Normal rows have grey backgrounds and hidden indicators. Clicking a row finds its
 * index by its position in the container, restyles the rows, centres the row with a smooth scroll
 * and tells the listener. Clicking the current row reports a reselect instead. Touch interception
 * keeps vertical drags for this column and lets the parent take horizontal ones.
 */
package com.callerix.phone.assistant.uipages.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.changliu8.appstore.R
import device.SizeUtils
import kotlin.math.abs
import util.ListUtils
import logging.Logger

class CategoryVTabWidget @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null
) : ScrollView(context, attributes) {
    /**
     * The only child of the scroll view; each child's index in it is its tab index.
     */
    private val tabContainer: LinearLayout = LinearLayout(context)
    private val tabTitles: MutableList<String> = mutableListOf()
    /**
     * Updated only by rebuildTabs, so styling and scrolling loops do nothing before the first
     * successful setTabs.
     */
    private var tabCount: Int = 0
    /**
     * Not reset when the titles change. If it ends up beyond the new list, no row shows as
     * selected.
     */
    private var currentTabIndex = 0
    private var normalBgColor = Color.parseColor("#F0F1F2")
    private var selectedBgColor = Color.parseColor("#FFFFFF")
    private var normalTextColor = Color.parseColor("#333333")
    private var selectedTextColor = Color.parseColor("#007DFF")
    /**
     * At most one listener; setting a new one replaces the old, and null removes it.
     */
    private var tabSelectListener: OnTabSelectListener? = null
    private var downX = 0f
    private var downY = 0f

    interface OnTabSelectListener {
        fun onTabSelected(position: Int)
        fun onTabReselected(position: Int)
    }

    init {
        tabContainer.orientation = LinearLayout.VERTICAL

        // Stretches the container to at least the viewport height, so a short list still fills the
        // column.
        isFillViewport = true
        clipChildren = false
        clipToPadding = false
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false

        isVerticalFadingEdgeEnabled = true
        // A 15 dp fade at the top and bottom edges.
        setFadingEdgeLength(SizeUtils.dpToPx(15).toInt())

        addView(
            tabContainer,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
    }

    fun setTabs(titles: List<String>?, selectTabIndex: Int?) {
        // Null or empty input leaves the current rows and selection as they are.
        if (titles.isNullOrEmpty()) {
            Logger.log("tabData is null or size not match")
            return
        }
        this.tabTitles.clear()
        this.tabTitles.addAll(titles)

        // Only an index inside the new title list moves the selection; otherwise the old index
        // stays.
        if (selectTabIndex != null && titles.indices.contains(selectTabIndex)) {
            currentTabIndex = selectTabIndex
        }
        rebuildTabs()
    }

    fun rebuildTabs() {
        // Clearing first means a rebuild replaces every row instead of adding to the old ones.
        tabContainer.removeAllViews()
        this.tabCount = tabTitles.size
        val inflater = LayoutInflater.from(context)
        repeat(tabCount) { index ->
            val text = ListUtils.safeGet(tabTitles, index)
            // The container is passed only to resolve the inflated layout's parameters. addTabView
            // attaches the row with its own parameters.
            val tabItemView = inflater.inflate(R.layout.view_data_v_tab_category_entity, tabContainer, false)
            addTabView(index, text, tabItemView)
        }
        refreshTabStyles()
    }

    fun addTabView(index: Int, text: String?, view: View) {
        val textView = view.findViewById<TextView>(R.id.view_data_tab_category_text)!!
        val indicatorView = view.findViewById<View>(R.id.view_data_tab_indicator_view)!!

        if (!text.isNullOrEmpty()) {
            textView.text = text
        }
        // Every indicator starts hidden; the styling pass that follows shows only the selected
        // row's one.
        indicatorView.visibility = View.GONE

        view.setOnClickListener { onTabViewClick(it) }
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        tabContainer.addView(view, index, params)
    }

    fun setCurrentTab(index: Int) {
        // Restyles only; no scrolling and no listener callback.
        if (index < 0 || index >= tabTitles.size) return
        currentTabIndex = index
        updateTabSelection(index)
    }

    fun scrollToSelectedTab() {
        if (tabCount <= 0) return
        val selectedChild = tabContainer.getChildAt(currentTabIndex) ?: return
        val top = selectedChild.top
        // Moves the row's centre to the middle of the column. For example, height 600, no top
        // padding, and a row from 900 to 980 give 900 - 300 + 40 = 640.
        val center = top - (height / 2 - paddingTop) + ((selectedChild.bottom - selectedChild.top) / 2)
        smoothScrollTo(0, center)
    }

    /**
     * Matches refreshTabStyles, but it highlights the given index rather than currentTabIndex.
     * Both colour the whole row background, not just the text.
     */
    fun updateTabSelection(selectedIndex: Int) {
        repeat(tabCount) { index ->
            val childView = tabContainer.getChildAt(index) ?: return@repeat
            val textView = childView.findViewById<TextView>(R.id.view_data_tab_category_text)!!
            val indicatorView = childView.findViewById<View>(R.id.view_data_tab_indicator_view)!!
            if (selectedIndex == index) {
                textView.setTextColor(selectedTextColor)
                indicatorView.visibility = View.VISIBLE
                childView.setBackgroundColor(selectedBgColor)
            } else {
                textView.setTextColor(normalTextColor)
                indicatorView.visibility = View.GONE
                childView.setBackgroundColor(normalBgColor)
            }
        }
    }

    fun refreshTabStyles() {
        repeat(tabCount) { index ->
            val childView = tabContainer.getChildAt(index) ?: return@repeat
            val textView = childView.findViewById<TextView>(R.id.view_data_tab_category_text)!!
            val indicatorView = childView.findViewById<View>(R.id.view_data_tab_indicator_view)!!
            if (currentTabIndex == index) {
                textView.setTextColor(selectedTextColor)
                indicatorView.visibility = View.VISIBLE
                childView.setBackgroundColor(selectedBgColor)
            } else {
                textView.setTextColor(normalTextColor)
                indicatorView.visibility = View.GONE
                childView.setBackgroundColor(normalBgColor)
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // Claims the gesture as soon as the finger goes down, before any drag direction is
                // known.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x
                val moveY = ev.y
                val deltaX = abs(moveX - downX)
                val deltaY = abs(moveY - downY)

                // vertical drags, this column's own scroll, keep the parent out; horizontal ones let
                // it intercept again
                if (deltaX > deltaY) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else if (deltaY > deltaX) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The gesture has ended, so the parent may intercept again.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun onTabViewClick(view: View) {
        val index = tabContainer.indexOfChild(view)
        // -1 means the clicked row has already been removed from the container.
        if (index == -1) return
        if (currentTabIndex != index) {
            currentTabIndex = index
            updateTabSelection(index)
            // The column is restyled and scrolled before the listener hears of the change.
            scrollToSelectedTab()
            tabSelectListener?.onTabSelected(index)
        } else {
            tabSelectListener?.onTabReselected(index)
        }
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.tabSelectListener = listener
    }
}
