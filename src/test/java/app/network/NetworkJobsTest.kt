/*
 * Robolectric tests against a local stub server that runs with a clock an hour ahead. A system
 * property points the Application at the server before the Application starts. The tests cover
 * config fetching and its fallbacks, paged store lists, error codes in callbacks, click reports
 * and the server-time estimate. Helpers turn the callback APIs into blocking calls by waiting for
 * a result.
 */
package app.network

import app.ad.AdManager
import app.config.ConfigManager
import app.config.ConfigRequester
import app.config.PopupManager
import app.config.TabManager
import app.model2.DetailedAppEntity
import app.model2.ThemedPageResponse
import app.report.ReportManager
import com.callerix.phone.common.app.KiiBaseApplication
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import debug.DebugLog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import store.data.StoreDataManager
import store.recommend.RecommendManager
import stubserver.StubServer
import testsupport.StoreServer
import testsupport.waitUntil
import time.sync.ServerTimeSync
import java.io.File
import kotlin.math.abs

/**
 * Process start, remote config, server time and the store APIs, against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkJobsTest {

    companion object {
        /**
         * One hour in milliseconds, the stub clock's lead over this machine.
         */
        private const val CLOCK_OFFSET = 3_600_000L

        // Set before the first Application of the class starts, so its onCreate points at the stub
        // and its server-time fetch reads the stub's clock, an hour ahead of this machine's.
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStub() {
            val server = StoreServer.use()
            server.setClockOffset(CLOCK_OFFSET)
            System.setProperty("store.base.url", server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun restore() {
            // Resetting lets later test classes see a normal stub clock and the default base URL.
            StoreServer.server.setClockOffset(0)
            System.clearProperty("store.base.url")
        }
    }

    /**
     * Waits for the callback; onError throws AssertionError instead of setting a result. context
     * carries the paging data of the previous page and is null for the first page.
     */
    private fun page(page: Int, context: List<Int>?, feature: String): ThemedPageResponse {
        var result: ThemedPageResponse? = null
        StoreDataManager.fetchPackageFeature(page, context, feature, object : StoreDataManager.ResultCallback<ThemedPageResponse> {
            override fun onSuccess(data: ThemedPageResponse) {
                result = data
            }

            override fun onError(message: String?) = throw AssertionError(message)
        })
        waitUntil { result != null }
        return result!!
    }

    /**
     * Returns the config request's success flag once the callback has run.
     */
    private fun requestConfig(): Boolean {
        var result: Boolean? = null
        ConfigRequester(object : ConfigRequester.ResultCallback {
            override fun onResult(success: Boolean) {
                result = success
            }
        }).requestConfig()
        waitUntil { result != null }
        return result!!
    }

    @Test
    fun configIsFetchedFromTheSettingsServerAndApplied() {
        // No StoreServer.use(): the Application's onCreate took the server from the setting.
        assertTrue(requestConfig())
        // and gave the logger its own tag
        assertEquals((RuntimeEnvironment.getApplication() as KiiBaseApplication).loggerTag, DebugLog.tag())
        // Tab names and show types come in the order of the stub config, and the asserts below
        // read values from the same config.
        assertEquals(listOf("精选", "分类", "排行", "必备"), TabManager.getAppTabs().map { it.tabName })
        assertEquals(listOf(0, 1, 3, 2), TabManager.getAppTabs().map { it.showType })
        assertTrue(AdManager.isSplashAdEnabled())
        assertEquals(3, ConfigManager.getUpgradeCheckInterval())
        assertEquals(2, PopupManager.getPopupData()?.showDelay)

        // A config whose app tabs lack the built-in ones, with no game tabs and no ads section.
        val data = JsonParser.parseString(File("stubs/server/store-data.json").readText()).asJsonObject
        val config = data.getAsJsonObject("config")
        config.remove("ads")
        val tabs = config.getAsJsonObject("tabdata")
        tabs.remove("games")
        val appTabs = tabs.getAsJsonArray("apps")
        // filter copies the matches first, so the array is not changed while it is iterated. With
        // show types 0, 1, 3 and 2, the tabs with 0 and 1 are removed, yet the next request still
        // yields four app tabs, which shows that the built-in tabs are restored.
        appTabs.filter { it.asJsonObject["show_type"].asInt < 2 }.forEach { appTabs.remove(it) }
        val file = File.createTempFile("store-data", ".json").apply { writeText(data.toString()); deleteOnExit() }
        // Port 0 lets the system pick a free port, and the temp file is deleted when the JVM
        // exits.
        val bare = StubServer.start(0, file.toPath())
        try {
            BaseUrlConfig.baseUrl = bare.baseUrl()
            assertTrue(requestConfig())
            assertEquals(listOf("精选", "分类", "排行", "必备"), TabManager.getAppTabs().map { it.tabName })
            // With no games section, two game tabs are still returned.
            assertEquals(listOf("精选", "分类"), TabManager.getGameTabs().map { it.tabName })
            // With no ads section, every ad switch reads false.
            assertFalse(AdManager.isSplashAdEnabled() || AdManager.isPopupEnabled() || AdManager.isEnabled())
        } finally {
            // stop runs even when an assertion fails.
            bare.stop()
        }
    }

    @Test
    fun storeListPagesOnWithContextData() {
        StoreServer.use()
        val first = page(1, null, "zhuangjibibei")
        assertTrue(first.isHasMoreData)
        // The second page is requested with the first page's contextData and is the last page.
        val second = page(2, first.contextData, "zhuangjibibei")
        assertFalse(second.isHasMoreData)
        val apps = (first.dataList!! + second.dataList!!).map { it.dataSingle!!.appPackageName }
        // Eight items on the first page and two on the second give ten distinct packages, so no
        // app repeats across pages.
        assertEquals(listOf(8, 2), listOf(first.dataList!!.size, second.dataList!!.size))
        assertEquals(10, apps.toSet().size)
    }

    @Test
    fun errorsReachTheCallbackAsApiExceptions() {
        StoreServer.use()
        val errors = mutableListOf<Pair<Int, String?>>()
        val callback = object : RecommendManager.RecommendCallback {
            override fun onSuccess(detail: DetailedAppEntity?) = throw AssertionError("no error")
            override fun onError(errorCode: Int, message: String?) {
                errors += errorCode to message
            }
        }
        // The server's code and desc.
        RecommendManager.requestRecommend("com.no.such.app", null, false, callback)
        waitUntil { errors.size == 1 }
        // The server's error code and description reach onError unchanged.
        assertEquals(1 to "no such app", errors[0])

        // No server at all: an UnknownException.
        BaseUrlConfig.baseUrl = "http://127.0.0.1:1"
        RecommendManager.requestRecommend("com.tencent.mm", null, false, callback)
        waitUntil { errors.size == 2 }
        assertEquals(9999, errors[1].first)
    }

    @Test
    fun clickReportReachesTheStubWithTheAppsIds() {
        val server = StoreServer.use()
        val app = page(1, null, "zhuangjibibei").dataList!![0].dataSingle!!
        // Counting before the call keeps reports from earlier tests out of the check.
        val before = server.reports("click").size
        StoreDataManager.reportCardEvent(listOf(app), ReportManager.getRecommendReportKey(), false, 200)
        waitUntil { server.reports("click").size > before }

        // The last report must carry the app's ids, the interface name and the click type 200
        // passed above.
        val sent: JsonObject = server.reports("click").last().app
        assertEquals(app.appPackageName, sent["appPackageName"].asString)
        assertEquals(app.appId, sent["appId"].asLong)
        assertEquals(app.apkId, sent["apkId"].asLong)
        assertEquals(app.appVersionCode, sent["appVersionCode"].asInt)
        assertEquals(app.recommendId, sent["recommendId"].asString)
        assertEquals(app.dataAnalysisId, sent["dataAnalysisId"].asString)
        assertEquals("recommend_list", sent["interfaceName"].asString)
        assertEquals(200, sent["clickType"].asInt)
    }

    @Test
    fun serverTimeEstimateFollowsTheStub() {
        StoreServer.use()
        // The object outlives a test: a fetch whose answer an earlier test never delivered leaves it
        // syncing, and any fetch holds the next one off for 5 s.
        for ((name, value) in listOf("syncing" to false, "lastRequestTime" to 0L)) {
            // Reflection resets the two private fields on the object instance itself.
            ServerTimeSync::class.java.getDeclaredField(name).apply { isAccessible = true }.set(ServerTimeSync, value)
        }
        // Passes once the estimate is within 2 s of the local clock plus the one-hour offset,
        // which shows the time was taken from the stub.
        waitUntil { abs(ServerTimeSync.getServerTime(null) - (System.currentTimeMillis() + CLOCK_OFFSET)) < 2000 }
    }
}
