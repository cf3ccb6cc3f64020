package app.compat

import android.os.Handler
import android.os.Message

/**
 * A Handler.Callback installed on the ActivityThread main handler that
 * clears the captured pending-work finishers when one of the listed
 * messages arrives.
 *
 * It always returns false so that the original handler still processes the
 * message afterwards.
 */
class QueuedWorkMessageCallback : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        // Any other message code leaves the captured queue alone.
        when (msg.what) {
            // ActivityThread internal message codes
            115, 116, 137,
            101, 102, 103, 104 -> {
                // Clears the queued finishers without running them. It captures the queue first if
                // that has not happened yet.
                QueuedWorkHelper.flushQueuedWork()
            }
        }
        return false // always pass through to the original handler
    }
}
