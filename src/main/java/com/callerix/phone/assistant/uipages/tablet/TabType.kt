/*
 * Lists the five bottom tabs, each with a label and the icon resources HomeTabLayout shows in its
 * normal and selected states.
 */
package com.callerix.phone.assistant.uipages.tablet

import com.changliu8.appstore.R

/**
 * The icon values are drawable resource ids passed to setImageResource.
 */
public enum class TabType(public val tabName: String, public val normalIcon: Int, public val selectIcon: Int) {
    TAB_TYPE_HOME("首页", R.mipmap.home_tab_icon_home_normal, R.mipmap.home_tab_icon_home_select),
    TAB_TYPE_APPS("软件", R.mipmap.home_tab_icon_apps_normal, R.mipmap.home_tab_icon_apps_select),
    TAB_TYPE_GAMES("游戏", R.mipmap.home_tab_icon_games_normal, R.mipmap.home_tab_icon_games_select),
    TAB_TYPE_SMALLVIDEO("抖音",  R.mipmap.home_tab_icon_novel_normal, R.mipmap.home_tab_icon_novel_select),
    TAB_TYPE_MINE("管理", R.mipmap.home_tab_icon_mine_normal, R.mipmap.home_tab_icon_mine_select);

}
