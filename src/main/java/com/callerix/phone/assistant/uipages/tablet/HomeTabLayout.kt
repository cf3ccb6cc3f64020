/*
 * Builds a bottom tab bar as a horizontal row of equal-width tab views, one per TabType, inside
 * this FrameLayout. setHomeTabTypes replaces the tab list and rebuilds every view. Clicks and
 * setCurrentHomeTab move currentIndex and call updateTabSelection to swap icons and text colors.
 * The position of a child in tabContainer always matches its position in tabs, and getTabAt and
 * setRedTipVisible rely on this.
 */
package com.callerix.phone.assistant.uipages.tablet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.home.tabs.HomeTabController
import com.changliu8.appstore.R
import util.ListUtils
import debug.DebugLog

public class HomeTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tabContainer = LinearLayout(context)
    private var selectListener: HomeTabController.TabSelectListener? = null
    /**
     * Not reset by setHomeTabTypes, so the same position stays selected after a rebuild.
     */
    private var currentIndex = 0
    private val tabs = mutableListOf<TabType>()

    init {
        setWillNotDraw(false)
        setClipChildren(false)
        setClipToPadding(false)
        tabContainer.orientation = LinearLayout.HORIZONTAL
        val p = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        this.addView(tabContainer, p)
    }


    public fun getCurrentHomeTab(): TabType? {
        return getTabAt(currentIndex)
    }

    /**
     * Matches by identity, which for enum constants is the same as equality; a tab that is not in
     * the list changes nothing, and the listener is not notified.
     */
    public fun setCurrentHomeTab(
        item: TabType
    ) {
        tabs.forEachIndexed { index, element ->
            if (element === item) {
                currentIndex = index
                updateTabSelection(currentIndex)
                return
            }
        }
    }

    public fun setHomeTabTypes(tabTypes: List<TabType>?) {
        // A null or empty list is ignored and the existing tabs stay in place.
        if (tabTypes.isNullOrEmpty()) {
            return
        }
        tabs.clear()
        tabs.addAll(tabTypes)
        rebuildTabs()
    }

    public fun setOnSelectListener(listener: HomeTabController.TabSelectListener?) {
        selectListener = listener
    }

    private fun bindTabView(index: Int, view: View, tab: TabType) {
        val imageView = view.findViewById<ImageView>(R.id.home_tab_type_image_view)
        val textView = view.findViewById<TextView>(R.id.home_tab_type_text_view)
        if (imageView != null) {
            imageView.setImageResource(tab.normalIcon)
        }
        if (textView != null) {
            textView.setText(tab.tabName)
        }

        // The click handler captures this tab's index, so it stays correct only until the next
        // rebuild replaces the views.
        view.setOnClickListener {
            // Tapping the current tab again only notifies the listener.
            if (currentIndex == index) {
                selectListener?.onTabDeselected(getTabAt(index))
            } else {
                currentIndex = index
                selectListener?.onTabSelected(getTabAt(index))
                updateTabSelection(currentIndex)
            }
        }
        // Zero width with weight 1 gives every tab an equal share of the row, for example a fifth
        // each with five tabs.
        val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.weight = 1.0f
        layoutParams.gravity = Gravity.CENTER
        tabContainer.addView(view, index, layoutParams)
    }

    private fun getTabAt(index: Int): TabType? {
        return ListUtils.safeGet(tabs, index)
    }

    private fun rebuildTabs() {
        tabContainer.removeAllViews()
        var index = 0
        tabs.forEach { tab ->
            val view = inflate(context, R.layout.home_tab_type_layout, null)
            bindTabView(index++, view, tab)
        }
        updateTabSelection(currentIndex)
    }

    private fun updateTabSelection(selectedIndex: Int) {
        val count = tabContainer.childCount
        for (index in 0..<count) {
            val view = tabContainer.getChildAt(index)
            val imageView = view.findViewById<ImageView>(R.id.home_tab_type_image_view)
            val textView = view.findViewById<TextView>(R.id.home_tab_type_text_view)
            val tabType = getTabAt(index)
            // The icon is swapped only when the tab is found, but the text color is set for every
            // child.
            if (tabType != null && imageView != null) {
                if (selectedIndex == index) {
                    imageView.setImageResource(tabType.selectIcon)
                } else {
                    imageView.setImageResource(tabType.normalIcon)
                }
            }
            if (textView != null) {
                if (selectedIndex == index) {
                    // Selected and unselected text use two fixed colors.
                    textView.setTextColor(Color.parseColor("#007DFF"))
                } else {
                    textView.setTextColor(Color.parseColor("#ACB7C2"))
                }
            }
        }
    }

    public fun setRedTipVisible(tab: TabType, visible: Boolean) {
        try {
            tabs.forEachIndexed { index, element ->
                if (element === tab) {
                    val view = tabContainer.getChildAt(index)
                    // A view without a red tip throws here; the catch below swallows it and prints
                    // it only in debug builds.
                    val redTip = view.findViewById<View>(R.id.home_tab_type_red_tip_view)!!
                    if (visible) {
                        redTip.visibility = View.VISIBLE
                    } else {
                        // INVISIBLE keeps the tip's space, so the tab layout does not shift when
                        // the tip is hidden.
                        redTip.visibility = View.INVISIBLE
                    }
                    return
                }
            }
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }
    }
}
