/*
 * Reads one stored flag, which stays true until false is stored under its key.
 */
package settings

import prefs.SharedPrefsHelper

/**
 * 应用设置：安装未知来源引导是否开启（默认开启）
 */
object AppSettings {

    private const val KEY_SP_INSTALL_GUIDE_ENABLED = "sp_install_guide_enabled_key"

    fun isEnabled(): Boolean = SharedPrefsHelper.getBoolean(KEY_SP_INSTALL_GUIDE_ENABLED, true)
}
