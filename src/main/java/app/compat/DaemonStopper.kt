package app.compat

import android.annotation.SuppressLint
import android.os.Build
import debug.DebugLog
import device.DeviceInfo

object DaemonStopper {

    /**
     * Stops the FinalizerWatchdog daemon.
     *
     * Only runs on the main process, only on pre-Nougat devices.
     * Tries two approaches:
     *   1. Set the 'thread' field to null
     *   2. If that fails, call 'stop()' on the daemon
     */
    @SuppressLint("DiscouragedPrivateApi")
    fun stopFinalizerWatchdog() {
        // Returns without doing anything on every non-main process and on API 24 and above.
        if (!DeviceInfo.isMainProcess(DebugLog.context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return

        try {
            val c = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
            val daemonInstance = c.getDeclaredField("INSTANCE")
                .apply { isAccessible = true }
                .get(null)

            try {
                // The thread field and stop method are looked up on the superclass, not on the
                // watchdog class itself.
                val threadField = c.superclass
                    ?.getDeclaredField("thread")
                    ?.apply { isAccessible = true }

                // stop() is tried only if this throws. A null superclass throws nothing, so
                // neither step runs.
                threadField?.set(daemonInstance, null)
            } catch (_: Throwable) {
                try {
                    val stopMethod = c.superclass
                        ?.getDeclaredMethod("stop")
                        ?.apply { isAccessible = true }

                    stopMethod?.invoke(daemonInstance)
                } catch (t: Throwable) {
                    // Failures are printed in debug builds only and are otherwise ignored.
                    if (DebugLog.isDebug()) {
                        t.printStackTrace()
                    }
                }
            }
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) {
                t.printStackTrace()
            }
        }
    }
}
