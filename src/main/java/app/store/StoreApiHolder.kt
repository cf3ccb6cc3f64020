/*
 * Lazily builds and caches one Retrofit service for store catalogue queries: categories, featured,
 * others, index tabs, recommendations and lists for apps and games. It uses the default factory
 * rather than the long-timeout one the report holder uses. Every call is a form-encoded POST whose
 * fields come from a string map, and returns an RxJava Observable of the matching response model.
 */
package app.store

import app.model2.CardsResponse
import app.model2.CategoryResponse
import app.model2.PageResponse
import app.model2.TabResponse
import app.model2.ThemedPageResponse
import app.network.ServiceFactory
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object StoreApiHolder {

    /**
     * Volatile so a service stored by one thread is seen by others; null until first access or
     * after being reset to null.
     */
    @JvmField
    @Volatile
    var cachedApi: StoreApi? = null

    val storeApi: StoreApi
        get() {
            // Trace: the first caller sees null, locks, rechecks, creates and stores the service;
            // a thread that waited on the lock then finds it at the recheck and returns the same
            // instance, so at most one is built per reset.
            val ref = cachedApi
            if (ref != null) {
                return ref
            } else {
                synchronized(this) {
                    val ref2 = cachedApi
                    if (ref2 != null) {
                        return ref2
                    } else {
                        val api = ServiceFactory.createService(StoreApi::class.java)
                        cachedApi = api
                        return api
                    }
                }
            }
        }

    /**
     * Each map entry becomes one form field, and the request runs when the returned Observable is
     * subscribed, once per subscription.
     */
    interface StoreApi {

        @POST("https://store.vendor.example/apps/category")
        @FormUrlEncoded
        fun getAppCategories(@FieldMap params: Map<String, String>): Observable<CategoryResponse>

        /**
         * The featured endpoints and the recommend endpoint all decode into PageResponse.
         */
        @POST("https://store.vendor.example/apps/featured")
        @FormUrlEncoded
        fun getFeaturedApps(@FieldMap params: Map<String, String>): Observable<PageResponse>

        /**
         * The others endpoints and the plain list endpoint all decode into ThemedPageResponse.
         */
        @POST("https://store.vendor.example/apps/others")
        @FormUrlEncoded
        fun getOtherApps(@FieldMap params: Map<String, String>): Observable<ThemedPageResponse>

        @POST("https://store.vendor.example/games/category")
        @FormUrlEncoded
        fun getGameCategories(@FieldMap params: Map<String, String>): Observable<CategoryResponse>

        @POST("https://store.vendor.example/games/featured")
        @FormUrlEncoded
        fun getFeaturedGames(@FieldMap params: Map<String, String>): Observable<PageResponse>

        @POST("https://store.vendor.example/games/others")
        @FormUrlEncoded
        fun getOtherGames(@FieldMap params: Map<String, String>): Observable<ThemedPageResponse>

        /**
         * The index list endpoints for apps and games both decode into TabResponse.
         */
        @POST("https://store.vendor.example/index/appsList")
        @FormUrlEncoded
        fun getAppsList(@FieldMap params: Map<String, String>): Observable<TabResponse>

        @POST("https://store.vendor.example/index/gamesList")
        @FormUrlEncoded
        fun getGamesList(@FieldMap params: Map<String, String>): Observable<TabResponse>

        @POST("https://store.vendor.example/index/recommend")
        @FormUrlEncoded
        fun getRecommendedApps(@FieldMap params: Map<String, String>): Observable<PageResponse>

        @POST("https://store.vendor.example/list")
        @FormUrlEncoded
        fun getAppList(@FieldMap params: Map<String, String>): Observable<ThemedPageResponse>

        /**
         * The only endpoint here that decodes into CardsResponse.
         */
        @POST("https://store.vendor.example/download-page-recommend")
        @FormUrlEncoded
        fun getDownloadPageRecommend(@FieldMap params: Map<String, String>): Observable<CardsResponse>
    }
}
