/*
 * Wraps a HomeTabLayout. On construction it fills the layout with four default tabs and installs
 * an internal listener that passes select and deselect events to the outside listener, which
 * callers can set, replace or clear at any time.
 */
package app.home.tabs

import com.callerix.phone.assistant.uipages.tablet.HomeTabLayout
import com.callerix.phone.assistant.uipages.tablet.TabType

class HomeTabController(private val homeTabLayout: HomeTabLayout) {


    /**
     * onTabSelected has an empty default body, so implementers need only override onTabDeselected.
     */
    interface TabSelectListener {
        fun onTabSelected(tab: TabType?) {
        }

        fun onTabDeselected(tab: TabType?)
    }

    private var listener: TabSelectListener? = null

    init {
        homeTabLayout.apply {
            setHomeTabTypes(getDefaultTabTypes())

            // The forwarding object reads the listener field on each event, so a listener set
            // later still gets events. With none set, events are dropped.
            setOnSelectListener(object : TabSelectListener {
                override fun onTabSelected(tab: TabType?) {
                    listener?.onTabSelected(tab)
                }

                override fun onTabDeselected(tab: TabType?) {
                    listener?.onTabDeselected(tab)
                }

            })
        }

    }

    fun selectTab(tab: TabType) {
        homeTabLayout.setCurrentHomeTab(tab)
    }

    fun setTabSelectListener(listener: TabSelectListener?) {
        this.listener = listener
    }

    fun setRedTipVisible(tab: TabType, visible: Boolean) {
        homeTabLayout.setRedTipVisible(tab, visible)
    }

    fun getDefaultTabTypes(): List<TabType> {
        return listOf(
                TabType.TAB_TYPE_HOME,
                TabType.TAB_TYPE_APPS,
                TabType.TAB_TYPE_GAMES,
                TabType.TAB_TYPE_MINE)
    }
}
