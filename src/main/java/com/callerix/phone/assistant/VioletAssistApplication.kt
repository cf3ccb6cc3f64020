/*
 * Wires this app into KiiBaseApplication. It supplies the log tag, server address and debug flag,
 * and keeps itself as a static instance from attachBaseContext on. The lifecycle observer and the
 * ad, content and download pieces start only in onPrivacyAccepted.
 */
package com.callerix.phone.assistant

import adsdk.AdManagerHolder
import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.lifecycle.ProcessLifecycleOwner
import com.callerix.phone.assistant.module.lifecycle.ProcessLifecycleObserver
import com.callerix.phone.assistant.testmain.TestMainFragement
import com.callerix.phone.common.app.KiiBaseApplication
import com.changliu8.appstore.R
import download.DownloadManager2

/**
 * 应用入口
 */
class VioletAssistApplication : KiiBaseApplication() {

    override val loggerTag: String = "JB-CALENDAR"

    /**
     * The store's server, from the system property store.base.url (a run's or a test's) over the
     * resource default.
     */
    override val baseUrl: String
        get() = System.getProperty("store.base.url") ?: getString(R.string.store_base_url)

    override fun isDebugMode(): Boolean {
        // True when the installed build's manifest marks it debuggable; the flag is read on every
        // call.
        return applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Set in attachBaseContext, the Application's first callback, so getInstance works from
        // then on; before that the lateinit throws.
        instance = this
    }

    override fun onPrivacyAccepted() {
        // Foreground/background hooks of the whole process (boot installer, local notifications).
        ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleObserver())
        // The ad SDK, from the ads config kept by the last run.
        AdManagerHolder.init(this)
        // Baidu's ad SDK and its novel SDK, attached with this Application (the novel pages' content).
        TestMainFragement.initBdiduNovel(this)
        // The download tasks of the last run come back from the database, paused.
        DownloadManager2.restore()
    }

    override fun onPrivacyPending() {
    }

    override fun getAnalyticsParams(): Map<String, String>? = null

    companion object {
        private lateinit var instance: VioletAssistApplication

        fun getInstance(): VioletAssistApplication = instance
    }
}
