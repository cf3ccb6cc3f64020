/*
 * Keeps per-feature recommendation entries in memory and uses them to fetch app details from a
 * form-encoded POST endpoint. Callers store an AppEntity with putCacheEntry. requestRecommend then
 * builds form fields from that entry through buildParams and issues the request on the IO
 * scheduler. It delivers the result or error to the callback on the main thread.
 */
package store.recommend

import androidx.collection.ArrayMap
import app.applist.InstalledAppTracker
import app.model2.AppEntity
import app.model2.DetailedAppEntity
import com.callerix.phone.common.http.exception.BaseHttpException as ApiException
import com.callerix.phone.common.http.exception.HttpExceptionType as ErrorType
import app.network.CallbackObserver
import app.network.ServiceFactory
import app.report.ReportManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object RecommendManager {
    /**
     * Keyed by feature; only non-null entities under non-empty keys are stored, and a later put
     * for the same feature replaces the earlier entry.
     */
    private var recommendCache: MutableMap<String, AppEntity> = ArrayMap()
    var imageUrls: List<String>? = null

    fun getCacheEntry(feature: String?): AppEntity? {
        if (feature == null || feature.isEmpty()) return null
        return recommendCache[feature]
    }

    /**
     * Missing cache entries fall back to defaults: with no entry for the feature, recommendId,
     * channelId and dataAnalysisId are empty, while source, apkId and versionCode are "0".
     */
    fun buildParams(feature: String?, lastInterface: String?, fromFeatureCard: Boolean): Map<String?, String?> {
        val params: MutableMap<String?, String?> = HashMap()
        params["feature"] = feature
        params["recommendId"] = getCacheEntry(feature)?.recommendId ?: ""
        params["channelId"] = getCacheEntry(feature)?.channelId ?: ""
        params["dataAnalysisId"] = getCacheEntry(feature)?.dataAnalysisId ?: ""
        params["source"] = (getCacheEntry(feature)?.source ?: "0").toString()
        params["apkId"] = (getCacheEntry(feature)?.apkId ?: 0).toString()
        params["versionCode"] = (getCacheEntry(feature)?.appVersionCode ?: "0").toString()
        // fromFeatureCard picks which ReportManager function turns lastInterface into
        // lastInterfaceName, with null passed to it as an empty string.
        params["lastInterfaceName"] = if (fromFeatureCard) ReportManager.featureCardLastName(lastInterface ?: "")
        else ReportManager.getDetailLastInterfaceName(lastInterface ?: "")
        // The tracker's package names are sent as they are, or as an empty string when null.
        params["installed_apps"] = InstalledAppTracker.packageNames ?: ""
        return params
    }

    fun putCacheEntry(feature: String?, entity: AppEntity?) {
        if (feature != null && !feature.isEmpty() && entity != null) {
            recommendCache[feature] = entity
        }
    }

    interface RecommendApi {
        @POST("https://service.example/detail")
        @FormUrlEncoded
        fun fetchDetail(@FieldMap params: Map<String?, String?>): Observable<DetailedAppEntity>
    }

    interface RecommendCallback {
        fun onSuccess(detail: DetailedAppEntity?)
        fun onError(errorCode: Int, message: String?)
    }


    fun requestRecommend(feature: String?, lastInterface: String?, fromFeatureCard: Boolean, callback: RecommendCallback?) {
        // A null or empty feature returns without calling the callback at all.
        if (feature == null || feature.isEmpty()) return
        ServiceFactory.createService(RecommendApi::class.java).fetchDetail(buildParams(feature, lastInterface, fromFeatureCard))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : CallbackObserver<DetailedAppEntity>() {
                override fun onNext(response: DetailedAppEntity) {
                    callback?.onSuccess(response)
                }

                override fun handleError(apiException: ApiException, type: ErrorType) {
                    // Failures reach the callback as the exception's errorCode and errorMessage;
                    // with a null callback, both success and failure are ignored.
                    callback?.onError(apiException.errorCode, apiException.errorMessage)
                }
            })
    }


}
