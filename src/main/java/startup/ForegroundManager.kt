/*
 * Refreshes the installed-app list on an IO thread, throttled by the elapsed-realtime mark that
 * update sets.
 */
package startup

import android.os.SystemClock
import app.applist.InstalledAppTracker
import device.IoUtils

/**
 * 回到前台时刷新已安装应用列表（5 分钟内最多一次）
 * The list and its upgrade marks are read again when the user comes back; update() marks the
 * time of each refresh.
 */
object ForegroundManager {

    private const val REFRESH_INTERVAL_MS = 5 * 60 * 1000L

    @Volatile
    private var lastUpdateTime = 0L

    fun onForeground() {
        // Zero means no mark yet, so the first call always refreshes. With a mark at 1,000,000 ms,
        // a call at 1,200,000 ms is 200,000 ms later, under 300,000, and is skipped.
        if (lastUpdateTime != 0L && SystemClock.elapsedRealtime() - lastUpdateTime < REFRESH_INTERVAL_MS) return
        IoUtils.execute { InstalledAppTracker.refreshIfLoggedIn() }
    }

    /**
     * onForeground never sets the mark itself; only this method does.
     */
    fun update() {
        lastUpdateTime = SystemClock.elapsedRealtime()
    }
}
