/*
 * Turns a LocalNotification into a platform Notification on the "chanliu_local_channel" channel,
 * and a tap on it sends a broadcast to NotificationReceiver. buildNotification sets the title and
 * text only when present and attaches the PendingIntent from createContentIntent. That intent
 * carries the notification id, a click id derived from source, and the whole LocalNotification
 * serialized to JSON.
 */
package notification.local

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import debug.DebugLog
import com.changliu8.appstore.R
import com.callerix.phone.assistant.module.notification.receiver.NotificationReceiver
import json.GsonHolder
import model.LocalNotificationList.LocalNotification

class NotificationFactory {

    fun buildNotification(localNotification: LocalNotification?, source: Int): Notification? {
        if (localNotification == null) return null
        val application = DebugLog.application
        // Stays null if anything in the builder chain throws, since every Throwable is swallowed
        // below, so callers must handle a null result.
        var notification: Notification? = null
        try {
            val title = localNotification.title
            val content = localNotification.content

            // setShowWhen(false) hides the timestamp, so the setWhen value is not displayed.
            val builder = NotificationCompat.Builder(application, "chanliu_local_channel")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setShowWhen(false)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.icon_notification_logo)
            if (!title.isNullOrEmpty()) {
                builder.setContentTitle(title)
            }
            if (!content.isNullOrEmpty()) {
                builder.setContentText(content)
            }
            builder.setContentIntent(createContentIntent(application, localNotification, source))
            notification = builder.build()
        } catch (ignored: Throwable) {

        }
        return notification
    }

    fun createContentIntent(
        context: Context,
        localNotification: LocalNotification,
        source: Int
    ): PendingIntent {
        val nId = localNotification.id
        val intent = Intent(context, NotificationReceiver::class.java)
        intent.action = "action_custom_notification_click"
        // The click id is also the PendingIntent request code. Source 20215 with id 5 gives 20220,
        // and source 20216 gives 20221. Any other source gives 0.
        val pendingId: Int = when (source) {
            20215 -> nId + 20215
            20216 -> nId + 20216
            else -> 0
        }
        intent.putExtra("notification_click_id", pendingId)
        intent.putExtra("notification_custom_id", nId)
        // The full object, including the id set by the caller, travels as one JSON string.
        intent.putExtra(
            "local_notification_extra_params",
            GsonHolder.gson.toJson(localNotification)
        )
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
        // request code, so the newest data wins. From Android 12 a PendingIntent must say whether
        // it is mutable.
        return PendingIntent.getBroadcast(
            context,
            pendingId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
