/*
 * Stores search keyword history as one list under a single key. saveHistory reads that list whole
 * and writes it back whole, and clearHistory stores null. It also sends recommend and search
 * requests, subscribing on an IO thread and observing on the main thread. A private subscriber
 * hands each result, or each error code and message, to the caller's listener.
 */
package search.history

import app.applist.InstalledAppTracker
import app.network.CallbackObserver
import app.search.network.SearchApi
import debug.DebugLog
import com.callerix.phone.common.http.exception.BaseHttpException as ApiException
import com.callerix.phone.common.http.exception.HttpExceptionType as ErrorType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import search.entity.HotSearchEntity
import search.entity.SearchPageEntity
import storage.KeyValueStore
import java.util.ArrayList

object SearchHistoryRepository {

    fun getHistory(): MutableList<String>? {
        // Unchecked cast that returns null when nothing is stored or after clearHistory.
        return KeyValueStore.get("search_history_storage_key") as MutableList<String>?
    }

    fun saveHistory(key: String?) {
        try {
            if (key == null || key.isEmpty()) return

            var cacheList = getHistory()

            if (cacheList == null) {
                cacheList = ArrayList()
            }

            // Removing an earlier copy before appending moves a repeated keyword to the end, so
            // entries stay oldest first with no duplicates: [a, b, c] plus a gives [b, c, a].
            if (cacheList.contains(key)) {
                cacheList.remove(key)
            }

            cacheList.add(key)

            // 达到上限时移除最早的一条
            if (cacheList.size >= 500) {
                // The cap is checked after adding, so when the list reaches 500 the oldest entry
                // goes and at most 499 are stored.
                cacheList.removeAt(0)
            }

            KeyValueStore.put("search_history_storage_key", cacheList)
        } catch (e: Throwable) {
            // A failure, such as a stored value that is not a list, is swallowed, and the trace is
            // printed only in debug builds.
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    fun clearHistory() {
        KeyValueStore.put("search_history_storage_key", null)
    }

    fun fetchSourceInfo(sourceFrom: Int, listener: SourceInfoListener?) {
        SearchApi.service().recommend(buildSourceParams(sourceFrom))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SourceInfoSubscriber(listener))
    }

    fun searchContent(
        historyIds: List<Int>?,
        keyword: String?,
        sourceFrom: Int,
        page: Int,
        listener: SearchListener?
    ) {
        // With no keyword, no request is made and the listener is never called.
        if (keyword == null || keyword.isEmpty()) return

        SearchApi.service()
            .searchResult(buildSearchParams(historyIds, keyword, sourceFrom, page))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchSubscriber(listener))
    }

    private fun buildSourceParams(sourceFrom: Int): MutableMap<String, String> {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["source_from"] = sourceFrom.toString()
        val installedApps = InstalledAppTracker.packageNames
        // A null package list is sent as an empty string.
        map["installed_apps"] = installedApps ?: ""
        return map
    }

    private fun buildSearchParams(
        historyIds: List<Int>?,
        keyword: String,
        sourceFrom: Int,
        page: Int
    ): MutableMap<String, String> {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["search_key"] = keyword
        map["search_type"] = sourceFrom.toString()
        map["page"] = page.toString()
        // History ids are sent in List.toString form, such as "[3, 7]", and null sends an empty
        // string.
        map["context_data"] = if (historyIds == null) "" else historyIds.toString()
        val installedApps = InstalledAppTracker.packageNames
        map["installed_apps"] = installedApps ?: ""
        return map
    }

    interface SearchListener {
        fun onSuccess(data: SearchPageEntity?)
        fun onFailure(code: Int, msg: String?)
    }

    interface SourceInfoListener {
        fun onSuccess(data: HotSearchEntity?)
        fun onFailure(code: Int, msg: String?)
    }

    private class SourceInfoSubscriber(private val listener: SourceInfoListener?) :
        CallbackObserver<HotSearchEntity>() {
        override fun onNext(data: HotSearchEntity) {
            listener?.onSuccess(data)
        }

        /**
         * Errors reach the listener with the exception's code and message, and the error type is
         * ignored.
         */
        override fun handleError(e: ApiException, type: ErrorType) {
            listener?.onFailure(e.code, e.errorMessage)
        }
    }

    private class SearchSubscriber(private val listener: SearchListener?) :
        CallbackObserver<SearchPageEntity>() {
        override fun onNext(data: SearchPageEntity) {
            listener?.onSuccess(data)
        }

        override fun handleError(e: ApiException, type: ErrorType) {
            listener?.onFailure(e.code, e.errorMessage)
        }
    }
}
