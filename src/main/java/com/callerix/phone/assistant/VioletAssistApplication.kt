package com.callerix.phone.assistant

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.lifecycle.ProcessLifecycleOwner
import app.network.BaseUrlConfig
import com.callerix.phone.assistant.module.lifecycle.ProcessLifecycleObserver
import com.callerix.phone.common.app.KiiBaseApplication

/**
 * 应用入口
 */
class VioletAssistApplication : KiiBaseApplication() {

    override val loggerTag: String = "JB-CALENDAR"

    override val baseUrl: String = BaseUrlConfig.DEFAULT_BASE_URL

    override fun isDebugMode(): Boolean {
        return applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        instance = this
    }

    override fun onPrivacyAccepted() {
        // Foreground/background hooks of the whole process (boot installer, local notifications).
        ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleObserver())
    }

    override fun onPrivacyPending() {
    }

    override fun getAnalyticsParams(): Map<String, String>? = null

    companion object {
        private lateinit var instance: VioletAssistApplication

        fun getInstance(): VioletAssistApplication = instance
    }
}
