/*
 * Sets up the process for subclasses that supply debug mode, font mode, logger tag, analytics
 * parameters and base URL. attachBaseContext applies the WebView data directory suffix. onCreate
 * then creates the shared main handler and initialises DebugLog, analytics, the base URL and the
 * RxJava error handler. It starts server time sync and lazy modules through IoUtils, and finally
 * calls onPrivacyAccepted in the main process or onPrivacyPending in any other.
 */
package com.callerix.phone.common.app

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import logging.Logger
import app.compat.DaemonStopper
import app.compat.QueuedWorkHelper
import app.compat.WebViewDataSuffixSetter
import app.network.BaseUrlConfig
import device.DeviceInfo
import device.IoUtils
import io.reactivex.plugins.RxJavaPlugins
import debug.DebugLog
import time.sync.ServerTimeSync
import analytics.AnalyticsParams

abstract class KiiBaseApplication : Application() {

    abstract fun isDebugMode(): Boolean

    open fun isFontAutoMode(): Boolean {
        return false
    }

    /**
     * 在主进程中调用
     */
    abstract fun onPrivacyAccepted()

    /**
     * 在非主进程中调用
     */
    abstract fun onPrivacyPending()

    abstract fun getAnalyticsParams(): Map<String, String>?

    abstract val loggerTag: String

    /**
     * The store's server, handed to BaseUrlConfig at start.
     */
    abstract val baseUrl: String

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs in every process, before onCreate.
        applyWebViewDataSuffix(base)
    }

    private fun applyWebViewDataSuffix(base: Context?) {
        WebViewDataSuffixSetter.applyDataDirectorySuffix(base)
    }

    private fun initComponents() {
        // These values reach DebugLog under these keys; isFontAutoMode defaults to false.
        val params = Bundle().apply {
            putString("args_logger_tag", loggerTag)
            putBoolean("args_debug_mode", isDebugMode())
            putBoolean("args_font_auto_mode", isFontAutoMode())
        }
        DebugLog.init(this, params)
        AnalyticsParams.setParams(getAnalyticsParams())
        BaseUrlConfig.baseUrl = baseUrl
        setupRxErrorHandler()

        // Both steps share one IoUtils.execute block, so initLazyModules runs only after
        // fetchServerTime returns.
        IoUtils.execute {
            ServerTimeSync.fetchServerTime()
            initLazyModules()
        }
    }

    private fun initLazyModules() {
        DaemonStopper.stopFinalizerWatchdog()
        QueuedWorkHelper.installHandlerCallback()
    }

    private fun setupRxErrorHandler() {
        // With a handler installed, RxJava hands undeliverable errors here to be logged instead of
        // passing them to the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler { throwable ->
            onRxError(throwable)
        }
    }

    private fun onRxError(throwable: Throwable) {
        Logger.error("RxJava uncaught exception", throwable)
    }

    override fun onCreate() {
        super.onCreate()
        // Set first in onCreate, so getMainHandler returns null until then; the single companion
        // field is shared by the whole process.
        mainHandler = Handler(applicationContext.mainLooper)
        DebugLog.onApplicationCreate(this)
        initComponents()
        val isMainProcess = DeviceInfo.isMainProcess(this)
        if (isMainProcess) {
            onPrivacyAccepted()
        } else {
            onPrivacyPending()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        DebugLog.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        DebugLog.onTrimMemory(level)
    }

    companion object {
        private var mainHandler: Handler? = null

        fun getMainHandler(): Handler? {
            return mainHandler
        }
    }
}
