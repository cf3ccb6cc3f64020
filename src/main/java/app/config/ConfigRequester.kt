/*
 * Fetches the remote configuration with RxJava and retries on failure before reporting to the
 * caller's callback once. requestConfig wraps RetryCallback in a ConfigCallback. A fetched object
 * is applied through ConfigManager and reported as success, and an error is reported as failure.
 * RetryCallback sends the request again while retryCount lasts, then sets loading and passes the
 * outcome on.
 */
package app.config

import android.annotation.SuppressLint
import com.callerix.phone.common.http.exception.BaseHttpException as ApiException
import app.network.CallbackObserver
import com.callerix.phone.common.http.exception.HttpExceptionType as ErrorType
import app.network.ServiceFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.http.POST

class ConfigRequester(private val callback: ResultCallback?) {

    /**
     * Set to true only when RetryCallback delivers a final result and cleared by refresh, so
     * isLoading reads true after a finished request.
     */
    private var loading = false
    var callbackEnabled = true
    /**
     * Shared by every request of this instance and never restored by refresh. With 2, one call
     * makes at most three attempts.
     */
    private var retryCount = 2

    private val innerCallback: ResultCallback = RetryCallback()

    val isLoading: Boolean
        get() = loading

    fun refresh(enabled: Boolean) {
        loading = false
        callbackEnabled = enabled
        requestConfig()
    }

    fun requestConfig() {
        reset()
        requestConfig(innerCallback)
    }

    interface ConfigApi {
        @POST("https://config.vendor.example/config")
        fun fetchConfig(): Observable<JSONObject>
    }

    interface ResultCallback {
        fun onResult(success: Boolean)
    }

    // Retries failed requests while retries remain, then reports the final result.
    private inner class RetryCallback : ResultCallback {

        override fun onResult(success: Boolean) {
            // Example: fail, fail, success gives one onResult(true), and three failures give one
            // onResult(false).
            if (!success && retryCount > 0) {
                retryCount--
                requestConfig()
            } else {
                loading = true
                // With callbackEnabled false the outer callback is skipped, but loading is still
                // set.
                if (callbackEnabled) callback?.onResult(success)
            }
        }

    }

    companion object {

        private class ConfigCallback(private val callback: ResultCallback?) : CallbackObserver<JSONObject>() {

            override fun handleError(e: ApiException, type: ErrorType) {
                reset()
                callback?.onResult(false)
            }

            override fun onNext(t: JSONObject) {
                applyConfig(t)
                callback?.onResult(true)
            }
        }

        @SuppressLint("CheckResult")
        fun requestConfig(callback: ResultCallback?) {
            val callbackObserver = ConfigCallback(callback)

            // The fetch runs on the IO scheduler, and onNext, handleError and the callbacks run on
            // the main thread.
            ServiceFactory.createShortTimeoutService(ConfigApi::class.java).fetchConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callbackObserver)
        }

        fun applyConfig(config: JSONObject) {
            ConfigManager.applyConfig(config)
        }

        fun reset() {
        }
    }
}
