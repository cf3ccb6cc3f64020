/*
 * Saves the app and game tab lists from the tab section of the configuration and rebuilds them for
 * display. saveTabs stores the raw "apps" and "games" JSON arrays. getAppTabs and getGameTabs
 * parse them with Gson and make sure a featured tab (showType 0) and a category tab (showType 1)
 * are present. When nothing usable is stored, both getters return defaultTabs.
 */
package app.config

import json.GsonHolder
import app.popup.TabConfig
import prefs.SharedPrefsHelper
import com.google.gson.reflect.TypeToken
import device.JsonFields
import org.json.JSONObject

object TabManager {

    private const val KEY_SP_APP_TABS = "sp_apps_tab_data_key"
    private const val KEY_SP_GAME_TABS = "sp_game_tab_data_key"

    fun getAppTabs(): List<TabConfig> {
        val data: String = SharedPrefsHelper.getString(KEY_SP_APP_TABS, null) ?: return defaultTabs
        // Example: a stored list with showType 1 and 2 returns featuredTab followed by those two
        // entries, and a list with neither type gets featuredTab and then categoryTab in front.
        // Parse exceptions are not caught here.
        return if (data.isEmpty()) defaultTabs else {
            val list: List<TabConfig>? = GsonHolder.gson.fromJson(data, object : TypeToken<List<TabConfig>>() {}.type)
            when {
                list.isNullOrEmpty() -> defaultTabs
                else -> {
                    val result = ArrayList<TabConfig>()
                    if (!hasFeaturedTab(list)) result.add(featuredTab)
                    if (!hasCategoryTab(list)) result.add(categoryTab)
                    result.addAll(list)
                    result
                }
            }
        }
    }

    fun getGameTabs(): List<TabConfig> {
        val data: String = SharedPrefsHelper.getString(KEY_SP_GAME_TABS, null) ?: return defaultTabs
        return if (data.isEmpty()) defaultTabs else {
            val list: List<TabConfig>? = GsonHolder.gson.fromJson(data, object : TypeToken<List<TabConfig>>() {}.type)
            when {
                list.isNullOrEmpty() -> defaultTabs
                else -> {
                    val result = ArrayList<TabConfig>()
                    if (!hasFeaturedTab(list)) result.add(featuredTab)
                    if (!hasCategoryTab(list)) result.add(categoryTab)
                    result.addAll(list)
                    result
                }
            }
        }
    }

    fun hasCategoryTab(list: List<TabConfig>?) = list?.any { it.showType == 1 } ?: false

    fun hasFeaturedTab(list: List<TabConfig>?) = list?.any { it.showType == 0 } ?: false

    fun saveTabs(config: JSONObject?) {
        var tabsData = JsonFields.getJsonArray(config, "apps")?.toString()
        // When getJsonArray returns null the key is removed, so the getters fall back to
        // defaultTabs. An empty array is stored as "[]", parses to an empty list and also gives
        // defaultTabs.
        if (tabsData.isNullOrEmpty()) {
            SharedPrefsHelper.remove(KEY_SP_APP_TABS)
        } else {
            SharedPrefsHelper.putString(KEY_SP_APP_TABS, tabsData)
        }
        tabsData = JsonFields.getJsonArray(config, "games")?.toString()
        if (tabsData.isNullOrEmpty()) {
            SharedPrefsHelper.remove(KEY_SP_GAME_TABS)
        } else {
            SharedPrefsHelper.putString(KEY_SP_GAME_TABS, tabsData)
        }
    }

    /**
     * Each lazy value is a single instance, so the same featuredTab and categoryTab objects appear
     * in defaultTabs and in every list the getters build. Changing one changes them all.
     */
    val featuredTab by lazy {
        TabConfig().apply {
            tabName = "精选"
            showType = 0
        }
    }

    val categoryTab by lazy {
        TabConfig().apply {
            tabName = "分类"
            showType = 1
        }
    }

    val defaultTabs by lazy {
        listOf(featuredTab, categoryTab)
    }
}
