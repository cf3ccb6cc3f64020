/*
 * Drives screens through a user's path against the server that StoreServer.use() returns, and
 * checks both the views and the reports the server records. started runs a caller's launch code,
 * checks that the recorded intent names the expected class, and builds the activity from that same
 * intent. Loads complete off the main thread, so assertions poll with waitUntil, while looper
 * idling runs the work the screens post. setUp finishes leftover activities and removes the detail
 * package's download, and tearDown removes that download again along with the package's tracked
 * install, because these singletons live for the whole JVM.
 */
package com.callerix.phone.assistant.module

import adapter.SearchResultAdapter
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.applist.InstalledAppTracker
import app.stack.ActivityStack
import com.callerix.phone.assistant.module.bootrecv.AppBootInstallReceiver
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import com.callerix.phone.assistant.module.detail.image.ImageFragment
import com.callerix.phone.assistant.module.detail.image.ImagePreviewActivity
import com.callerix.phone.assistant.module.onepage.OnePageShowActivity
import com.callerix.phone.assistant.module.search.SearchResultActivity
import com.callerix.phone.assistant.module.webview.WebViewActivity
import com.callerix.phone.assistant.uipages.fragment.adapter.RecommendFragAdapter
import com.changliu8.appstore.R
import download.DownloadManager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import search.history.SearchHistoryRepository
import stubserver.StubServer
import testsupport.StoreServer
import testsupport.waitUntil
import java.time.Duration

/**
 * App detail, screenshot preview, one-page list, search and web page, against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StoreServer.use()
        // The activity stack and the download manager outlive a single test, so screens and the
        // detail task left by an earlier test are cleared before this one starts.
        ActivityStack.finishAllActivities()
        DownloadManager2.remove(DETAIL_PACKAGE)
    }

    @After
    fun tearDown() {
        DownloadManager2.remove(DETAIL_PACKAGE)
        // The install that the detail test simulates is also dropped from the tracker, so it
        // cannot carry into the next test.
        InstalledAppTracker.removePackage(DETAIL_PACKAGE)
    }

    /** Runs [start] (a caller's launch), then brings up the activity it asked for with its intent. */
    private fun <T : Activity> started(cls: Class<T>, start: () -> Unit): T {
        start()
        val intent: Intent = shadowOf(app).nextStartedActivity
        // Fails early if the launch code opened some screen other than cls.
        assertEquals(cls.name, intent.component?.className)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun RecyclerView.row(position: Int): View {
        // The list is measured at exactly 1080 px wide and at most 4000 px tall, then laid out, so
        // its holders are bound now; a row that falls beyond what fits has no holder, and the !!
        // throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads the single app of each item, so an item without dataSingle makes the !! throw.
     */
    private fun RecommendFragAdapter.packages() = (0 until itemCount).map { getItem(it)!!.dataSingle!!.appPackageName }

    @Test
    fun appDetailShowsTheAppItsRowsAndButtonsThatFollowTheDownloadAndTheInstall() {
        val detail = started(AppDetailActivity::class.java) { AppDetailActivity.startActivity(app, DETAIL_PACKAGE, "recommend") }
        val b = detail.binding
        // The detail loads asynchronously, so the test waits until the name is filled before it
        // reads any other field.
        waitUntil { b.appNameText.text.toString() == "百度网盘" }
        assertEquals("27.3KB", b.downloadSizeText.text.toString())
        // The recommended row holds the rest of the app's category; its 更多 lists that around the app.
        val rows = b.recyclerView.adapter as RecommendFragAdapter
        // Item 0 is a row that holds a list of apps, and here that list has exactly one package.
        assertEquals(listOf("cn.wps.moffice_eng"), rows.getItem(0)!!.dataList!!.map { it.appPackageName })
        // Taps the more view inside the first recommended row and takes the list screen that the
        // tap starts.
        val more = started(OnePageShowActivity::class.java) { b.recyclerView.row(0).findViewById<View>(R.id.view_series_app_more_view)!!.performClick() }
        val moreRows = more.binding.recyclerView.adapter as RecommendFragAdapter
        waitUntil { !moreRows.isEmpty() }
        assertEquals(listOf("cn.wps.moffice_eng"), moreRows.packages())

        // A connected Wi-Fi network is made active before the bottom button is tapped, so the
        // download can start and report itself to the server.
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        b.actAppDetailBottomDownloadProgress.performClick()
        // The download report reaches the server off the main thread, so the test polls the
        // server's recorded reports for this package.
        waitUntil { server.reports("download").any { it.packageName == DETAIL_PACKAGE } }

        // The system installs it: the package event turns both buttons to 打开.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = DETAIL_PACKAGE })
        // The shadow package manager already has the package when the receiver is called directly
        // with ACTION_PACKAGE_ADDED, and idling then runs the button updates the receiver posted.
        AppBootInstallReceiver().onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$DETAIL_PACKAGE")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("打开", b.actAppDetailTopDownloadProgress.statusText)
        assertEquals("打开", b.actAppDetailBottomDownloadProgress.statusText)
    }

    @Test
    fun screenshotTapOpensThePreviewAtThatImageAndATapThereClosesIt() {
        val detail = started(AppDetailActivity::class.java) { AppDetailActivity.startActivity(app, "com.miHoYo.Yuanshen") }
        // This screen is opened without a source argument, and the wait lasts until all 5
        // screenshots are in the adapter.
        waitUntil { detail.binding.imageRecycler.adapter?.itemCount == 5 }
        // Taps the third screenshot, at position 2, which is the page the preview must open at.
        detail.binding.imageRecycler.row(2).performClick()
        // Built here without started(), because the test needs the controller in order to call
        // recreate.
        val screen = Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Made again (a rotation): the pager's restored page still shows its screenshot
        screen.recreate()
        // After recreate, get() returns the new activity instance, so every check below is on the
        // restored screen.
        val preview = screen.get()
        assertEquals(2, preview.binding.pager.currentItem)
        // The page fragment is looked up by the tag f2, which belongs to item 2, and the cast
        // fails if that page is not an ImageFragment.
        val page = preview.supportFragmentManager.findFragmentByTag("f2") as ImageFragment
        // The bitmap decodes asynchronously, so the test waits until the view holds a
        // BitmapDrawable.
        waitUntil { page.binding.imageView.drawable is BitmapDrawable }
        page.binding.container.performClick()
        assertEquals(true, preview.isFinishing)
    }

    @Test
    fun onePageShowsTheFeatureRowsAndLoadsTheNextPage() {
        val page = started(OnePageShowActivity::class.java) { OnePageShowActivity.launch(app, "装机必备", "zhuangjibibei") }
        val rows = page.binding.recyclerView.adapter as RecommendFragAdapter
        // The first page brings in 8 rows, and the first of them has the asserted package.
        waitUntil { rows.itemCount == 8 }
        assertEquals("com.tencent.mm", rows.packages().first())
        // autoLoadMore starts the next page the same way a scroll to the end would, and the list
        // then grows to 10 rows ending with the asserted package.
        page.binding.refreshLayout.autoLoadMore()
        waitUntil { rows.itemCount == 10 }
        assertEquals("com.qiyi.video", rows.packages().last())
    }

    @Test
    fun searchShowsHotWordsSuggestsSearchesKeepsTheKeywordAndOpensAResult() {
        // Search history persists across tests, so it is emptied first; the keyword is later
        // expected to be its only entry.
        SearchHistoryRepository.clearHistory()
        // A null keyword opens the search with an empty input.
        val search = started(SearchResultActivity::class.java) { SearchResultActivity.startActivity(app, null) }
        val b = search.binding
        // The hot words are asked for 100 ms after the screen opens, the keyboard comes up at 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        waitUntil { b.hotView.adapter?.itemCount == 7 }

        // An empty keyword searches nothing, by the keyboard or the 搜索 button.
        val input = search.findViewById<EditText>(R.id.search_view_ed_input)!!
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        b.searchView.clickSearchButton()
        shadowOf(Looper.getMainLooper()).idle()
        // The content layout stays GONE, which shows that neither press sent a search.
        assertEquals(View.GONE, b.contentLayout.visibility)

        input.setText("王者")
        // Typing alone fills the suggestion list with one entry before any search is sent.
        waitUntil { b.autoResultView.adapter?.itemCount == 1 }
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = b.resultView.adapter as SearchResultAdapter
        waitUntil { results.itemCount == 1 }
        assertEquals("com.tencent.tmgp.sgame", results.getItem(0)!!.appPackageName)
        // The search run by the keyboard action saves the keyword to history.
        assertEquals(listOf("王者"), SearchHistoryRepository.getHistory())

        val detail = started(AppDetailActivity::class.java) { b.resultView.row(0).performClick() }
        waitUntil { detail.binding.appNameText.text.toString() == "王者荣耀" }
        // Tapping a result also reports a click to the server, so the test waits for that report.
        waitUntil { server.reports("click").any { it.packageName == "com.tencent.tmgp.sgame" } }

        b.clearHistoryText.performClick()
        // Once the history is cleared, getHistory returns null rather than an empty list.
        assertNull(SearchHistoryRepository.getHistory())
    }

    @Test
    fun webViewLoadsItsUrlAndOffersARetryWhenTheLoadFails() {
        val url = server.baseUrl() + "/privacy.html"
        val web = started(WebViewActivity::class.java) { WebViewActivity.launch(app, url) }
        val b = web.binding
        val view = shadowOf(b.webviewWebview)
        // The launch URL is loaded on the WebView as soon as setup finishes.
        assertEquals(url, view.lastLoadedUrl)
        // The test calls the chrome client the way the WebView would, and the title view takes the
        // page title.
        view.webChromeClient.onReceivedTitle(b.webviewWebview, "隐私政策")
        assertEquals("隐私政策", b.webviewTitleView.text.toString())

        // The WebView reports a failed main frame: the empty view shows, and its retry loads again.
        view.webViewClient.onPageStarted(b.webviewWebview, url, null)
        // -6 is WebViewClient.ERROR_CONNECT, delivered through the deprecated four-argument
        // overload between the page start and the page finish.
        @Suppress("DEPRECATION")
        view.webViewClient.onReceivedError(b.webviewWebview, -6, "net::ERR_CONNECTION_REFUSED", url)
        view.webViewClient.onPageFinished(b.webviewWebview, url)
        assertEquals(View.VISIBLE, b.webviewDataEmpty.visibility)
        b.webviewDataEmpty.findViewById<View>(R.id.empty_data_retry_button)!!.performClick()
        assertEquals(View.GONE, b.webviewDataEmpty.visibility)
        // Retry hides the empty view and calls reload on the WebView exactly once.
        assertEquals(1, view.reloadInvocations)
    }

    companion object {
        /**
         * The one package whose download and tracked install setUp and tearDown clear.
         */
        private const val DETAIL_PACKAGE = "com.baidu.netdisk"
    }
}
