/*
 * Spreads a fetched configuration object across the app. applyConfig splits it into ads, upgrade,
 * tab, extras and index-popup sections and passes each section to its own apply method. Upgrade
 * and extras values are saved through SharedPrefsHelper. The other sections go to AdManager,
 * TabManager and PopupManager. The saved values are read back later through the property accessors
 * and getUpgradeCheckInterval.
 */
package app.config

import app.ad.AdManager
import prefs.SharedPrefsHelper
import contact.ContactNotifier
import device.JsonFields
import org.json.JSONObject

object ConfigManager {

    private const val KEY_SP_LOCAL_PUSH_INTERVAL = "sp_local_push_interval_key"
    private const val KEY_SP_UPGRADE_CHECK_INTERVAL = "upgrade_check_interval_key"
    private const val KEY_SP_DELETE_APK_AFTER_INSTALL = "assist_config_del_apk_installed_key"
    private const val KEY_SP_TIPS_IN_NOT_WIFI = "assist_config_tips_in_not_wifi_key"

    fun applyConfig(config: JSONObject?) {
        // A null config changes nothing, and no stored section is cleared.
        if (config == null) return
        // The sections run in this order. The ads and tabs steps have no runCatching here, so an
        // exception from either one skips every section after it.
        JsonFields.getJsonObject(config, "ads").let(::applyAdsConfig)
        JsonFields.getJsonObject(config, "upgrade").let(::applyUpgradeConfig)
        JsonFields.getJsonObject(config, "tabdata").let(::applyTabsConfig)
        JsonFields.getJsonObject(config, "extras").let(::applyExtrasConfig)
        JsonFields.getJsonObject(config, "index_popup").let(::applyIndexPopupConfig)
    }

    fun applyAdsConfig(adsConfig: JSONObject?) {
        AdManager.handleConfig(adsConfig)
    }

    fun applyUpgradeConfig(upgradeConfig: JSONObject?) {
        runCatching {
            // A null upgrade section leaves the previously stored interval untouched.
            upgradeConfig?.let {
                val interval = JsonFields.getInt(it, "hidden_upgrade_days", 0)
                SharedPrefsHelper.putInt(KEY_SP_UPGRADE_CHECK_INTERVAL, interval)
            }
        }
    }

    fun applyTabsConfig(tabData: JSONObject?) {
        TabManager.saveTabs(tabData)
    }

    fun applyExtrasConfig(extras: JSONObject?) {
        runCatching {
            extras?.let {
                // Falls back to 10800, the same default the localPushInterval getter uses, and
                // writes through that property's setter.
                val interval = JsonFields.getInt(it, "local_push_interval", 10800)
                localPushInterval = interval
                ContactNotifier.saveNotifications(JsonFields.getJsonObject(it, "local_notifications"))
            }
        }
    }

    fun applyIndexPopupConfig(extras: JSONObject?) {
        PopupManager.saveData(extras)
    }

    var localPushInterval: Int
        get() = SharedPrefsHelper.getInt(KEY_SP_LOCAL_PUSH_INTERVAL, 10800)
        set(value) = SharedPrefsHelper.putInt(KEY_SP_LOCAL_PUSH_INTERVAL, value)

    fun getUpgradeCheckInterval(): Int {
        return SharedPrefsHelper.getInt(KEY_SP_UPGRADE_CHECK_INTERVAL, 0)
    }

    var isDeleteApkAfterInstall: Boolean
        get() = SharedPrefsHelper.getBoolean(KEY_SP_DELETE_APK_AFTER_INSTALL, true)
        set(value) = SharedPrefsHelper.putBoolean(KEY_SP_DELETE_APK_AFTER_INSTALL, value)

    var isTipsInNotWifi: Boolean
        get() = SharedPrefsHelper.getBoolean(KEY_SP_TIPS_IN_NOT_WIFI, true)
        set(value) = SharedPrefsHelper.putBoolean(KEY_SP_TIPS_IN_NOT_WIFI, value)
}
