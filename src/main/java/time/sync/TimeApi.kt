/*
 * Retrofit interface for the form-encoded POST that returns the server time, with a lazily created
 * shared instance.
 */
package time.sync

import io.reactivex.Observable
import app.network.ServiceFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 同步服务器时间请求接口API
 */
interface TimeApi {

    @FormUrlEncoded
    @POST("https://config.service.example/time")
    fun fetchServerTime(@FieldMap params: Map<String, String>): Observable<ServerTimeResponse>

    companion object {
        @Volatile
        private var service: TimeApi? = null

        fun getInstance(): TimeApi {
            // Double-checked locking on the volatile field creates the service once, even when
            // first calls arrive concurrently.
            return service ?: synchronized(this) {
                service ?: ServiceFactory.createService(TimeApi::class.java).also { service = it }
            }
        }
    }
}
