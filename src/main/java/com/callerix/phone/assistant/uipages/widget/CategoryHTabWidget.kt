/*
 * A horizontal strip of category tabs that scrolls sideways. setTabs copies the titles and can
 * move the selection. rebuildTabs then inflates one item per title into a LinearLayout and styles
 * each item as selected or normal. Clicking a tab finds its index by its position in the
 * container, restyles the tabs, centres the tab with a smooth scroll and tells the listener.
 * Clicking the tab that is already current reports a reselect instead. Touch interception claims
 * horizontal drags from the parent and hands vertical ones back.
 */
package com.callerix.phone.assistant.uipages.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.changliu8.appstore.R
import device.SizeUtils
import kotlin.math.abs
import util.ListUtils
import logging.Logger

class CategoryHTabWidget @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null
) : HorizontalScrollView(context, attributes) {
    /**
     * The scroll view's only child; tab item views are added here in title order, so a child's
     * index is its tab index.
     */
    private val tabContainer: LinearLayout = LinearLayout(context)
    private val tabTitles: MutableList<String> = mutableListOf()
    /**
     * Set only in rebuildTabs. Until then it is 0, and styling and scrolling do nothing.
     */
    private var tabCount: Int = 0
    /**
     * Persists across setTabs calls. If the new list is shorter and no valid index is given, it
     * can point past the end, and then no tab is styled as selected.
     */
    private var currentTabIndex = 0
    private var normalBgRes = R.drawable.category_tab_normal_bg
    private var selectedBgRes = R.drawable.category_tab_select_bg
    private var normalTextColor = Color.parseColor("#333333")
    private var selectedTextColor = Color.parseColor("#007DFF")
    private var tabSelectListener: OnTabSelectListener? = null
    private var downX = 0f
    private var downY = 0f

    init {
        // Stretches the tab container to the viewport width when the tabs together are narrower
        // than the strip.
        isFillViewport = true
        clipChildren = false
        clipToPadding = false
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false

        isHorizontalFadingEdgeEnabled = true
        // A 15 dp fade on the left and right edges hints that more tabs are off screen.
        setFadingEdgeLength(SizeUtils.dpToPx(15).toInt())

        addView(tabContainer)
    }

    fun setTabs(titles: List<String>?, selectTabIndex: Int?) {
        // Null or empty input is ignored, so the tabs and selection stay as they were.
        if (titles.isNullOrEmpty()) {
            Logger.log("tabData is null or size not match")
            return
        }
        this.tabTitles.clear()
        this.tabTitles.addAll(titles)
        // A null or out-of-range index keeps the previous selection.
        if (selectTabIndex != null && titles.indices.contains(selectTabIndex)) {
            currentTabIndex = selectTabIndex
        }
        rebuildTabs()
    }

    fun rebuildTabs() {
        // Removes all old items first, so calling this again replaces the tabs instead of adding
        // duplicates.
        tabContainer.removeAllViews()
        this.tabCount = tabTitles.size
        repeat(tabCount) { index ->
            val text = ListUtils.safeGet(tabTitles, index)
            val tabItemView = inflate(context, R.layout.view_data_h_tab_category_entity, null)
            // Every item gets its own click listener that reads the index from its container
            // position when clicked.
            addTabView(index, text, tabItemView)
        }
        refreshTabStyles()
    }

    fun addTabView(index: Int, text: String?, view: View) {
        val textView = view.findViewById<TextView>(R.id.view_data_tab_category_text)!!
        // A null or empty title leaves the layout's default text in place.
        if (!text.isNullOrEmpty()) {
            textView.text = text
        }
        view.setOnClickListener { onTabViewClick(it) }
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        tabContainer.addView(view, index, params)
    }

    fun setCurrentTab(index: Int) {
        // Only restyles; it neither scrolls nor calls the listener.
        if (index < 0 || index >= tabTitles.size) return
        currentTabIndex = index
        updateTabSelection(index)
    }

    fun scrollToSelectedTab() {
        if (tabCount <= 0) return
        val selectedChild = tabContainer.getChildAt(currentTabIndex) ?: return
        val left = selectedChild.left
        // Puts the tab's centre at the middle of the strip. For example, width 400, no padding,
        // and a tab from 500 to 600 give 500 - 200 + 50 = 350.
        val center = left - (width / 2 - paddingStart) + ((selectedChild.right - selectedChild.left) / 2)
        smoothScrollTo(center, 0)
    }

    fun refreshTabStyles() {
        repeat(tabCount) { index ->
            val childView = tabContainer.getChildAt(index) ?: return@repeat
            val textView = childView.findViewById<TextView>(R.id.view_data_tab_category_text)!!
            if (currentTabIndex == index) {
                textView.setTextColor(selectedTextColor)
                textView.setBackgroundResource(selectedBgRes)
            } else {
                textView.setTextColor(normalTextColor)
                textView.setBackgroundResource(normalBgRes)
            }
        }
    }

    /**
     * Same styling as refreshTabStyles, but it highlights the given index instead of
     * currentTabIndex.
     */
    fun updateTabSelection(selectedIndex: Int) {
        repeat(tabCount) { index ->
            val childView = tabContainer.getChildAt(index) ?: return@repeat
            val textView = childView.findViewById<TextView>(R.id.view_data_tab_category_text)!!
            if (selectedIndex == index) {
                textView.setTextColor(selectedTextColor)
                textView.setBackgroundResource(selectedBgRes)
            } else {
                textView.setTextColor(normalTextColor)
                textView.setBackgroundResource(normalBgRes)
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // Claims the gesture as soon as the finger goes down, before the drag direction is
                // known.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x
                val moveY = ev.y
                val deltaX = abs(moveX - downX)
                val deltaY = abs(moveY - downY)

                // keep horizontal drags for this view, hand vertical ones back to the parent
                if (deltaX > deltaY) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else if (deltaY > deltaX) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Lets the parent intercept again once the gesture ends.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun onTabViewClick(view: View) {
        val index = tabContainer.indexOfChild(view)
        // -1 means the clicked view is no longer in the container.
        if (index == -1) return
        if (currentTabIndex != index) {
            currentTabIndex = index
            updateTabSelection(index)
            // Styling and scrolling happen before the listener is told, so the listener sees the
            // strip already updated.
            scrollToSelectedTab()
            tabSelectListener?.onTabSelected(index)
        } else {
            tabSelectListener?.onTabReselected(index)
        }
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.tabSelectListener = listener
    }

    interface OnTabSelectListener {
        fun onTabSelected(position: Int)
        fun onTabReselected(position: Int)
    }
}
