/*
 * Runs an app search screen. Input changes ask for suggestions (mode 0) and submits ask for a
 * paged result list (mode 1). Both go through SearchHistoryRepository.searchContent with a
 * SearchResultCallback that writes back into the activity's paging fields. page, lastIds and
 * hasMore are shared by the submit path, the load-more listener and the callback, and each new
 * query resets page to 0 so its first request is for page 1 with no context ids. The idle screen
 * shows saved history, hot words and a recommendation list fetched shortly after setup, and
 * install or removal events on the bus redraw the three app adapters.
 */
package com.callerix.phone.assistant.module.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.changliu8.appstore.R
import com.callerix.phone.assistant.eventbus.BusEventAppInstallOrRemove
import app.model2.AppEntity
import app.report.ReportManager
import app.stack.ActivityStack
import device.ActivityNavigator
import device.ToastUtils
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import com.callerix.phone.assistant.module.search.widget.SearchView
import search.entity.HotSearchEntity
import search.entity.SearchPageEntity
import search.history.SearchHistoryRepository
import store.data.StoreDataManager
import store.recommend.RecommendManager
import ui.binding.SearchResultBinding
import com.callerix.phone.common.app.KiiBaseActivity
import adapter.HotWordAdapter
import adapter.SearchHistoryAdapter
import adapter.SearchResultAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import click.DebouncedClickListener
import event.EventBus
import debug.DebugLog
import logging.Logger
import app.ad.AdManager
import adcallback.AdLifecycleListener
import com.callerix.phone.assistant.uipages.fragment.adapter.RecommendFragAdapter
import adapter.BaseListAdapter

/**
 * The adapter fields other than recommendAdapter stay null until initView calls the setup methods,
 * which is why every use of them goes through a null-safe call.
 */
class SearchResultActivity : KiiBaseActivity<SearchResultBinding>() {
    /**
     * 搜索历史记录适配器
     */
    private var historyAdapter: SearchHistoryAdapter? = null

    /**
     * 搜索历史记录列表
     */
    private var historyList: MutableList<String>? = null

    /**
     * 精准搜索结果适配器
     */
    private var appAdapter: SearchResultAdapter? = null
    /**
     * Suggestion adapter shown in autoResultView while typing; appAdapter holds the submitted
     * results shown in resultView.
     */
    private var resultAdapter: SearchResultAdapter? = null
    /**
     * Page number last reported by the callback for a submitted search; 0 marks a new query, so
     * loadSearchPage asks for page 1 and drops lastIds.
     */
    private var page = 0
    /**
     * Whether load-more may ask for another page; cleared on each new query and then set from the
     * response (hasMore == 1 gives true).
     */
    private var hasMore = true
    /**
     * contextData from the last result page, sent back with the request for the following page.
     */
    private var lastIds: List<Int>? = null
    /**
     * Hint from the launching intent; when non-empty it is put in the search box and a search is
     * triggered at the end of initView.
     */
    private var hint: String? = ""
    /**
     * The last submitted keyword; load-more asks for its next page.
     */
    private var submittedKeyword: String? = null
    /**
     * True from an input change until the next submit; suggestions that answer after a submit are
     * dropped.
     */
    private var suggesting = false

    /**
     * 热词适配器
     */
    private var hotWordAdapter: HotWordAdapter? = null

    /**
     * 推荐词适配器
     */
    private val recommendAdapter = RecommendFragAdapter().apply { setLifecycleOwner(this@SearchResultActivity) }

    override fun onParseArguments(savedInstanceState: Bundle?) {
        val intent = getIntent()
        hint = intent?.getStringExtra(EXTRA_HINT_KEY)
    }

    override fun isStatusBarLight(): Boolean {
        return true
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onAfterCreate() {
        // The subscription is registered against this activity. Events only redraw the lists while
        // isActive() is true, so the install state shown by the adapters refreshes without a new
        // query.
        EventBus.subscribe(
            this, BusEventAppInstallOrRemove::class.java
        ) { action: BusEventAppInstallOrRemove? ->
            if (isActive() && action != null) {
                appAdapter?.notifyDataSetChanged()
                resultAdapter?.notifyDataSetChanged()
                recommendAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Hides the history strip for a null or empty list; otherwise shows it and pushes the current
     * list into the adapter.
     */
    private fun updateHistoryVisibility() {
        if (historyList.isNullOrEmpty()) {
            getBinding().historyLayout.setVisibility(View.GONE)
        } else {
            getBinding().historyLayout.setVisibility(View.VISIBLE)
            if (historyAdapter != null) {
                historyAdapter?.setData(historyList)
            }
        }
    }

    /**
     * Replaces the submitted results; used for the first page, while later pages go through
     * appendApps.
     */
    private fun setAppResults(newApps: List<AppEntity>?) {
        if (appAdapter != null) {
            appAdapter?.setData(newApps)
        }
    }

    /**
     * The setup calls run before loadHotSearch and before the hint search, so the callbacks that
     * follow find their adapters already created.
     */
    public override fun initView() {
        try {
            overridePendingTransition(
                R.anim.anim_transition_no_anim, R.anim.anim_transition_no_anim
            ) // 覆盖过渡动画
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }

        getBinding().backButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                finishWithAnim()
            }
        })

        getBinding().searchView.setOnSearchResultListener(object : SearchView.OnSearchResultListener {
            override fun onSearch(keyword: String?) {
                submitQuery(keyword)
            }

            override fun onInputChanged(keyword: String?) {
                startSearch(keyword)
            }

            // Clearing the input returns to the idle screen: history is reread from the
            // repository, recommendations are shown, both result lists are emptied and the content
            // area is hidden.
            override fun onClear() {
                historyList = SearchHistoryRepository.getHistory() ?: mutableListOf()

                updateHistoryVisibility()
                getBinding().recommendView.setVisibility(View.VISIBLE)
                appAdapter?.setData(null)
                resultAdapter?.setData(null)
                getBinding().contentLayout.setVisibility(View.GONE)
            }
        })

        getBinding().clearHistoryText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Empties the in-memory list and the stored history, then clears the history and
                // suggestion adapters.
                historyList?.clear()
                SearchHistoryRepository.clearHistory()
                historyAdapter?.setData(null)
                resultAdapter?.setData(null)

                getBinding().historyLayout.setVisibility(View.GONE)
            }
        })

        if (!hint.isNullOrEmpty()) {
            getBinding().searchView.setEditHint(hint)
        }
        setupHeaderList()
        setupLoadMore()
        setupHistory()
        setupResultList()
        setupAppList()
        setupHotWords()

        // Hot search is requested 100 ms later. Its callback fills recommendAdapter and
        // hotWordAdapter, which both exist by then.
        postRunnable({ this.loadHotSearch() }, 100L)

        // When a hint came with the intent, this presses the search view's search button from
        // code.
        if (!hint.isNullOrEmpty()) {
            this.getBinding().searchView.clickSearchButton()
        }
    }

    // mode为1时是提交搜索，为0时是输入联想
    private fun loadSearchPage(keyword: String?, mode: Int) {
        // A new query (page 0) sends no context ids, so results do not continue from an earlier
        // search.
        if (page == 0) {
            lastIds = null
        }

        // Asks for page + 1. After a submit, page 0 gives page 1. If the callback then stores
        // curPage 1, load-more asks for page 2 with the stored lastIds. The callback keeps mode so
        // that the answer is handled as suggestions or as results.
        SearchHistoryRepository.searchContent(lastIds, keyword, mode, page + 1, SearchResultCallback(mode, this))
    }

    /**
     * hasMore is set true before the ad is requested; each search resets it.
     */
    override fun onDelayedInit() {
        this.hasMore = true
        this.loadAds()
    }

    /**
     * The four show* methods each set the same five views. Suggestions show the autoResultView
     * list and hide the paged results, the loading view and the empty view.
     */
    private fun showSuggestions() {
        this.getBinding().contentLayout.setVisibility(View.VISIBLE)
        this.getBinding().autoResultView.setVisibility(View.VISIBLE)
        this.getBinding().refreshLayout.setVisibility(View.GONE)
        this.getBinding().loadingView.setVisibility(View.GONE)
        this.getBinding().emptyView.setVisibility(View.GONE)
    }

    private fun showResults() {
        this.getBinding().contentLayout.setVisibility(View.VISIBLE)
        this.getBinding().autoResultView.setVisibility(View.GONE)
        this.getBinding().refreshLayout.setVisibility(View.VISIBLE)
        this.getBinding().loadingView.setVisibility(View.GONE)
        this.getBinding().emptyView.setVisibility(View.GONE)
    }

    /**
     * Shows the empty view together with the suggestion list, while the paged results stay hidden.
     */
    private fun showErrorState() {
        this.getBinding().contentLayout.setVisibility(View.VISIBLE)
        this.getBinding().autoResultView.setVisibility(View.VISIBLE)
        this.getBinding().refreshLayout.setVisibility(View.GONE)
        this.getBinding().loadingView.setVisibility(View.GONE)
        this.getBinding().emptyView.setVisibility(View.VISIBLE)
    }

    /**
     * Shows the loading view while the first page of a submitted search is pending.
     */
    private fun showLoading() {
        this.getBinding().contentLayout.setVisibility(View.VISIBLE)
        this.getBinding().autoResultView.setVisibility(View.VISIBLE)
        this.getBinding().refreshLayout.setVisibility(View.GONE)
        this.getBinding().loadingView.setVisibility(View.VISIBLE)
        this.getBinding().emptyView.setVisibility(View.GONE)
    }

    override fun getStatusBarView(): View? {
        return getBinding().statusView
    }

    private fun loadHotSearch() {
        SearchHistoryRepository.fetchSourceInfo(0, object : SearchHistoryRepository.SourceInfoListener {
            override fun onSuccess(entity: HotSearchEntity?) {
                // A response that arrives after the activity has begun finishing is ignored.
                if (isFinishing) return

                Logger.debug(
                    TAG,
                    "onHotSearchSuccess:" + (if (entity != null) entity.toString() else "null")
                )
                if (entity != null && !entity.hotSearchList.isNullOrEmpty()) {
                    getBinding().recommendView.setVisibility(View.VISIBLE)
                    // The first hot-search entry's moreFeature, or an empty string, becomes the
                    // report title for the whole recommendation list.
                    val title = entity.hotSearchList!![0].moreFeature ?: ""
                    recommendAdapter.setReport(title)
                    recommendAdapter.setItems(entity.hotSearchList)
                } else {
                    getBinding().recommendView.setVisibility(View.GONE)
                }

                // Hot words are handled separately from the hot-search list, so either section can
                // be shown while the other is hidden.
                if (entity != null && !entity.hotWords.isNullOrEmpty()) {
                    getBinding().hotLayout.setVisibility(View.VISIBLE)
                    if (hotWordAdapter != null) {
                        hotWordAdapter?.setData(entity.hotWords)
                    }
                } else {
                    getBinding().hotLayout.setVisibility(View.GONE)
                }
            }

            // On failure both the recommendation list and the hot-word area are hidden.
            override fun onFailure(errorCode: Int, errorDesc: String?) {
                getBinding().recommendView.setVisibility(View.GONE)
                getBinding().hotLayout.setVisibility(View.GONE)
            }
        })
    }

    /**
     * The divider lineView follows the ad outcome: shown when the info-flow ad loads and hidden
     * when it fails, in both cases only while the activity is active.
     */
    private fun loadAds() {
        getBinding().infoFlowAdView.setOnAdLoadListener(object : AdLifecycleListener {
            override fun onAdLoaded() {
                if (isActive()) {
                    getBinding().lineView.setVisibility(View.VISIBLE)
                }
            }

            override fun onAdFailed() {
                if (isActive()) {
                    getBinding().lineView.setVisibility(View.GONE)
                }
            }
        })

        getBinding().infoFlowAdView.addAdView(AdManager.getInfoFlowAdPosition(), AdManager.getInfoFlowAdStyle())
    }

    /**
     * Adds a later page below the results already shown.
     */
    private fun appendApps(additionalApps: List<AppEntity>?) {
        appAdapter?.addData(additionalApps)
    }

    /**
     * Input changes ask for suggestions. Empty input is ignored. suggesting is set so that the
     * response is accepted, hasMore stays false until a response sets it, and page goes back to 0.
     */
    private fun startSearch(keyword: String?) {
        if (keyword.isNullOrEmpty()) return
        this.hasMore = false
        suggesting = true
        page = 0
        this.loadSearchPage(keyword, 0)
    }

    /**
     * Submit path: empty keywords are ignored. The keyword is stored for load-more, suggesting is
     * cleared so that late suggestion responses are dropped, and the keyword is saved to history
     * before loading begins.
     */
    private fun submitQuery(keyword: String?) {
        if (keyword.isNullOrEmpty()) return
        this.hasMore = false
        submittedKeyword = keyword
        suggesting = false
        SearchHistoryRepository.saveHistory(keyword)

        // A keyword already in the in-memory list is not added again; the adapter is refreshed
        // only when a new keyword is appended.
        if (historyList != null && !historyList!!.contains(keyword)) {
            historyList!!.add(keyword)
            if (historyAdapter != null) {
                historyAdapter?.setData(historyList)
            }
        }
        // History is hidden and page reset to 0 before loading is shown, so the request below is
        // for page 1 with no context ids.
        getBinding().historyLayout.setVisibility(View.GONE)
        page = 0
        getBinding().searchView.clearInputFocus()
        showLoading()
        this.loadSearchPage(keyword, 1)
    }

    /**
     * Holds the mode of its request and the activity, so one class handles both suggestion and
     * submitted responses and updates the activity's private paging state.
     */
    private class SearchResultCallback(private val mode: Int, private val activity: SearchResultActivity) :
        SearchHistoryRepository.SearchListener {

        override fun onSuccess(entity: SearchPageEntity?) {
            // An empty or null answer to a suggestion request changes nothing on screen.
            if (entity == null || entity.softList.isNullOrEmpty()) {
                if (this.mode == 1) {
                    // An empty later page keeps the results already shown and closes the pull.
                    if (activity.page == 0) activity.showErrorState()
                    activity.finishRefreshing()
                }
            } else {
                if (this.mode == 1) {
                    // Page 0 means this is the first page of a new query, so the list is replaced;
                    // otherwise the page is appended.
                    if (activity.page == 0) {
                        activity.setAppResults(entity.softList)
                    } else {
                        activity.appendApps(entity.softList)
                    }
                    // Paging state comes from the response. For example, curPage 2 with hasMore 1
                    // lets load-more ask for page 3 with these contextData ids; hasMore 0 makes
                    // the next pull show the no-more toast.
                    activity.lastIds = entity.contextData
                    activity.page = entity.curPage
                    activity.hasMore = entity.hasMore == 1
                    // Suggestions are cleared so that only the submitted results remain.
                    this.activity.resultAdapter?.setData(null)

                    this.activity.showResults()
                    this.activity.finishRefreshing()
                } else if (this.activity.suggesting) {
                    this.activity.hasMore = true
                    this.activity.resultAdapter?.setData(entity.softList)
                    this.activity.appAdapter?.setData(null)

                    this.activity.showSuggestions()
                    // INVISIBLE keeps the history strip's space in the layout, unlike the GONE
                    // used elsewhere.
                    this.activity.getBinding().historyLayout.setVisibility(View.INVISIBLE)
                }
            }
        }

        /**
         * Only a failed submit shows the error state; a failed suggestion leaves the screen as it
         * is. Both close a pending load-more.
         */
        override fun onFailure(errorCode: Int, errorDesc: String?) {
            Logger.debug(TAG, "搜索失败" + " code:" + errorCode + ", msg:" + errorDesc)
            if (this.mode == 1) {
                activity.showErrorState()
            }
            activity.finishRefreshing()
        }
    }

    /**
     * Back goes through finishWithAnim, so the same no-animation transition applies as for the
     * back button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishWithAnim()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Cancels the search view's pending tasks and releases the small video container when
     * resources are freed.
     */
    override fun onReleaseResources() {
        this.getBinding().searchView.cancelPendingTasks()
        this.getBinding().smallVideoContainer.release()
    }

    /**
     * 返回，带动画
     */
    private fun finishWithAnim() {
        // The activity is finished through ActivityStack by class rather than by calling finish
        // directly, and the no-animation transition follows.
        try {
            ActivityStack.finishActivityOfClass(SearchResultActivity::class.java)
            overridePendingTransition(
                R.anim.anim_transition_no_anim, R.anim.anim_transition_no_anim
            ) // 覆盖过渡动画
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    /**
     * finishLoadMore is called only while the refresh layout is loading, so calling this after a
     * first-page load has no effect.
     */
    private fun finishRefreshing() {
        try {
            if (getBinding().refreshLayout.isLoading) {
                getBinding().refreshLayout.finishLoadMore()
            }
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): SearchResultBinding {
        return SearchResultBinding.inflate(inflater)
    }

    /**
     * Suggestion taps report the card under the search report key, cache the entry by package name
     * and open its detail page.
     */
    private fun setupResultList() {
        resultAdapter = SearchResultAdapter(this, mutableListOf(), ReportManager.getSearchReportKey())
        getBinding().autoResultView.setLayoutManager(LinearLayoutManager(this))
        getBinding().autoResultView.setAdapter(resultAdapter)
        this.resultAdapter?.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val item = resultAdapter?.getItem(position)
                if (item != null) {
                    val packageName = item.appPackageName
                    // Items without a package name are not reported or opened.
                    if (packageName == null || packageName.isEmpty()) {
                        return
                    }
                    StoreDataManager.reportCardEvent(
                        arrayListOf(item), ReportManager.getSearchReportKey(), false, 200
                    )
                    RecommendManager.putCacheEntry(packageName, item)
                    AppDetailActivity.startActivity(
                        this@SearchResultActivity, packageName, ReportManager.getSearchReportKey()
                    )
                }
            }
        })
    }

    private fun setupHeaderList() {
        // Items created by this manager default to full width and wrap their height.
        getBinding().recommendView.setLayoutManager(object : LinearLayoutManager(this@SearchResultActivity) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        })
        getBinding().recommendView.setAdapter(recommendAdapter)
    }

    /**
     * Pull-to-load only fetches another page while hasMore is true; otherwise it shows the toast
     * and closes the pull.
     */
    private fun setupLoadMore() {
        getBinding().refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The next page is asked for the keyword that submitQuery last searched.
                if (hasMore) {
                    loadSearchPage(submittedKeyword, 1)
                } else { // 没有更多数据
                    ToastUtils.showToastText("暂无更多数据")
                    finishRefreshing()
                }
            }
        })
    }

    /**
     * Set up like the suggestion list, but taps use the search-result report key for reporting and
     * for the detail page.
     */
    private fun setupAppList() {
        appAdapter = SearchResultAdapter(this, mutableListOf(), ReportManager.getSearchResultReportKey())
        getBinding().resultView.setLayoutManager(LinearLayoutManager(this))
        getBinding().resultView.setAdapter(appAdapter)
        appAdapter?.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val item = appAdapter?.getItem(position)
                if (item != null) {
                    val packageName = item.appPackageName
                    if (packageName == null || packageName.isEmpty()) {
                        return
                    }
                    StoreDataManager.reportCardEvent(
                        arrayListOf(item), ReportManager.getSearchResultReportKey(), false, 200
                    )
                    RecommendManager.putCacheEntry(packageName, item)
                    AppDetailActivity.startActivity(
                        this@SearchResultActivity, packageName, ReportManager.getSearchResultReportKey()
                    )
                }
            }
        })
    }

    /**
     * History is shown as a horizontal strip. Tapping an entry puts it in the search box and
     * submits it, and any exception from that is only printed in debug builds.
     */
    private fun setupHistory() {
        historyAdapter = SearchHistoryAdapter(this, mutableListOf())
        getBinding().historyView.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        getBinding().historyView.setAdapter(historyAdapter)
        historyAdapter?.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val keyword = historyAdapter?.getItem(position)
                if (keyword != null) {
                    try {
                        getBinding().searchView.setEditText(keyword)
                        submitQuery(keyword)
                    } catch (e: Throwable) {
                        if (DebugLog.isDebug()) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })

        // 加载搜索历史记录
        val history = SearchHistoryRepository.getHistory()
        // A null stored history becomes an empty list, so later adds and clears work on a real
        // list.
        historyList = if (history != null) history else mutableListOf()

        updateHistoryVisibility()
    }

    private fun setupHotWords() {
        hotWordAdapter = HotWordAdapter(this, mutableListOf())
        // Hot words are laid out in a three-column grid, and tapping one with a non-empty word
        // searches it like a submit.
        getBinding().hotView.setLayoutManager(GridLayoutManager(this, 3))
        getBinding().hotView.setAdapter(hotWordAdapter)
        hotWordAdapter?.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val item = hotWordAdapter?.getItem(position)
                if (item != null) {
                    val word = item.word
                    if (word.isNullOrEmpty()) {
                        return
                    }
                    getBinding().searchView.setEditText(word)
                    submitQuery(word)
                }
            }
        })
    }

    /**
     * TAG labels the debug logs, and EXTRA_HINT_KEY carries the search-box hint from startActivity
     * to onParseArguments.
     */
    companion object {
        private const val TAG = "SearchResultActivity"

        /**
         * 搜索框提示词extra key
         */
        private const val EXTRA_HINT_KEY = "extra_hint_key"

        /**
         * 启动搜索页，refKey为搜索框输入框默认值
         */
        fun startActivity(context: Context?, refKey: String?) {
            // A null context starts nothing; a null or empty refKey starts the page without a
            // hint, so no automatic search runs.
            if (context != null) {
                val intent: Intent = Intent(context, SearchResultActivity::class.java)
                if (!refKey.isNullOrEmpty()) {
                    intent.putExtra(EXTRA_HINT_KEY, refKey)
                }
                ActivityNavigator.startIntent(context, intent)
            }
        }
    }
}
