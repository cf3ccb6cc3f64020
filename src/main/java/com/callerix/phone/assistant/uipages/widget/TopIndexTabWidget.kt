/*
 * Keeps a scrollable row of tab views in step with a ViewPager2. setupWithViewPager checks that
 * the title list matches the adapter count, moves the single PageListener onto the new pager and
 * rebuilds one inflated tab per page inside tabContainer. While the pager moves, onPageScrolled
 * updates currentIndex and positionOffset and scrolls the strip toward that tab, but colour and
 * bold state are refreshed only when the pager is idle. A tab click drives the pager in the other
 * direction. Red point markers are shown through showRedPoint and hidden on click or on selection.
 */
package com.callerix.phone.assistant.uipages.widget

import logging.Logger
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import util.ListUtils
import com.changliu8.appstore.R
import device.SizeUtils
import kotlin.math.abs

class TopIndexTabWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {
    /**
     * One instance is kept in pageListener so the same object can be unregistered from a previous
     * pager; each callback forwards to the widget's own handlers.
     */
    private inner class PageListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(i: Int) {
            onScrollStateChanged(i)
        }

        override fun onPageScrolled(i: Int, v: Float, i2: Int) {
            handlePageScrolled(i, v, i2)
        }

        override fun onPageSelected(i: Int) {
            handlePageSelected(i)
        }
    }

    private var viewPager: ViewPager2? = null
    private var tabCount = 0
    private var currentIndex = 0
    /**
     * Last target passed to smoothScrollTo; repeated onPageScrolled calls that yield the same
     * target skip the scroll.
     */
    private var lastScrollX = 0
    private var positionOffset = 0f
    /**
     * Latest ViewPager2 scroll state; it starts at 0, which is SCROLL_STATE_IDLE, so a selection
     * made before any drag recolours at once.
     */
    private var scrollState = 0
    /**
     * The scroll view's only child; tabs are added to it in page order, so a child index equals a
     * page index.
     */
    private val tabContainer = LinearLayout(context)
    private val tabTitles: MutableList<String> = ArrayList<String>()
    private var normalColor = Color.parseColor("#666666")
    private var selectedColor = Color.parseColor("#333333")
    private val pageListener = PageListener()

    init {
        // Fill viewport stretches the container to the visible width when the tabs together are
        // narrower than the strip.
        setFillViewport(true)
        setClipChildren(false)
        setClipToPadding(false)
        setHorizontalScrollBarEnabled(false)
        setVerticalScrollBarEnabled(false)
        setHorizontalFadingEdgeEnabled(true)
        setFadingEdgeLength(SizeUtils.dpToPx(15).toInt())
        addView(this.tabContainer)
    }

    private fun onTabClick(view: View) {
        // Returns -1 for a view that is not a direct child of the container, and then the click
        // does nothing.
        val indexOfChild = tabContainer.indexOfChild(view)
        if (indexOfChild != -1) {
            if (currentIndex != indexOfChild) {
                // Jumps over more than one page switch without animation
                if (abs(currentIndex - indexOfChild) > 1) {
                    // For example, clicking tab 3 while on tab 0 jumps straight there, while
                    // clicking tab 1 animates the swipe.
                    viewPager?.setCurrentItem(indexOfChild, false)
                } else {
                    viewPager?.setCurrentItem(indexOfChild, true)
                }
            }
            // The red point is hidden on every click, even on the tab that is already selected.
            view.findViewById<View?>(R.id.view_data_tab_red_point)?.visibility = GONE
        }
    }

    private fun addTab(i: Int, str: String?, tabView: View) {
        // Each tab layout must contain this text view, or the non-null assertion throws; a null or
        // empty title leaves the layout's own text in place.
        val indexTextView: TextView = tabView.findViewById<TextView>(R.id.view_data_tab_index_text)!!
        if (!str.isNullOrEmpty()) {
            indexTextView.text = str
        }
        tabView.setOnClickListener { view -> onTabClick(view) }
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        tabContainer.addView(tabView, i, layoutParams)
    }

    private fun populateTabs() {
        // Without a pager or adapter nothing is rebuilt and the old tabs stay.
        val adapter: RecyclerView.Adapter<*> = viewPager?.getAdapter() ?: return
        this.tabContainer.removeAllViews()
        val itemCount = adapter.itemCount
        // tabCount follows the adapter rather than the title list; setupWithViewPager has already
        // required both to be the same size.
        this.tabCount = itemCount
        for (i in 0..<itemCount) {
            val str: String? = ListUtils.getOrNull<String?>(this.tabTitles, i)
            val view: View = inflate(context, R.layout.view_data_tab_index_entity, null)
            addTab(i, str, view)
        }
        // Applies the selected style to currentIndex without touching red points.
        updateCurrentTabColors()
    }

    private fun onScrollStateChanged(i: Int) {
        this.scrollState = i
        // Colours are refreshed only once the pager settles, so bold does not jump between tabs
        // mid-drag.
        if (i == ViewPager2.SCROLL_STATE_IDLE) {
            updateTabColors(this.currentIndex)
        }
    }

    private fun handlePageScrolled(i: Int, f: Float, i2: Int) {
        // ViewPager2 reports the page on the left of the swipe, so during a drag from page 2 to
        // page 3 currentIndex stays 2 until page 3 is reached.
        this.currentIndex = i
        this.positionOffset = f
        scrollToCurrentTab()
    }

    private fun handlePageSelected(i: Int) {
        // During a drag or settle the recolour is left to onScrollStateChanged, which uses
        // currentIndex once the pager is idle.
        if (this.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
            updateTabColors(i)
        }
    }

    private fun scrollToCurrentTab() {
        if (this.tabCount <= 0) {
            return
        }
        val childAt = this.tabContainer.getChildAt(this.currentIndex)
        if (childAt == null) {
            return
        }
        // Target is the tab's left edge plus the swiped fraction of its width: left 200 px, width
        // 100 px and offset 0.5 give 250, and smoothScrollTo puts that x at the strip's left edge.
        val i = (childAt.left + childAt.width * this.positionOffset).toInt()
        if (this.lastScrollX != i) {
            this.lastScrollX = i
            smoothScrollTo(i, 0)
        }
    }

    /**
     * Out-of-range indexes and tabs without a red point view are ignored.
     */
    fun showRedPoint(index: Int, visible: Boolean) {
        val childAt = this.tabContainer.getChildAt(index)
        if (childAt == null) {
            return
        }
        val findViewById = childAt.findViewById<View?>(R.id.view_data_tab_red_point)
        if (findViewById == null) {
            return
        }
        findViewById.visibility = if (visible) VISIBLE else INVISIBLE
    }

    fun setupWithViewPager(viewPager2: ViewPager2?, list: List<String>?) {
        if (viewPager2 == null || viewPager2.getAdapter() == null) {
            Logger.warn("ViewPager2 or ViewPager2's adapter is null")
            return
        }
        // Titles must match the adapter count exactly; on any mismatch the widget keeps its
        // previous pager and tabs.
        if (list == null || list.isEmpty() || list.size != viewPager2.getAdapter()!!.getItemCount()) {
            Logger.warn("tabData is null or size not match")
            return
        }
        // Detaching from the old pager, then unregistering on the new one before registering,
        // keeps exactly one registration even when the same pager is passed again.
        this.viewPager?.unregisterOnPageChangeCallback(this.pageListener)
        this.viewPager = viewPager2
        viewPager2.unregisterOnPageChangeCallback(this.pageListener)
        this.viewPager!!.registerOnPageChangeCallback(this.pageListener)
        this.tabTitles.clear()
        this.tabTitles.addAll(list)
        populateTabs()
    }

    private fun updateTabColors(i: Int) {
        for (i2 in 0..<this.tabCount) {
            val view = this.tabContainer.getChildAt(i2) ?: continue
            val indexTextView: TextView = view.findViewById<TextView>(R.id.view_data_tab_index_text)!!
            // Besides the selected style, a selection through the pager also hides that tab's red
            // point.
            if (i == i2) {
                indexTextView.setTextColor(this.selectedColor)
                indexTextView.setTypeface(Typeface.DEFAULT_BOLD)
                view.findViewById<View?>(R.id.view_data_tab_red_point)
                    ?.visibility = GONE
            } else {
                indexTextView.setTextColor(this.normalColor)
                indexTextView.setTypeface(Typeface.DEFAULT)
            }
        }
    }

    private fun updateCurrentTabColors() {
        for (i in 0..<this.tabCount) {
            val view = this.tabContainer.getChildAt(i) ?: continue
            val indexTextView: TextView = view.findViewById<TextView>(R.id.view_data_tab_index_text)!!
            if (this.currentIndex == i) {
                indexTextView.setTextColor(this.selectedColor)
                indexTextView.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                indexTextView.setTextColor(this.normalColor)
                indexTextView.setTypeface(Typeface.DEFAULT)
            }
        }
    }
}
