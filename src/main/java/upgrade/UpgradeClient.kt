/*
 * Checks for app upgrades through two endpoints of a lazily built Retrofit service. checkUpgrade
 * posts a form field taken from NewUserTracker, and checkStoreUpgrade posts a body supplied by the
 * caller. Both run the request on the io scheduler and deliver the result on the main thread
 * through a callback. Failures thrown while setting up the call reach onFailure with the exception
 * message. Stream errors reach it through CallbackObserver.handleError with the ApiException's
 * msg.
 */
package upgrade

import app.network.CallbackObserver
import app.network.ServiceFactory
import com.callerix.phone.assistant.module.upgrade.appself.objects.AppUpgradeResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.callerix.phone.common.http.exception.BaseHttpException as ApiException
import com.callerix.phone.common.http.exception.HttpExceptionType as ErrorType
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import upgrade.model.UpgradeItem
import upgrade.model.UpgradeListResponse
import user.NewUserTracker

object UpgradeClient {

    /**
     * The service is created on first access and then reused by both checks.
     */
    val service: UpgradeApi by lazy {
        ServiceFactory.createService(UpgradeApi::class.java)
    }

    fun getParams(): Map<String, String> {
        // The date is sent in its toString form under the form field as_new_user_date.
        return mapOf("as_new_user_date" to NewUserTracker.getDate().toString())
    }

    interface UpgradeCallback {
        fun onSuccess(info: AppUpgradeResponse)
        fun onFailure(msg: String?)
    }

    fun checkUpgrade(callback: UpgradeCallback?) {
        // runCatching only catches synchronous failures, such as creating the service or
        // subscribing; network errors arrive later in handleError.
        runCatching {
            val params = getParams()
            service.upgradeCheck(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : CallbackObserver<AppUpgradeResponse>() {
                        override fun onNext(t: AppUpgradeResponse) {
                            callback?.onSuccess(t)
                        }

                        override fun handleError(e: ApiException, type: ErrorType) {
                            // Only the exception's msg reaches the caller; the error type is
                            // dropped.
                            callback?.onFailure(e.msg)
                        }
                    })
        }.onFailure { callback?.onFailure(it.message) }
    }

    interface UpgradeApi {
        @POST("https://upgrade.update-service.example/check")
        @FormUrlEncoded
        fun upgradeCheck(@FieldMap param: Map<String, String>): Observable<AppUpgradeResponse>

        @POST("https://store.update-service.example/upgrade/check")
        fun storeUpgradeCheck(
            @Body body: RequestBody
        ): Observable<UpgradeListResponse>
    }

    interface UpgradeListCallback {
        fun onSuccess(items: List<UpgradeItem>)
        fun onFailure(msg: String?)
    }

    fun checkStoreUpgrade(body: RequestBody, callback: UpgradeListCallback?) {
        runCatching {
            service.storeUpgradeCheck(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : CallbackObserver<UpgradeListResponse>() {
                        override fun onNext(value: UpgradeListResponse) {
                            // A null list and an empty list both end in onFailure("empty list");
                            // only a non-empty list reaches onSuccess.
                            value.items?.takeIf { it.isNotEmpty() }?.let {
                                callback?.onSuccess(it)
                            } ?: callback?.onFailure("empty list")
                        }

                        override fun handleError(e: ApiException, type: ErrorType) {
                            callback?.onFailure(e.msg)
                        }
                    }
                )
        }.onFailure { callback?.onFailure(it.message) }
    }
}
