/*
 * Handles notification broadcasts by their intent action. Resident clicks open a TabPageActivity
 * tab chosen by an int click id. Custom clicks parse a JSON payload into a LocalNotification and
 * open a native tab, a web page or a deep link. A third action calls
 * ContactNotifier.handleBackground. Both click paths collapse the status bar first. A null context
 * or an empty action drops the broadcast, and an unknown action does nothing.
 */
package com.callerix.phone.assistant.module.notification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.reflect.TypeToken
import com.callerix.phone.assistant.module.webview.WebViewActivity
import com.callerix.phone.assistant.uipages.TabPageActivity
import contact.ContactNotifier
import json.GsonHolder
import model.LocalNotificationList
import notification.local.NotificationHelper
import device.ActivityNavigator

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        val action = intent?.action
        if (action.isNullOrEmpty()) return

        when (action) {
            "action_resident_notification_click" -> handleResidentNotificationClick(
                context,
                intent
            )
            "action_custom_notification_click" -> handleCustomNotification(
                context,
                intent
            )
            "action_contact_notification_when_background" -> ContactNotifier.handleBackground()
        }
    }

    private fun handleResidentNotificationClick(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return
        NotificationHelper.collapseStatusBar()

        // Ids 20211 to 20214 open tabs 2 to 5. The default 20210, or any other value, falls to tab
        // 1, so an intent without the extra opens tab 1.
        val clickId =
            intent.getIntExtra("notification_click_id", 20210)
        when (clickId) {
            20211 -> {
                TabPageActivity.startActivity(context, 2)
            }
            20212 -> {
                TabPageActivity.startActivity(context, 3)
            }
            20213 -> {
                TabPageActivity.startActivity(context, 4)
            }
            20214 -> {
                TabPageActivity.startActivity(context, 5)
            }
            else -> {
                TabPageActivity.startActivity(context, 1)
            }
        }
    }

    private fun handleCustomNotification(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return
        NotificationHelper.collapseStatusBar()

        val params = intent.getStringExtra("local_notification_extra_params")
        val param = parseParams(params)
        val type = param?.type
        val url = param?.url
        val pageParam = param?.pageParam
        // A payload that fails to parse gives a null param, so type is null and dispatch opens
        // nothing beyond the collapse already done. The id falls back to 1.
        val id = param?.id ?: 1
        dispatchNotificationType(context, id, type, url, pageParam, intent)
    }

    private fun dispatchNotificationType(
        context: Context?,
        id: Int,
        type: String?,
        url: String?,
        param: String?,
        intent: Intent
    ) {
        // Each known type cancels the notification by id before opening its target. Any other
        // type, including null, leaves the notification in place and opens nothing.
        when (type) {
            "native" -> {
                NotificationHelper.cancelNotification(id)
                openNativePage(context, id, param, intent)
            }
            "web" -> {
                NotificationHelper.cancelNotification(id)
                WebViewActivity.launch(context, url)
            }
            "deeplink" -> {
                NotificationHelper.cancelNotification(id)
                ActivityNavigator.openDeepLink(context, url)
            }
        }
    }

    private fun openNativePage(
        context: Context?,
        customId: Int,
        param: String?,
        intent: Intent
    ) {
        val defId = 20210
        val clickId = intent.getIntExtra("notification_click_id", defId)
        // Native click ids are shifted by the notification id when it is positive
        val singleClickId = if (customId > 0) customId + 20215 else 20215

        val multiClickId = if (customId > 0) customId + 20216 else 20216

        when (clickId) {
            singleClickId -> {
                val tab = 6
                TabPageActivity.startActivity(context, tab, param)
            }
            multiClickId -> {
                val tab = 7
                TabPageActivity.startActivity(context, tab)
            }
            else -> {
                val tab = 1
                TabPageActivity.startActivity(context, tab)
            }
        }
    }

    private fun parseParams(json: String?): LocalNotificationList.LocalNotification? {
        // Any exception from Gson, such as malformed JSON, is swallowed and yields null. A null
        // json string also yields null from Gson.
        return try {
            val gson = GsonHolder.gson
            val token = ParamsTypeToken().type
            gson.fromJson(json, token)
        } catch (ignore: Throwable) {
            null
        }
    }

    private class ParamsTypeToken : TypeToken<LocalNotificationList.LocalNotification>()
}
