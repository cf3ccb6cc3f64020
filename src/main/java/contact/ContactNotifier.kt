/*
 * Schedules and delivers background reminders from a notification list kept in shared preferences.
 * saveNotifications stores the list as a JSON string. handlePause sets a single RTC alarm aimed at
 * a NotificationReceiver broadcast. handleBackground reads the stored list back and passes it to
 * NotificationHelper unless the process is in the foreground.
 */
package contact

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.config.ConfigManager
import com.callerix.phone.assistant.module.notification.receiver.NotificationReceiver
import debug.DebugLog
import json.GsonHolder
import model.LocalNotificationList
import notification.local.NotificationHelper
import org.json.JSONObject
import prefs.SharedPrefsHelper

/**
 * 应用退到后台后，间隔 local_push_interval 秒发送本地通知
 * handlePause arms one alarm (a later pause moves it); when it fires, handleBackground shows the
 * configured notifications if the app is still in the background.
 */
object ContactNotifier {

    private const val KEY_SP_LOCAL_NOTIFICATIONS = "sp_local_notifications_key"
    /**
     * Fixed, so each handlePause builds a PendingIntent matching the previous one, and
     * FLAG_UPDATE_CURRENT reuses it.
     */
    private const val REQUEST_CODE = 20210

    /**
     * Keeps the config's extras.local_notifications ({"items": [...]}); null clears it.
     */
    fun saveNotifications(notifications: JSONObject?) {
        SharedPrefsHelper.putString(KEY_SP_LOCAL_NOTIFICATIONS, notifications?.toString())
    }

    fun handlePause() {
        val context = DebugLog.context
        // Without an alarm service, scheduling is skipped with no error.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager? ?: return
        // The interval is in seconds; for example, 600 sets the alarm 600,000 ms from now. An RTC
        // alarm does not wake a sleeping device, so delivery can come later.
        val triggerAt = System.currentTimeMillis() + ConfigManager.localPushInterval * 1000L
        alarmManager.set(AlarmManager.RTC, triggerAt, createIntent(context))
    }

    fun handleBackground() {
        // The process counts as foreground while any activity is at least STARTED, so
        // notifications show only when none is.
        val inForeground = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        if (inForeground) return
        NotificationHelper.showAllNotifications(DebugLog.context, loadNotifications())
    }

    private fun loadNotifications(): LocalNotificationList? {
        val json = SharedPrefsHelper.getString(KEY_SP_LOCAL_NOTIFICATIONS) ?: return null
        // A stored string Gson cannot parse yields null instead of throwing.
        return runCatching { GsonHolder.gson.fromJson(json, LocalNotificationList::class.java) }.getOrNull()
    }

    private fun createIntent(context: Context): PendingIntent {
        val intent = Intent(context, NotificationReceiver::class.java)
        intent.action = "action_contact_notification_when_background"
        // Marked immutable, so the broadcast is delivered with this intent as built here.
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
