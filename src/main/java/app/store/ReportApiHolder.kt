/*
 * Lazily builds and caches one long-timeout Retrofit service for posting install, download and
 * click reports. Each call sends a raw request body and returns an Observable of StatusResponse.
 */
package app.store

import app.network.ServiceFactory
import app.report.StatusResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object ReportApiHolder {

    /**
     * Null until first access; setting it back to null makes the next read build a new service.
     */
    @JvmField
    @Volatile
    var cachedApi: ReportApi? = null

    val reportApi: ReportApi
        get() {
            // Double-checked locking: the volatile read skips the lock once a service exists, and
            // the recheck under the lock stops two threads from both creating one.
            val ref = cachedApi
            if (ref != null) {
                return ref
            } else {
                synchronized(this) {
                    val ref2 = cachedApi
                    if (ref2 != null) {
                        return ref2
                    } else {
                        val api = ServiceFactory.createLongTimeoutService(ReportApi::class.java)
                        cachedApi = api
                        return api
                    }
                }
            }
        }

    interface ReportApi {

        /**
         * Absolute URLs take precedence over any base URL the factory sets.
         */
        @POST("https://rp.vendor.example/reportInstall")
        fun reportInstall(@Body body: RequestBody): Observable<StatusResponse>

        @POST("https://rp.vendor.example/reportDownload")
        fun reportDownload(@Body body: RequestBody): Observable<StatusResponse>

        @POST("https://rp.vendor.example/reportClick")
        fun reportClick(@Body body: RequestBody): Observable<StatusResponse>
    }
}
