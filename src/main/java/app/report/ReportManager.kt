/*
 * Records how each app was reached so that later download and install events can be reported with
 * the screen it came from. saveReportRecord and saveReportRecords put a ReportRecord into
 * recordCache under the app's package name and then write the whole map to KeyValueStore. The init
 * block reloads that map when the object is first used. reportDownloadStatus and
 * clearPackageRecord look up a record by package name and pass it to StoreDataManager;
 * clearPackageRecord then deletes the record and persists the cache. The build*RequestBody methods
 * use the same interface-name rules to turn a list of apps into a JSON request body.
 */
package app.report

import app.model2.AppEntity
import app.statistic.StatisticManager
import device.JsonFields.addItem
import device.JsonFields.putInt
import device.JsonFields.putLong
import device.JsonFields.putString
import device.JsonFields.putValue
import debug.DebugLog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import storage.KeyValueStore
import store.data.StoreDataManager

object ReportManager {
    /**
     * Key under which saveRecords stores the whole recordCache map and from which init reads it
     * back.
     */
    private const val REPORT_DOWNLOAD_STORAGE_KEY = "report_download_storage_key"
    /**
     * The *_REPORT_KEY values are the report keys that the four interface-name lookups recognise;
     * any other string maps to an empty name.
     */
    private const val RECOMMEND_REPORT_KEY = "recommend_report"
    private const val RECOMMEND_LIST_NAME = "recommend_list"
    private const val RECOMMEND_LAST_NAME = ""
    private const val APP_DETAIL_NAME = "app_detail"
    private const val CATEGORY_REPORT_KEY = "category_report"
    private const val CATEGORY_LIST_NAME = "category_list"
    private const val CATEGORY_LAST_NAME = ""
    private const val SEARCH_REPORT_KEY = "search_report"
    private const val SEARCH_SUGGEST_NAME = "search_suggest"
    private const val SEARCH_LAST_NAME = ""
    private const val SEARCH_RESULT_REPORT_KEY = "search_result_report"
    private const val OTHER_REPORT_KEY = "other_report"
    private const val OTHER_LIST_NAME = "other_list"
    private const val OTHER_LAST_NAME = ""
    private const val SEARCH_RESULT_NAME = "search_result"
    private const val SEARCH_RESULT_LAST_NAME = ""
    /**
     * Maps package name to record. putRecord keeps it at 60 entries or fewer when adding new keys,
     * and saveRecords writes the whole map. It is declared before the init block so that it
     * already exists when persisted entries are copied in.
     */
    val recordCache: MutableMap<String, ReportRecord> = mutableMapOf()
    /**
     * Only removeRecordSafely takes this lock; putRecord and the save methods do not.
     */
    private val cacheLock = Any()
    /**
     * Every app gets the same two names. With isDetail true and feature "search", interfaceName is
     * "app_detail" and lastInterfaceName is "search_card". With isDetail false, interfaceName is
     * "search_card" and lastInterfaceName is RECOMMEND_LAST_NAME.
     */
    fun buildFeatureRequestBody(
            reportList: List<AppEntity>?, feature: String, isDetail: Boolean,
            clickType: Int
    ): RequestBody? {
        // A null or empty list produces no body, so callers must handle null.
        if (reportList == null || reportList.isEmpty()) {
            return null
        }
        val jsonObject = JSONObject()
        val array = JSONArray()
        for (app in reportList) {
            val appStatJson = JSONObject().apply {
                putLong("appId", app.appId)
                putLong("apkId", app.apkId)
                putValue("recommendId", app.recommendId)
                putValue("channelId", app.channelId)
                putValue("dataAnalysisId", app.dataAnalysisId)
                putInt("source", app.source)
                putValue("appPackageName", app.appPackageName)
                putInt("appVersionCode", app.appVersionCode)
                putString(
                        "interfaceName",
                        if (isDetail) APP_DETAIL_NAME else featureCardName(feature)
                )
                putString(
                        "lastInterfaceName",
                        if (isDetail) featureCardLastName(feature) else RECOMMEND_LAST_NAME
                )
                putInt("clickType", clickType)
            }
            array.addItem(appStatJson)
        }
        jsonObject.putValue("appList", array)
        try {
            // If serialising or building the body throws, the method returns null instead of
            // propagating the error.
            return jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        } catch (t: Throwable) {
            return null
        }
    }

    /**
     * Appends "_card" to the feature, so "category" becomes "category_card".
     */
    fun featureCardName(feature: String): String {
        return "${feature}_card"
    }

    /**
     * Gives the same result as featureCardName. On a detail page, the previous interface is the
     * card the app was opened from.
     */
    fun featureCardLastName(feature: String): String {
        return "${feature}_card"
    }

    /**
     * Writes interfaceName and lastInterfaceName exactly as the caller supplies them, without any
     * lookup from a report key.
     */
    fun buildRequestBody(
            reportList: List<AppEntity>?, interfaceName: String?,
            lastInterfaceName: String?,
            clickType: Int
    ): RequestBody? {
        if (reportList == null || reportList.isEmpty()) {
            return null
        }
        val jsonObject = JSONObject()
        val array = JSONArray()
        for (app in reportList) {
            val appStatJson = JSONObject().apply {
                putLong("appId", app.appId)
                putLong("apkId", app.apkId)
                putValue("recommendId", app.recommendId)
                putValue("channelId", app.channelId)
                putValue("dataAnalysisId", app.dataAnalysisId)
                putInt("source", app.source)
                putValue("appPackageName", app.appPackageName)
                putInt("appVersionCode", app.appVersionCode)
                putValue("interfaceName", interfaceName)
                putValue("lastInterfaceName", lastInterfaceName)
                putInt("clickType", clickType)
            }
            array.addItem(appStatJson)
        }
        jsonObject.putValue("appList", array)
        try {
            return jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        } catch (t: Throwable) {
            return null
        }
    }

    /**
     * The names come from the report key. For "category_report", a list gives "category_list" with
     * CATEGORY_LAST_NAME, and a detail gives "app_detail" with "category_list".
     */
    fun buildReportRequestBody(
            reportList: List<AppEntity>?, report: String, isDetail: Boolean, clickType: Int
    ): RequestBody? {
        if (reportList == null || reportList.isEmpty()) {
            return null
        }
        val jsonObject = JSONObject()
        val array = JSONArray()
        for (app in reportList) {
            val appStatJson = JSONObject().apply {
                putLong("appId", app.appId)
                putLong("apkId", app.apkId)
                putValue("recommendId", app.recommendId)
                putValue("channelId", app.channelId)
                putValue("dataAnalysisId", app.dataAnalysisId)
                putInt("source", app.source)
                putValue("appPackageName", app.appPackageName)
                putInt("appVersionCode", app.appVersionCode)
                putString(
                        "interfaceName",
                        if (isDetail) getDetailInterfaceName(report) else getListInterfaceName(report)
                )
                putString(
                        "lastInterfaceName", if (isDetail) getDetailLastInterfaceName(report)
                else getListLastInterfaceName(report)
                )
                putInt("clickType", clickType)
            }
            array.addItem(appStatJson)
        }
        jsonObject.putValue("appList", array)
        // Stays null if body creation throws, so failure looks the same as an empty list to the
        // caller.
        var requestBody: RequestBody? = null
        try {
            requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        } catch (ignored: Throwable) {
        }
        return requestBody
    }

    /**
     * A null app yields a default record whose fields are unset and whose isCard is false. Null
     * names are stored as empty strings. insertTime is fixed when the record is constructed, and
     * evictOldestRecord later uses it to pick which record to drop.
     */
    fun createReportRecord(
            requestType: String?,
            isDetail: Boolean,
            isCard: Boolean,
            app: AppEntity?,
            interfaceName: String?,
            lastInterfaceName: String?,
            clickType: Int
    ): ReportRecord {
        if (app == null) {
            return ReportRecord()
        }
        return ReportRecord().apply {
            report = requestType
            this.isDetail = isDetail
            this.isCard = isCard
            appBriefEntity = app
            this.interfaceName = interfaceName ?: ""
            this.lastInterfaceName = lastInterfaceName ?: ""
            this.clickType = clickType
        }
    }

    fun getCategoryReportKey(): String {
        return CATEGORY_REPORT_KEY
    }

    /**
     * Every recognised key maps to the detail page name.
     */
    fun getDetailInterfaceName(report: String): String {
        return when (report) {
            RECOMMEND_REPORT_KEY -> APP_DETAIL_NAME
            CATEGORY_REPORT_KEY -> APP_DETAIL_NAME
            SEARCH_REPORT_KEY -> APP_DETAIL_NAME
            SEARCH_RESULT_REPORT_KEY -> APP_DETAIL_NAME
            OTHER_REPORT_KEY -> APP_DETAIL_NAME
            else -> ""
        }
    }

    /**
     * A detail page's previous interface is the list name that getListInterfaceName gives for the
     * same key.
     */
    fun getDetailLastInterfaceName(report: String): String {
        return when (report) {
            RECOMMEND_REPORT_KEY -> RECOMMEND_LIST_NAME
            CATEGORY_REPORT_KEY -> CATEGORY_LIST_NAME
            SEARCH_REPORT_KEY -> SEARCH_SUGGEST_NAME
            SEARCH_RESULT_REPORT_KEY -> SEARCH_RESULT_NAME
            OTHER_REPORT_KEY -> OTHER_LIST_NAME
            else -> ""
        }
    }

    fun getListInterfaceName(report: String): String {
        return when (report) {
            RECOMMEND_REPORT_KEY -> RECOMMEND_LIST_NAME
            CATEGORY_REPORT_KEY -> CATEGORY_LIST_NAME
            SEARCH_REPORT_KEY -> SEARCH_SUGGEST_NAME
            SEARCH_RESULT_REPORT_KEY -> SEARCH_RESULT_NAME
            OTHER_REPORT_KEY -> OTHER_LIST_NAME
            else -> ""
        }
    }

    /**
     * These are the previous-interface names used when the app was reached from a list rather than
     * a detail page.
     */
    fun getListLastInterfaceName(report: String): String {
        return when (report) {
            RECOMMEND_REPORT_KEY -> RECOMMEND_LAST_NAME
            CATEGORY_REPORT_KEY -> CATEGORY_LAST_NAME
            SEARCH_REPORT_KEY -> SEARCH_LAST_NAME
            SEARCH_RESULT_REPORT_KEY -> SEARCH_RESULT_LAST_NAME
            OTHER_REPORT_KEY -> OTHER_LAST_NAME
            else -> ""
        }
    }

    fun getOtherReportKey(): String {
        return OTHER_REPORT_KEY
    }

    fun getRecommendReportKey(): String {
        return RECOMMEND_REPORT_KEY
    }

    /**
     * Records are stored by package name, so callers pass a package name here. A null argument
     * returns null.
     */
    fun getRecord(appId: String?): ReportRecord? {
        appId?.let {
            return recordCache[it]
        }
        return null
    }

    fun getSearchReportKey(): String {
        return SEARCH_REPORT_KEY
    }

    fun getSearchResultReportKey(): String {
        return SEARCH_RESULT_REPORT_KEY
    }

    /**
     * A null or empty key, or a null record, is ignored. This method changes only the in-memory
     * map; the callers call saveRecords afterwards.
     */
    fun putRecord(key: String?, record: ReportRecord?) {
        if (key.isNullOrEmpty() || record == null) {
            return
        }
        // Replacing an existing key never evicts anything. The new record's later insertTime makes
        // that entry the newest.
        if (recordCache.containsKey(key)) {
            recordCache[key] = record
        } else {
            // 达到上限时先淘汰最早插入的记录
            if (recordCache.size >= 60) {
                evictOldestRecord()
            }
            recordCache[key] = record
        }
    }

    /**
     * Scans every entry for the smallest insertTime. Because the comparison is strict, the first
     * entry met in iteration order wins a tie. An empty map removes nothing.
     */
    fun evictOldestRecord() {
        var oldestKey: String? = null
        var oldestInsertTime = Long.MAX_VALUE
        for ((key, value) in recordCache) {
            val insertTime = value.insertTime
            if (insertTime < oldestInsertTime) {
                oldestInsertTime = insertTime
                oldestKey = key
            }
        }
        if (!oldestKey.isNullOrEmpty()) {
            recordCache.remove(oldestKey)
        }
    }

    /**
     * Runs removeRecord under cacheLock. Any throwable, including one from saveRecords, is
     * swallowed and printed only in debug builds.
     */
    fun removeRecordSafely(appId: String?) {
        if (appId.isNullOrEmpty()) {
            return
        }
        try {
            synchronized(cacheLock) {
                removeRecord(appId)
            }
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) {
                t.printStackTrace()
            }
        }
    }

    fun removeRecord(appId: String?) {
        if (appId.isNullOrEmpty()) {
            return
        }
        // The cache is persisted only when an entry is actually removed.
        if (recordCache.containsKey(appId)) {
            recordCache.remove(appId)
            saveRecords()
        }
    }

    /**
     * The record is kept after reporting, so clearPackageRecord can still find it when
     * installation finishes.
     */
    fun reportDownloadStatus(packageName: String) {
        try {
            val record = getRecord(packageName) ?: return
            // Card records are reported as click events, and all others as download events.
            if (record.isCard) {
                StoreDataManager.reportClickEvent(record)
            } else {
                StoreDataManager.reportDownloadEvent(record)
            }
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) {
                t.printStackTrace()
            }
        }
    }

    fun clearPackageRecord(packageName: String) {
        try {
            // Reporting happens only for packages that have a record.
            val report = getRecord(packageName)
            if (report != null) {
                // The record must still be present while these two calls run, so it is removed
                // only after both finish.
                StatisticManager.onInstallFinished(packageName)
                StoreDataManager.reportInstallEvent(report)
                removeRecordSafely(packageName)
            }
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) {
                t.printStackTrace()
            }
        }
    }

    /**
     * All apps in the list get the same two names, and each is stored under its package name. Apps
     * with a null or empty package name are dropped by putRecord. The cache is persisted once,
     * after the loop.
     */
    fun saveReportRecords(
            appList: List<AppEntity>?, report: String,
            isDetail: Boolean,
            clickType: Int,
            isCard: Boolean
    ) {
        try {
            if (appList == null || appList.isEmpty()) {
                return
            }
            // The names depend on the list, not on the app, so they are computed once before the
            // loop.
            var interfaceName: String?
            var lastInterfaceName: String?
            if (isCard) {
                // For cards, report is used as the prefix of the card name. For example,
                // "recommend" with isDetail false gives "recommend_card".
                interfaceName = if (isDetail) APP_DETAIL_NAME else featureCardName(report)
                lastInterfaceName = if (isDetail) {
                    featureCardLastName(report)
                } else {
                    RECOMMEND_LAST_NAME
                }
                for (app in appList) {
                    putRecord(
                            app.appPackageName,
                            createReportRecord(
                                    report,
                                    isDetail,
                                    isCard,
                                    app,
                                    interfaceName,
                                    lastInterfaceName,
                                    clickType
                            )
                    )
                }
            } else {
                // For non-card records, report is looked up as a report key. Unrecognised keys
                // give empty names.
                interfaceName = if (isDetail) {
                    getDetailInterfaceName(report)
                } else {
                    getListInterfaceName(report)
                }
                lastInterfaceName = if (isDetail) {
                    getDetailLastInterfaceName(report)
                } else {
                    getListLastInterfaceName(report)
                }
                for (app in appList) {
                    putRecord(
                            app.appPackageName,
                            createReportRecord(
                                    report,
                                    isDetail,
                                    isCard,
                                    app,
                                    interfaceName,
                                    lastInterfaceName,
                                    clickType
                            )
                    )
                }
            }
            // The whole map is written, including entries that were evicted or replaced above.
            saveRecords()
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Works like saveReportRecords for a single app. It returns early when the app is null or has
     * no package name, so nothing is stored and nothing is persisted.
     */
    fun saveReportRecord(
            app: AppEntity?,
            report: String,
            isDetail: Boolean,
            clickType: Int,
            isCard: Boolean
    ) {
        if (app == null) {
            return
        }
        try {
            val appId = app.appPackageName
            if (appId.isNullOrEmpty()) {
                return
            }
            var interfaceName: String?
            var lastInterfaceName: String?
            if (isCard) {
                // Uses the same card naming as saveReportRecords: detail pages give "app_detail"
                // with the card name as the previous interface.
                interfaceName = if (isDetail) APP_DETAIL_NAME else featureCardName(report)
                lastInterfaceName = if (isDetail) {
                    featureCardLastName(report)
                } else {
                    RECOMMEND_LAST_NAME
                }
                putRecord(
                        app.appPackageName,
                        createReportRecord(
                                report,
                                isDetail,
                                isCard,
                                app,
                                interfaceName,
                                lastInterfaceName,
                                clickType
                        )
                )
            } else {
                // For non-card records, the four lookups map report to the names, as in
                // buildReportRequestBody.
                interfaceName = if (isDetail) {
                    getDetailInterfaceName(report)
                } else {
                    getListInterfaceName(report)
                }
                lastInterfaceName = if (isDetail) {
                    getDetailLastInterfaceName(report)
                } else {
                    getListLastInterfaceName(report)
                }
                putRecord(
                        app.appPackageName,
                        createReportRecord(
                                report,
                                isDetail,
                                isCard,
                                app,
                                interfaceName,
                                lastInterfaceName,
                                clickType
                        )
                )
            }
            // Persists after every single put. Saving a batch through saveReportRecords writes the
            // map only once.
            saveRecords()
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Stores the live map object. Records go through this as Serializable ReportRecord values.
     */
    fun saveRecords() {
        KeyValueStore.put(REPORT_DOWNLOAD_STORAGE_KEY, recordCache)
    }

    init {
        // The stored value is cast to a map of ReportRecord without a type check. A missing or
        // empty entry leaves the cache empty.
        val map = KeyValueStore.get(REPORT_DOWNLOAD_STORAGE_KEY) as MutableMap<String, ReportRecord>?
        if (!map.isNullOrEmpty()) {
            recordCache.putAll(map)
        }
    }
}
