/*
 * Declares two form-encoded POST calls that return Rx Observables, and keeps one lazily built
 * service shared across threads.
 */
package app.search.network

import app.network.ServiceFactory
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import search.entity.HotSearchEntity
import search.entity.SearchPageEntity

interface SearchApi {

    @FormUrlEncoded
    @POST("https://service.example/search/result")
    fun searchResult(@FieldMap params: Map<String, String>): Observable<SearchPageEntity>

    @FormUrlEncoded
    @POST("https://service.example/search/recommend")
    fun recommend(@FieldMap params: Map<String, String>): Observable<HotSearchEntity>

    companion object {
        @Volatile
        private var instance: SearchApi? = null

        fun service(): SearchApi {
            // The volatile read lets later calls skip the lock. The second null check inside the
            // lock stops two racing threads from each building a service.
            return instance ?: synchronized(this) {
                instance ?: ServiceFactory.createService(SearchApi::class.java)
                        .also { instance = it }
            }
        }
    }
}
