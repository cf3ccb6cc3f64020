package app.compat

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * On API < 26, captures the framework's QueuedWork.sPendingWorkFinishers
 * queue and replaces the ActivityThread main-handler Callback so that the
 * queue is cleared on certain lifecycle messages.
 */
object QueuedWorkHelper {
    /**
     * Set after the first attempt even if reflection failed, so the lookup is never retried.
     */
    @JvmField
    var initialized = false

    // Reference to the framework's own QueuedWork.sPendingWorkFinishers queue
    @JvmField
    var pendingFinishers: ConcurrentLinkedQueue<Runnable>? = null

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun installHandlerCallback() {
        // On API 26 and above the handler is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return

        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")

            // Get ActivityThread.currentActivityThread()
            val at = activityThreadClass
                .getDeclaredMethod("currentActivityThread")
                .invoke(null)

            // Get ActivityThread.mH (Handler) -> mCallback
            val mHField = activityThreadClass.getDeclaredField("mH")
                .apply { isAccessible = true }

            // A non-Handler value throws here, and the catch below absorbs it.
            val mHHandler = mHField.get(at) as Handler

            // The handler checks mCallback before its own handleMessage. Any callback already set
            // there is replaced, not chained.
            val mCallbackField = Handler::class.java.getDeclaredField("mCallback")
                .apply { isAccessible = true }

            // Replace the Handler's callback with our interceptor
            mCallbackField.set(mHHandler, QueuedWorkMessageCallback())

        } catch (th: Throwable) {
            // Silently ignore on devices where reflection is blocked
        }
    }

    @SuppressLint("PrivateApi")
    fun hookQueuedWork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return
        // Only the first call does the reflective lookup.
        if (initialized) return

        try {
            val queuedWorkClass = Class.forName("android.app.QueuedWork")
            val field = queuedWorkClass.getDeclaredField("sPendingWorkFinishers")
                .apply { isAccessible = true }

            // Capture the framework's own finishers queue so it can be cleared later
            @Suppress("UNCHECKED_CAST")
            pendingFinishers = field.get(null) as ConcurrentLinkedQueue<Runnable>?
        } catch (th: Throwable) {
            // Silently ignore on devices where reflection is blocked
        }
        // Marked done even if the lookup threw. pendingFinishers then stays null and flushing does
        // nothing.
        initialized = true
    }

    fun flushQueuedWork() {
        // Ensure the queue has been captured first
        hookQueuedWork()

        // Null on API 26 and above or when reflection failed, and clearing is then skipped.
        pendingFinishers?.clear()
    }
}
