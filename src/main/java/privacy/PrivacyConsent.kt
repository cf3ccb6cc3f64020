/*
 * Reads and sets one stored flag; it is false until grant is called, and nothing here clears it
 * again.
 */
package privacy

import prefs.SharedPrefsHelper

/**
 * 用户是否已同意隐私政策（保存在本地）；同意前不读取设备标识
 */
object PrivacyConsent {

    private const val KEY_SP_PRIVACY_GRANTED = "sp_privacy_granted_key"

    fun isGranted(): Boolean = SharedPrefsHelper.getBoolean(KEY_SP_PRIVACY_GRANTED, false)

    fun grant() {
        SharedPrefsHelper.putBoolean(KEY_SP_PRIVACY_GRANTED, true)
    }
}
