/*
 * Reacts to lifecycle events of the owner it is registered with. Creation starts BootInstaller
 * with the DebugLog tag. Resume and pause toggle the public resumed flag and notify
 * ForegroundManager and InstallPermissionGuide. The other events only log. A pause calls
 * ContactNotifier.handlePause unless setRefreshEnabled(false) was called since the last resume.
 */
package com.callerix.phone.assistant.module.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import contact.ContactNotifier
import debug.DebugLog
import logging.Logger
import app.util.InstallPermissionGuide
import startup.BootInstaller
import startup.ForegroundManager

class ProcessLifecycleObserver : LifecycleObserver {
    private val tag = "ProcessLifecycle"

    /**
     * Other code can read this, but only this class writes it: true from a resume until the next
     * pause.
     */
    var resumed = false
        private set
    private var refreshEnabled: Boolean = true

    // Decides whether the next pause calls ContactNotifier; reset to true on every resume
    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Logger.d(tag, "Lifecycle.Event.ON_CREATE")
        val logTag = DebugLog.tag()
        BootInstaller.start(logTag)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Logger.d(tag, "Lifecycle.Event.ON_START")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resumed = true
        ForegroundManager.onForeground()
        InstallPermissionGuide.release()
        refreshEnabled = true
        Logger.d(tag, "Lifecycle.Event.ON_RESUME")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // onResume resets the flag to true, so a setRefreshEnabled(false) made before a resume is
        // lost. It only takes effect if called while resumed.
        if (refreshEnabled) {
            ContactNotifier.handlePause()
        }

        resumed = false
        InstallPermissionGuide.cancelPending()
        Logger.d(tag, "Lifecycle.Event.ON_PAUSE")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Logger.d(tag, "Lifecycle.Event.ON_STOP")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Logger.d(tag, "Lifecycle.Event.ON_DESTROY")
    }
}
