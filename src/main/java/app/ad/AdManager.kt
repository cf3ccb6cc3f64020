/*
 * Keeps the ads section of the remote config both in memory and in shared preferences, and answers
 * every ad switch, delay, platform and slot id from it. Until handleConfig runs, config() falls
 * back to the copy stored by an earlier run. A switch is on only for the integer 1, and slot ids
 * are picked from arrays by platform index.
 */
package app.ad

import adsdk.AdManagerHolder
import debug.DebugLog
import device.JsonFields
import org.json.JSONObject
import prefs.SharedPrefsHelper

/**
 * 广告配置：远程配置的 ads 节点经 ConfigManager 交给 handleConfig 并保存，下次启动的开屏也能读到。
 * 没有配置时所有广告都关闭。平台 0 为穿山甲（CSJ），1 为 GroMore；*_code_ids / ad_positions 按平台取下标。
 */
object AdManager {

    private const val KEY_SP_ADS_CONFIG = "sp_ads_config_key"

    /**
     * Volatile so a config set by handleConfig is seen at once by readers on any thread.
     */
    @Volatile
    private var config: JSONObject? = null

    fun handleConfig(adsConfig: JSONObject?) {
        // A missing section removes the stored one, so every ad turns off.
        config = adsConfig
        // config is replaced first, so the AdManagerHolder.init below already reads the new app id
        // through getAppId.
        if (adsConfig == null) {
            SharedPrefsHelper.remove(KEY_SP_ADS_CONFIG)
        } else {
            SharedPrefsHelper.putString(KEY_SP_ADS_CONFIG, adsConfig.toString())
        }
        // A first run has no kept config when the process starts: the SDKs start once this brings the app id.
        AdManagerHolder.init(DebugLog.context)
    }

    private fun config(): JSONObject? {
        // A config in memory wins. Otherwise the stored text is parsed and cached, so preferences
        // are read again only while that parse gives null.
        return config ?: JsonFields.parseObject(SharedPrefsHelper.getString(KEY_SP_ADS_CONFIG, null)).also { config = it }
    }

    /**
     * Only the integer 1 turns a switch on; 0, 2 or any other value leaves it off.
     */
    private fun isOn(key: String) = JsonFields.getInt(config(), key) == 1

    private fun idOf(key: String, platform: Int): String? {
        val ids = JsonFields.getJsonArray(config(), key) ?: return null
        // platform indexes the array: with ["s0","s1"], platform 1 gives "s1". A JSON null or an
        // index past the end gives null.
        return if (ids.isNull(platform)) null else ids.optString(platform)
    }

    /** 穿山甲的应用 id，AdManagerHolder 用它初始化 SDK */
    fun getAppId(): String? = JsonFields.getString(config(), "app_id")

    /** 开屏广告平台 */
    fun getPlatform(): Int = JsonFields.getInt(config(), "platform")

    fun isSplashAdEnabled(): Boolean = isOn("splash_enabled")

    /** 开屏广告位 */
    fun getCodeId(platform: Int): String? = idOf("splash_code_ids", platform)

    /** 插屏（全屏视频）广告平台，首页弹出与小说页共用 */
    fun getAdType(): Int = JsonFields.getInt(config(), "interaction_ad_type")

    /** 插屏广告位 */
    fun getInteractionCodeId(platform: Int): String? = idOf("interaction_code_ids", platform)

    fun isPopupEnabled(): Boolean = isOn("popup_enabled")

    fun getPopupDelaySeconds(): Int = JsonFields.getInt(config(), "popup_delay")

    fun isInteractionAdEnabled(): Boolean = isOn("interaction_enabled")

    fun getInteractionAdDelay(): Int = JsonFields.getInt(config(), "interaction_delay")

    fun isExitAdEnabled(): Boolean = isOn("exit_enabled")

    /** 模板渲染广告位（信息流、退出弹窗、详情页） */
    fun getAdPosition(platform: Int): String? = idOf("ad_positions", platform)

    /**
     * Gates getInfoFlowAdPosition, which uses info_flow_style as the index into ad_positions;
     * style 1 takes the second entry.
     */
    fun isEnabled(): Boolean = isOn("info_flow_enabled")

    /** 信息流广告的平台 */
    fun getInfoFlowAdStyle(): Int = JsonFields.getInt(config(), "info_flow_style")

    /** 信息流广告位：关闭时为 null */
    fun getInfoFlowAdPosition(): String? = if (isEnabled()) getAdPosition(getInfoFlowAdStyle()) else null

    /**
     * The same value as getInfoFlowAdPosition, read fresh on every access.
     */
    val position: String?
        get() = getInfoFlowAdPosition()
}
