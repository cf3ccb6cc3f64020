/*
 * Fixed set of home-screen tabs, each pairing a display label with unselected and selected mipmap
 * icons; declaration order sets each tab's ordinal.
 */
package com.callerix.phone.assistant.uipages.tablet

import com.changliu8.appstore.R

/**
 * 首页Tab类型定义。
 */
enum class HomeTabTypes(val tabName: String, val normalIcon: Int, val selectIcon: Int) {

    /**
     * Labels are Chinese display strings held inline rather than as string resources.
     */
    TAB_TYPE_HOME(
        "首页",
        R.mipmap.home_tab_icon_home_normal,
        R.mipmap.home_tab_icon_home_select
    ),
    TAB_TYPE_APPS(
        "软件",
        R.mipmap.home_tab_icon_apps_normal,
        R.mipmap.home_tab_icon_apps_select
    ),
    TAB_TYPE_GAMES(
        "游戏",
        R.mipmap.home_tab_icon_games_normal,
        R.mipmap.home_tab_icon_games_select
    ),
    TAB_TYPE_NOVEL(
        "小说",
        R.mipmap.home_tab_icon_novel_normal,
        R.mipmap.home_tab_icon_novel_select
    ),
    TAB_TYPE_MINE(
        "管理",
        R.mipmap.home_tab_icon_mine_normal,
        R.mipmap.home_tab_icon_mine_select
    )
}
