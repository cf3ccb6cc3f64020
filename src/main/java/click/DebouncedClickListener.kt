/*
 * Drops a click that comes within 500ms of the last click that was handled, counting per listener
 * instance.
 */
package click

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击：同一监听器 500ms 内的连续点击只响应第一次
 */
abstract class DebouncedClickListener : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        // 0 means no click has been handled yet. With clicks at 1000, 1300 and 1600ms, the 1300
        // click is dropped and the 1600 click runs, because only handled clicks move
        // lastClickTime.
        if (lastClickTime != 0L && now - lastClickTime < INTERVAL_MILLIS) return
        lastClickTime = now
        onDebouncedClick(v)
    }

    open fun onDebouncedClick(v: View?) {
    }

    companion object {
        private const val INTERVAL_MILLIS = 500L
    }
}
