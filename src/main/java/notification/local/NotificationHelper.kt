/*
 * Posts local notifications and manages their ids, channel and cancellation. showNotification
 * builds a Notification through NotificationFactory and passes it to postNotification. On Android
 * 8+ that method first makes sure the channel exists, then notifies under the LocalNotification's
 * id. showAllNotifications gives each item a fresh id from a counter persisted in
 * SharedPrefsHelper, so items in one list get distinct ids. Errors are swallowed throughout.
 */
package notification.local

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import debug.DebugLog
import logging.Logger
import model.LocalNotificationList
import model.LocalNotificationList.LocalNotification
import prefs.SharedPrefsHelper

object NotificationHelper {

    private const val TAG = "NotificationHelper"

    /**
     * 发送通知
     */
    fun showNotification(
        context: Context?,
        notification: LocalNotification?,
        source: Int
    ) {
        if (context == null || notification == null) return
        try {
            val nativeNotification = NotificationFactory()
                .buildNotification(notification, source)
            postNotification(context, nativeNotification, notification.id)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * 显示所有通知
     */
    fun showAllNotifications(context: Context?, list: LocalNotificationList?) {
        // The list == null check only lets Kotlin smart-cast list; isNullOrEmpty already returns
        // early for a null list.
        if (context == null || list?.items.isNullOrEmpty() || list == null) return
        val items = list.items ?: return
        for (item in items) {
            // Overwrites the item's own id, so the posted id is the counter value, and every item
            // is shown with source 20215.
            item.id = generateNotificationId()
            showNotification(context, item, 20215)
        }
    }

    /**
     * 取消通知
     */
    fun cancelNotification(clickId: Int) {
        // Cancels by notify id, and postNotification uses the LocalNotification's id as that id.
        val application = DebugLog.application ?: return
        try {
            val notificationManager = application.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager? ?: return
            notificationManager.cancel(clickId)
        } catch (ignored: Throwable) {
        }
    }

    @SuppressLint("WrongConstant")
    fun collapseStatusBar() {
        try {
            val context = DebugLog.context
            val service = context.getSystemService("statusbar")
            // collapsePanels is looked up by reflection on the status bar service. A missing
            // service or method ends in the catch, which prints only in debug builds.
            val method = service!!::class.java.getMethod("collapsePanels")
            method.isAccessible = true
            method.invoke(service)
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }
    }


    fun generateNotificationId(): Int {
        var nextId = SharedPrefsHelper.getInt("sp_assistant_local_notification_id_key", 0)
        nextId += 1
        // 20211028 is skipped, so a stored 20211027 yields 20211029.
        if (nextId == 20211028) nextId++
        // 防止MAX_INT
        if (nextId >= Integer.MAX_VALUE / 2) nextId = 0
        SharedPrefsHelper.putInt("sp_assistant_local_notification_id_key", nextId)
        Logger.d(TAG, "generateLocalNotificationId-->$nextId")
        return nextId
    }

    fun createChannel(
        notificationManager: NotificationManager?,
        chanelId: String?,
        chanelName: String?
    ) {
        if ((notificationManager != null) && !chanelId.isNullOrEmpty()
            && !chanelName.isNullOrEmpty()
            && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        ) {
            // An existing channel is left untouched, so changing the importance or light settings
            // below does not affect devices that already have it.
            if (notificationManager.getNotificationChannel(chanelId) == null) {
                val chan = NotificationChannel(
                    chanelId,
                    chanelName,
                    NotificationManager.IMPORTANCE_LOW
                )
                chan.enableLights(true)
                chan.lightColor = Color.RED
                chan.setShowBadge(true)
                notificationManager.createNotificationChannel(chan)
            }
        }
    }

    fun postNotification(
        context: Context?,
        notification: Notification?,
        notifyId: Int
    ) {
        if ((context == null) || (notification == null)) return
        try {
            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager? ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel name is used only if the channel does not exist yet; the channel id
                // comes from the built notification.
                createChannel(
                    notificationManager,
                    notification.channelId, "应用市场通知"
                )
            }
            notificationManager.notify(notifyId, notification)
        } catch (ignored: Throwable) {
        }
    }

}
