/*
 * Wraps the store's list and category endpoints and its click, download and install report
 * endpoints behind callback-style methods. Each fetch builds a string map of query values, always
 * adding an installed_apps entry from InstalledAppTracker, and calls StoreApiHolder.storeApi. It
 * runs the request on the RxJava io scheduler and delivers the result on the Android main thread
 * to the caller's ResultCallback. The report methods drop out early on null or empty input, build
 * a request body through ReportManager, post it through ReportApiHolder.reportApi and only log the
 * returned status. No state is kept between calls, so the methods can be called in any order, and
 * each returns nothing.
 */
package store.data

import app.applist.InstalledAppTracker
import app.model2.AppEntity
import app.model2.CardsResponse
import app.model2.CategoryResponse
import app.model2.PageResponse
import app.model2.TabResponse
import app.model2.ThemedPageResponse
import com.callerix.phone.common.http.exception.BaseHttpException as ApiException
import com.callerix.phone.common.http.exception.HttpExceptionType as ErrorType
import app.report.ReportManager
import app.report.ReportRecord
import app.report.StatusResponse
import app.network.CallbackObserver
import app.store.ReportApiHolder
import app.store.StoreApiHolder
import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A Kotlin singleton with no fields of its own; every request reads its endpoints from the two
 * holder objects at call time.
 */
object StoreDataManager {

    /**
     * Because every subscription observes on the main thread, both methods run there and may touch
     * views; onError receives the exception's errorMessage, which can be null.
     */
    interface ResultCallback<T> {
        fun onSuccess(data: T)
        fun onError(message: String?)
    }

    fun fetchAppCategories(callback: ResultCallback<CategoryResponse>?) {
        val params = mutableMapOf<String, String>()
        // When the tracker has no package names, an empty string is sent, so the installed_apps
        // key is present on every request.
        params["installed_apps"] = InstalledAppTracker.packageNames ?: ""

        // subscribeOn moves the network call to the io scheduler, and observeOn brings the result
        // back to the main thread before the callback runs.
        StoreApiHolder.storeApi.getAppCategories(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<CategoryResponse>() {
                override fun onNext(t: CategoryResponse) {
                    callback?.onSuccess(t)
                }

                // The error type is ignored; only the message reaches the caller, and a null
                // callback silently drops both success and failure.
                override fun handleError(e: ApiException, type: ErrorType) {
                    callback?.onError(e.errorMessage)
                }
            })
    }

    fun fetchFeaturedApps(
        isRefresh: Int,
        contextData: List<Int>?,
        page: Int,
        callback: ResultCallback<PageResponse>?
    ) {
        val params = mutableMapOf<String, String>()
        // Page and refresh flag are sent as decimal text, e.g. page 2 with isRefresh 1 gives "2"
        // and "1".
        params["page"] = page.toString()
        params["is_refresh"] = isRefresh.toString()
        // Kotlin's List.toString gives bracketed text, so listOf(3, 7) is sent as "[3, 7]" and an
        // empty list as "[]", while a null list is sent as an empty string.
        params["context_data"] = contextData?.toString() ?: ""

        // 添加已安装应用列表
        params["installed_apps"] = InstalledAppTracker.packageNames ?: ""

        StoreApiHolder.storeApi.getFeaturedApps(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<PageResponse>() {
                override fun onNext(t: PageResponse) {
                    callback?.onSuccess(t)
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    callback?.onError(e.errorMessage)
                }
            })
    }


    fun fetchOtherApps(
        isRefresh: Int,
        contextData: List<Int>?,
        page: Int,
        feature: String?,
        callback: ResultCallback<ThemedPageResponse>?
    ) {
        val params = mutableMapOf<String, String>()
        params["page"] = page.toString()
        // feature.toString() on a null String? yields the text "null", unlike context_data and
        // installed_apps, which fall back to an empty string.
        params["feature"] = feature.toString() // 添加 feature 参数
        params["is_refresh"] = isRefresh.toString()
        params["context_data"] = contextData?.toString() ?: ""

        // 添加已安装应用列表
        params["installed_apps"] = InstalledAppTracker.packageNames ?: ""

        // Same request shape as fetchFeaturedApps plus the feature value, but the response is
        // parsed as ThemedPageResponse.
        StoreApiHolder.storeApi.getOtherApps(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<ThemedPageResponse>() {
                override fun onNext(t: ThemedPageResponse) {
                    callback?.onSuccess(t)
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    callback?.onError(e.errorMessage)
                }
            })
    }

    /**
     * Takes no refresh flag; packageName defaults to an empty string, and an explicit null is also
     * sent as an empty string.
     */
    fun fetchPackageFeature(
        page: Int,
        contextData: List<Int>?,
        feature: String?,
        callback: ResultCallback<ThemedPageResponse>?,
        packageName: String? = "",
    ) {
        val params = mutableMapOf<String, String>()
        params["page"] = page.toString()
        params["feature"] = feature.toString() // 添加 feature 参数
        params["package"] = packageName ?: ""
        params["context_data"] = contextData?.toString() ?: ""
        params["installed_apps"] = InstalledAppTracker.packageNames ?: ""

        // Sends page, feature, package, context_data and installed_apps to getAppList; feature
        // null becomes "null" here too.
        StoreApiHolder.storeApi.getAppList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<ThemedPageResponse>() {
                override fun onNext(t: ThemedPageResponse) {
                    callback?.onSuccess(t)
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    callback?.onError(e.errorMessage)
                }
            })
    }

    /**
     * Only installed_apps is sent, so the recommendation cards depend on the device's package list
     * alone.
     */
    fun fetchDownloadPageRecommend( callback: ResultCallback<CardsResponse>?){
        val params = mutableMapOf<String, String>()
        params["installed_apps"] = InstalledAppTracker.packageNames ?: ""
        StoreApiHolder.storeApi.getDownloadPageRecommend(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<CardsResponse>() {
                override fun onNext(t: CardsResponse) {
                    callback?.onSuccess(t)
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    callback?.onError(e.errorMessage)
                }
            })
    }

    /**
     * Mirrors fetchAppCategories with the same single parameter, routed to the games category
     * endpoint.
     */
    fun fetchGameCategories( callback: ResultCallback<CategoryResponse>?){
        val params = mutableMapOf<String, String>()
        params["installed_apps"] = InstalledAppTracker.packageNames ?: ""

        StoreApiHolder.storeApi.getGameCategories(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<CategoryResponse>() {
                override fun onNext(t: CategoryResponse) {
                    callback?.onSuccess(t)
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    callback?.onError(e.errorMessage)
                }
            })
    }





    /**
     * Same parameters and paging as fetchFeaturedApps, routed to the featured games endpoint.
     */
    fun fetchFeaturedGames(
        isRefresh: Int,
        contextData: List<Int>?,
        page: Int,
        callback: ResultCallback<PageResponse>?
    ) {
        val params = mutableMapOf<String, String>()
        params["page"] = page.toString()
        params["is_refresh"] = isRefresh.toString()
        params["context_data"] = contextData?.toString() ?: ""

        // 添加已安装应用列表
        params["installed_apps"] = InstalledAppTracker.packageNames ?: ""

        StoreApiHolder.storeApi.getFeaturedGames(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<PageResponse>() {
                override fun onNext(t: PageResponse) {
                    callback?.onSuccess(t)
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    callback?.onError(e.errorMessage)
                }
            })
    }


    /**
     * Games counterpart of fetchOtherApps, with the same parameters and the same "null" text when
     * feature is null.
     */
    fun fetchOtherGames(
        isRefresh: Int,
        contextData: List<Int>?,
        page: Int,
        feature: String?,
        callback: ResultCallback<ThemedPageResponse>?
    ) {
        val params = mutableMapOf<String, String>()
        params["page"] = page.toString()
        params["feature"] = feature.toString() // 添加 feature 参数
        params["is_refresh"] = isRefresh.toString()
        params["context_data"] = contextData?.toString() ?: ""

        // 添加已安装应用列表
        params["installed_apps"] = InstalledAppTracker.packageNames ?: ""

        StoreApiHolder.storeApi.getOtherGames(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<ThemedPageResponse>() {
                override fun onNext(t: ThemedPageResponse) {
                    callback?.onSuccess(t)
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    callback?.onError(e.errorMessage)
                }
            })
    }

    /**
     * fetchAppsList and fetchGamesList share the TabResponse type and differ only in the endpoint
     * called.
     */
    fun fetchAppsList(
        callback: ResultCallback<TabResponse>?
    ) {
        val params = mutableMapOf<String, String>()
        params["installed_apps"] = InstalledAppTracker.packageNames ?: ""

        // Only the installed package list is sent; the result is a TabResponse delivered on the
        // main thread.
        StoreApiHolder.storeApi.getAppsList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<TabResponse>() {
                override fun onNext(t: TabResponse) {
                    callback?.onSuccess(t)
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    callback?.onError(e.errorMessage)
                }
            })
    }



    fun fetchGamesList(
        callback: ResultCallback<TabResponse>?
    ) {
        val params = mutableMapOf<String, String>()
        params["installed_apps"] = InstalledAppTracker.packageNames ?: ""

        // Games counterpart of fetchAppsList, with identical parameters and callback handling.
        StoreApiHolder.storeApi.getGamesList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<TabResponse>() {
                override fun onNext(t: TabResponse) {
                    callback?.onSuccess(t)
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    callback?.onError(e.errorMessage)
                }
            })
    }

    /**
     * Sends the same page, is_refresh, context_data and installed_apps set as the featured
     * fetches, to the recommended apps endpoint.
     */
    fun fetchRecommendedApps(
        isRefresh: Int,
        contextData: List<Int>?,
        page: Int,
        callback: ResultCallback<PageResponse>?
    ) {
        val params = mutableMapOf<String, String>()
        params["page"] = page.toString()
        params["is_refresh"] = isRefresh.toString()
        params["context_data"] = contextData?.toString() ?: ""

        // 添加已安装应用列表
        params["installed_apps"] = InstalledAppTracker.packageNames ?: ""

        StoreApiHolder.storeApi.getRecommendedApps(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<PageResponse>() {
                override fun onNext(t: PageResponse) {
                    callback?.onSuccess(t)
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    callback?.onError(e.errorMessage)
                }
            })
    }

    /**
     *  卡片点击上报：根据是否卡片与点击类型上报不同的参数
     */
    fun reportCardClick(
        recommendationList: List<AppEntity>?,
        feature: String,
        isCard: Boolean,
        clickType: Int = 900,
    ) {
        // A null or empty list ends the call before any request body is built, so nothing is
        // posted.
        if (recommendationList.isNullOrEmpty()) return

        // If ReportManager cannot build a body and returns null, the report is skipped without
        // logging; clickType is 900 when the caller omits it.
        val requestBody = ReportManager.buildFeatureRequestBody(
            recommendationList, feature, isCard, clickType
        ) ?: return

        // Posted through reportApi.reportClick; the caller gets no callback, so success or failure
        // shows only in the log.
        ReportApiHolder.reportApi.reportClick(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<StatusResponse>() {
                override fun onNext(t: StatusResponse) {
                    // The status is logged at error level even on success, under the
                    // reportCardClick tag.
                    Log.e("StoreDataManager", "reportCardClick onNext:${t.status}")
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    Log.e("StoreDataManager", "reportCardClick onError:${e.errorMessage}")

                }
            })
    }

   /**
    * 通用上报方法
    */
    fun reportCardEvent(
        recommendationList: List<AppEntity>?,
        report: String,
        isCard: Boolean,
        clickType: Int = 900,
    ) {
        // Same guard as reportCardClick; only the body builder differs, taking the report string
        // where reportCardClick passes feature.
        if (recommendationList.isNullOrEmpty()) return

        // A null body from buildReportRequestBody ends the call silently.
        val requestBody = ReportManager.buildReportRequestBody(
            recommendationList, report, isCard, clickType
        ) ?: return

        // Uses the same reportClick endpoint as reportCardClick, with its own log tags.
        ReportApiHolder.reportApi.reportClick(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<StatusResponse>() {
                override fun onNext(t: StatusResponse) {
                    Log.e("StoreDataManager", "reportClick onNext:${t.status}")
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    Log.e("StoreDataManager", "reportClick onError:${e.errorMessage}")

                }
            })
    }

    /**
     * 点击事件上报
     */
    fun reportClickEvent(report: ReportRecord?) {
        // Returns when either the record or its appBriefEntity is null, so a record without an app
        // is never reported.
        val app = report?.appBriefEntity ?: return

        // The builder takes a list, so the single app is wrapped in a one-element list.
        val packageList = mutableListOf(app)

        // The current and previous interface names and the click type come from the record, so the
        // body reflects where the user came from.
        val requestBody = ReportManager.buildRequestBody(
            packageList,
            report.interfaceName,
            report.lastInterfaceName,
            report.clickType
        ) ?: return

        // Posted through reportApi.reportDownload, the same endpoint reportDownloadEvent uses; the
        // two differ only in their log tags.
        ReportApiHolder.reportApi.reportDownload(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<StatusResponse>() {
                override fun onNext(t: StatusResponse) {
                    Log.e("StoreDataManager", "reportCardDownload onNext:${t.status}")
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    Log.e("StoreDataManager", "reportCardDownload onError:${e.errorMessage}")

                }
            })
    }


    /**
     * 下载上报
     */
    fun reportDownloadEvent(report: ReportRecord?) {
        // Same null guard as reportClickEvent: no record or no appBriefEntity means no request.
        val app = report?.appBriefEntity ?: return

        val packageList = mutableListOf(app)

        // Builds the same one-app body as reportClickEvent from the record's interface names and
        // click type.
        val requestBody = ReportManager.buildRequestBody(
            packageList,
            report.interfaceName,
            report.lastInterfaceName,
            report.clickType
        ) ?: return

        // The download endpoint's status is only logged, under the reportDownload tag.
        ReportApiHolder.reportApi.reportDownload(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<StatusResponse>() {
                override fun onNext(t: StatusResponse) {
                    Log.e("StoreDataManager", "reportDownload onNext:${t.status}")
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    Log.e("StoreDataManager", "reportDownload onError:${e.errorMessage}")

                }
            })
    }

    /**
     * 安装上报
     */
    fun reportInstallEvent(report: ReportRecord?) {
        // Same null guard; the install report needs the record's appBriefEntity.
        val app = report?.appBriefEntity ?: return

        val packageList = mutableListOf(app)

        // A null body from buildRequestBody ends the call before any network work.
        val requestBody = ReportManager.buildRequestBody(
            packageList,
            report.interfaceName,
            report.lastInterfaceName,
            report.clickType
        ) ?: return

        // The only method that posts to reportApi.reportInstall; its result is logged under the
        // reportInstall tag.
        ReportApiHolder.reportApi.reportInstall(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallbackObserver<StatusResponse>() {
                override fun onNext(t: StatusResponse) {
                    Log.e("StoreDataManager", "reportInstall onNext:${t.status}")
                }

                override fun handleError(e: ApiException, type: ErrorType) {
                    Log.e("StoreDataManager", "reportInstall onError:${e.errorMessage}")

                }
            })
    }

}
