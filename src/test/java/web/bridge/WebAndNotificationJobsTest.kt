/*
 * Tests the web page's JS bridge, local notifications and the notifications scheduled when the app
 * goes to the background. openPage builds the web view activity from its launch intent and returns
 * a function that calls a bridge method and reads the JSON answer the page receives.
 * SystemContacts stands in for the system's contacts provider, backed by an in-memory SQLite
 * database, so the bridge's contact methods have a store to write to and query.
 */
package web.bridge

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.config.ConfigRequester
import com.bytedance.sdk.bytebridge.web.ByteBridge
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import com.callerix.phone.assistant.module.notification.receiver.NotificationReceiver
import com.callerix.phone.assistant.module.webview.WebViewActivity
import com.callerix.phone.assistant.uipages.TabPageActivity
import json.GsonHolder
import model.LocalNotificationList
import notification.local.NotificationHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.StoreServer
import testsupport.waitUntil
import java.time.Duration

/**
 * The web page's JS bridge methods, local notifications and their taps, and the notifications shown
 * after the app goes to the background.
 */
@RunWith(RobolectricTestRunner::class)
class WebAndNotificationJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Getters that are read afresh each time, so the notification lists always reflect the current
     * state.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val notificationManager get() = app.getSystemService(NotificationManager::class.java)
    private val shown get() = shadowOf(notificationManager).allNotifications
    private val shownTitles get() = shown.map { it.extras.getString(Notification.EXTRA_TITLE) }

    /** Opens the web page as its callers do and returns a call from the page through its bridge. */
    private fun openPage(url: String): (String, String) -> JSONObject {
        WebViewActivity.launch(app, url)
        // Builds the activity from the intent that launch() queued, so it receives the URL exactly
        // as real callers pass it.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = shadowOf(activity.binding.webviewWebview)
        val bridge = webView.getJavascriptInterface(ByteBridge.JS_NAME) as ByteBridge
        return { name, params ->
            bridge.call(name, params, "7")
            looper.idle()
            // The answer is evaluated as a call carrying the id and the JSON, such as
            // f("7",{"code":1}); cutting everything up to ("7", and dropping the final ) leaves
            // {"code":1}.
            JSONObject(webView.lastEvaluatedJavascript.substringAfter("(\"7\",").removeSuffix(")"))
        }
    }

    @Test
    fun pageCallsTheAppsBridgeMethods() {
        val server = StoreServer.use()
        // Registers the provider under the real contacts authority, so the bridge's insert and
        // query reach SQLite in memory.
        Robolectric.setupContentProvider(SystemContacts::class.java, ContactsContract.AUTHORITY)
        val call = openPage(server.baseUrl() + "/privacy.html")

        val info = call("x.getAppInfo", "{}")
        assertEquals(1, info.getInt("code"))
        val pkg = app.packageManager.getPackageInfo(app.packageName, 0)
        assertEquals(app.packageName, info.getJSONObject("data").getString("packageName"))
        assertEquals(pkg.versionName, info.getJSONObject("data").getString("versionName"))

        assertEquals(1, call("x.dial", "{\"phone\":\"10086\"}").getInt("code"))
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:10086", dial.dataString)

        assertEquals(1, call("x.insertContact", "{\"name\":\"张三\",\"phone\":\"13800138000\"}").getInt("code"))
        // A query with part of the name finds the one contact inserted just before, together with
        // its number.
        val found = call("x.queryContacts", "{\"name\":\"张\"}").getJSONObject("data").getJSONArray("contacts")
        assertEquals(1, found.length())
        assertEquals("13800138000", found.getJSONObject(0).getString("phone"))

        // Protected methods answer only pages of the store's own server; public ones answer any page.
        val foreign = openPage("https://www.other.example/")
        // A page from another host gets -1 from a protected method, while dial still answers 1.
        assertEquals(-1, foreign("x.getAppInfo", "{}").getInt("code"))
        assertEquals(1, foreign("x.dial", "{\"phone\":\"10086\"}").getInt("code"))
    }

    @Test
    fun notificationsShowAndATapOpensTheAppsDetail() {
        StoreServer.use()
        val list = GsonHolder.gson.fromJson("""{"items": [
            {"title": "微信有新版本", "type": "native", "pageParam": "com.tencent.mm"},
            {"title": "新用户福利", "type": "web", "url": "https://www.other.example/"}]}""", LocalNotificationList::class.java)
        NotificationHelper.showAllNotifications(app, list)
        // Both items are shown, in the order of the list.
        assertEquals(listOf("微信有新版本", "新用户福利"), shownTitles)

        val native = shown.first { it.extras.getString(Notification.EXTRA_TITLE) == "微信有新版本" }
        // Targets from 31 refuse a PendingIntent that doesn't say whether it is mutable.
        assertTrue(shadowOf(native.contentIntent).isImmutable)
        // Tapping the notification removes it; the web notification stays shown.
        native.contentIntent.send()
        looper.idle()
        assertEquals(listOf("新用户福利"), shownTitles)
        val main = shadowOf(app).nextStartedActivity
        assertEquals(TabPageActivity::class.java.name, main.component?.className)
        // The tap opens the main screen first; setting it up is what starts the detail page with
        // the package from pageParam.
        Robolectric.buildActivity(TabPageActivity::class.java, main).setup()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(AppDetailActivity::class.java.name, detail.component?.className)
        assertEquals("com.tencent.mm", detail.getStringExtra("package_name"))
    }

    @Test
    fun goingToTheBackgroundSchedulesTheConfiguredNotifications() {
        StoreServer.use()
        var configured = false
        // Fetches the configuration from the stub server; the notifications scheduled for the
        // background come from it.
        ConfigRequester.requestConfig(object : ConfigRequester.ResultCallback {
            override fun onResult(success: Boolean) { configured = success }
        })
        waitUntil { configured }
        // The manifest's provider starts androidx's process owner; Robolectric starts no provider itself.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val screen = Robolectric.buildActivity(TabPageActivity::class.java).setup()

        // In front, the broadcast shows nothing.
        app.sendBroadcast(Intent(app, NotificationReceiver::class.java).setAction("action_contact_notification_when_background"))
        looper.idle()
        assertEquals(0, shown.size)

        val before = System.currentTimeMillis()
        screen.pause().stop()
        // androidx's process owner reports the app as stopped only after a short delay, so a
        // second of looper time lets that event through.
        looper.idleFor(Duration.ofSeconds(1))
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // The alarm is set 10 800 000 ms, that is 3 hours, after the app went to the background,
        // with 5 s of slack for the time the test takes.
        assertTrue(alarm.triggerAtTime - before in 10800_000L..10800_000L + 5_000)
        assertEquals("action_contact_notification_when_background", shadowOf(alarm.operation).savedIntent.action)

        // Firing the alarm's PendingIntent delivers the broadcast now that no activity is in
        // front.
        alarm.operation!!.send()
        looper.idle()
        assertEquals(listOf("微信有新版本", "新用户福利", "王者荣耀"), shownTitles)
    }

    /** The system's contacts provider, as far as the bridge's contact methods use it: names and phones. */
    class SystemContacts : ContentProvider() {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database; it is made on first use and
         * lost with the provider.
         */
        private val db by lazy {
            SQLiteDatabase.create(null).apply {
                execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT, account_name TEXT)")
                execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)")
            }
        }
        /**
         * Joins each phone row to the name row of the same raw contact and exposes them as
         * DISPLAY_NAME and NUMBER; a phone without a name row is left out.
         */
        private val phones = "(SELECT n.data1 AS ${Phone.DISPLAY_NAME}, p.data1 AS ${Phone.NUMBER} FROM data p JOIN data n" +
            " ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = '${StructuredName.CONTENT_ITEM_TYPE}'" +
            " WHERE p.mimetype = '${Phone.CONTENT_ITEM_TYPE}')"

        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            ContentUris.withAppendedId(uri, db.insert(if (uri == ContactsContract.RawContacts.CONTENT_URI) "raw_contacts" else "data", null, values))
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            db.query(phones, projection, selection, args, null, null, order)
        override fun getType(uri: Uri): String? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }
}
