/*
 * Contract between a tab host and its scrolling child lists; it keeps no state of its own.
 */
package search

/**
 * 列表页滚动时通知所在页卡显示或隐藏顶部搜索框；页卡返回当前展示的子页位置
 */
interface SearchViewStateListener {
    fun showContentSearchView()

    fun hideContentSearchView()

    fun getCurrentFragPosition(): Int
}
