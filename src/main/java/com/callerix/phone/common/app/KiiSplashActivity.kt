/*
 * Splash activity base that detects first launch and app updates by comparing a stored version
 * key, built from version name and code, with the current one. onCreate checks both conditions
 * before saving the current key, so each hook sees the value from the previous run.
 */
package com.callerix.phone.common.app

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import debug.DebugLog
import device.DeviceInfo
import prefs.SharedPrefsHelper

abstract class KiiSplashActivity<T : ViewBinding> : KiiBaseActivity<T>() {

    companion object {
        private const val SP_FLAG_APP_VERSION_KEY = "sp_flag_app_version_key"
    }

    open fun onFirstLaunch() {
        //To inherit
    }

    open fun onVersionChanged() {
        //To inherit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When no key has been stored, isVersionChanged returns false, so a fresh install triggers
        // only onFirstLaunch.
        if (isFirstLaunch()) {
            onFirstLaunch()
        }

        if (isVersionChanged()) {
            onVersionChanged()
        }

        // Must run after both checks; saving first would make every launch look unchanged.
        saveAppVersionKey()
    }

    fun getAppVersionKey(): String {
        val context = DebugLog.context
        val versionName = DeviceInfo.getAppVersionName(context)
        val versionCode = DeviceInfo.getVersionCode(context)
        // For example, version name 2.1.0 and code 15 give "2.1.0-15".
        return "$versionName-$versionCode"
    }

    fun isFirstLaunch(): Boolean {
        val versionKey = SharedPrefsHelper.getString(SP_FLAG_APP_VERSION_KEY, null)
        // A stored empty string also counts as a first launch.
        return versionKey.isNullOrEmpty()
    }

    fun isVersionChanged(): Boolean {
        return SharedPrefsHelper.getString(SP_FLAG_APP_VERSION_KEY, null)?.let {
            it != getAppVersionKey()
        } ?: false
    }

    fun saveAppVersionKey() {
        val versionKey = getAppVersionKey()
        SharedPrefsHelper.putString(
            SP_FLAG_APP_VERSION_KEY,
            versionKey
        )
    }
}
