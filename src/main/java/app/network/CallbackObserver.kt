/*
 * Wraps an RxJava 2 Observer for API calls. onSubscribe keeps the Disposable and then calls
 * onStart, and isCanceled reports whether that Disposable has been disposed. Every error is turned
 * into an ApiException with an ErrorType before it reaches the subclass's handleError.
 */
package app.network

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import com.callerix.phone.common.http.exception.BaseHttpException as ApiException
import com.callerix.phone.common.http.exception.ErrorMapper
import com.callerix.phone.common.http.exception.HttpExceptionType as ErrorType
import com.callerix.phone.common.http.exception.UnknownException

/**
 * Rx2 接口回调
 */
abstract class CallbackObserver<T> : Observer<T>, Cancelable {
    @JvmField
    var disposable: Disposable? = null
    override fun isCanceled(): Boolean {
        // False until onSubscribe has stored a Disposable.
        return disposable?.isDisposed ?: false
    }

    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {
        disposable = d
        onStart()
    }

    /**
     * Final, so subclasses cannot bypass the mapping: retrofit2 status failures go through
     * ErrorMapper, and any other throwable is wrapped with only its message.
     */
    final override fun onError(e: Throwable) {
        when (e) {
            is ApiException -> {
                handleError(e, ErrorType.EX_INTERNAL_TYPE)
            }
            is retrofit2.HttpException -> {
                handleError(ErrorMapper.map(e), ErrorType.EX_STD_HTTP_TYPE)
            }
            else -> {
                handleError(UnknownException(e.message), ErrorType.EX_UNKNOWN_TYPE)
            }
        }
    }

    open fun onStart() {}
    abstract fun handleError(error: ApiException, type: ErrorType)
}
