/*
 * Estimates server time for outgoing requests from a stored offset and refreshes that offset in
 * the background. A successful fetch stores the server time with the local time of receipt, and
 * getServerTime subtracts their difference from the local clock. The shared volatile flags allow
 * at most one fetch in flight and none within 5 seconds of the last start.
 */
package time.sync

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Request
import app.network.CallbackObserver
import com.callerix.phone.common.http.exception.BaseHttpException as ApiException
import com.callerix.phone.common.http.exception.HttpExceptionType as ErrorType
import debug.DebugLog
import device.ContextUtil
import prefs.SharedPrefsHelper
import kotlin.math.abs

object ServerTimeSync {

    /**
     * 上次发起服务器时间请求的时间戳
     */
    @Volatile
    private var lastRequestTime = 0L

    /** 是否正在同步标识 */
    @Volatile
    private var syncing = false

    /**
     * 判断是否最近刚请求过服务器时间
     * 5 秒内已去请求
     */
    private fun isSyncedRecently() = abs(System.currentTimeMillis() - lastRequestTime) < 5000L

    /**
     * 保存服务器时间及本次获取成功时的本地时间
     * @param response 服务端返回时间结果对象 [ServerTimeResponse]
     */
    private fun saveServerTime(response: ServerTimeResponse?) {
        // A null response or a non-positive server time stores nothing, so an error keeps the
        // previous pair.
        if (response != null && response.serverTime > 0) {
            SharedPrefsHelper.put("common_server_time_saved_in_local_key", response.getServerTimeMillis())
            SharedPrefsHelper.put("common_last_get_server_time_success_key", System.currentTimeMillis())
        }
    }

    /**
     * 获取当前网络请求实际预估服务器时间
     *
     * @param request 当前网络请求对象
     * @return 当前服务器时间
     */
    fun getServerTime(request: Request?): Long {
        // The time request itself gets the plain local clock, so it never reads the cache or
        // starts another fetch.
        if (isServerTimeRequest(request)) return System.currentTimeMillis()
        val oldTime = SharedPrefsHelper.get("common_server_time_saved_in_local_key", 0L)
        val oldBase = SharedPrefsHelper.get("common_last_get_server_time_success_key", 0L)
        val now = System.currentTimeMillis()
        // Between 5 and 10 minutes after a success, a refetch starts while the cached offset is
        // still used. For example, server time 1,000,000 saved at local 1,000,500 gives an offset
        // of 500, so local 1,060,500 returns 1,060,000.
        if (isCacheFresh(oldTime, oldBase)) {
            // 缓存较新，如果缓存过期，则异步获取服务器时间
            if (isCacheStale(oldTime, oldBase)) fetchServerTime()
            // 缓存较新，直接返回当前本地的预估服务器时间
            return now - (oldBase - oldTime)
        }
        // 缓存过旧或无效，先异步获取服务器时间，下次才能使用，本次仍然使用本地时间
        fetchServerTime()
        // Without a fresh cache the local clock is returned unchanged until a fetch succeeds.
        return now
    }

    /**
     * 判断缓存是否较新
     * 距上次成功获取服务器时间 10 分钟内，认为缓存较新
     *
     * @param oldTime 服务器返回的时间
     * @param oldBase 上次获取成功时的本地时间
     * @return 是否较新
     */
    private fun isCacheFresh(oldTime: Long, oldBase: Long): Boolean {
        // Missing values, or a local clock set back before oldBase, make the cache not fresh.
        if (oldTime <= 0 || oldBase <= 0) return false
        val elapsed = System.currentTimeMillis() - oldBase
        return 0 <= elapsed && elapsed < 600000L
    }

    /**
     * 判断是否为服务器时间请求
     * 请求地址与服务器时间接口地址相同时返回 true
     *
     * @param request
     * @return 是否为服务器时间请求
     */
    private fun isServerTimeRequest(request: Request?): Boolean {
        val url = request?.url?.toString()
        if (url.isNullOrEmpty()) return false
        return url == "https://config.service.example/time"
    }

    /**
     * 判断缓存是否过期
     * 距上次成功获取服务器时间超出 5 分钟时，认为缓存过期
     *
     * @param oldTime 服务器返回的时间
     * @param oldBase 上次获取成功时的本地时间
     * @return 是否过期
     */
    private fun isCacheStale(oldTime: Long, oldBase: Long): Boolean {
        // Unlike isCacheFresh, invalid values or a negative elapsed time count as stale.
        if (oldTime <= 0 || oldBase <= 0) return true
        val elapsed = System.currentTimeMillis() - oldBase
        return !(0 <= elapsed && elapsed < 300000L)
    }

    /**
     * 异步获取服务器时间
     */
    @Synchronized
    fun fetchServerTime() {
        // Returns silently when offline, already syncing, or when a fetch started within 5
        // seconds. lastRequestTime is set even if the request later fails.
        if (!ContextUtil.isNetworkReachable(DebugLog.context)) return
        if (syncing || isSyncedRecently()) return
        syncing = true
        lastRequestTime = System.currentTimeMillis()
        try {
            // Results arrive on the main thread. onNext, handleError and a throw while subscribing
            // each clear syncing, so later calls can fetch again.
            TimeApi.getInstance().fetchServerTime(HashMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CallbackObserver<ServerTimeResponse>() {
                    override fun onNext(t: ServerTimeResponse) {
                        syncing = false
                        saveServerTime(t)
                    }

                    override fun handleError(e: ApiException, type: ErrorType) {
                        syncing = false
                        saveServerTime(null)
                    }
                })
        } catch (e: Throwable) {
            syncing = false
        }
    }
}
