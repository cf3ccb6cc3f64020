/*
 * Answers the bridge's host-context queries by looking up the OneKit AppInfo and Device services
 * on each call, falling back to an empty string or 0 when a service is absent.
 */
package app.zenladex

import app.onekit.OneKitApp
import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend
import com.volcengine.onekit.service.AppInfo
import com.volcengine.onekit.service.Device

class AppContextDepend : IHostContextDepend {
    override fun getAppName(): String = OneKitApp.INSTANCE.get(AppInfo::class.java)?.getAppName() ?: ""
    override fun getDeviceId(): String = OneKitApp.INSTANCE.get(Device::class.java)?.getDeviceID() ?: ""
    override fun getVersionCode(): Long = OneKitApp.INSTANCE.get(AppInfo::class.java)?.getVersionCode() ?: 0L
    override fun getVersionName(): String = OneKitApp.INSTANCE.get(AppInfo::class.java)?.getVersionName() ?: ""
    /**
     * No settings are resolved, so any requested keys yield an empty list.
     */
    override fun getSettings(settingKeys: MutableList<Any>): List<Any> = emptyList()
}
