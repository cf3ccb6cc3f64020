/*
 * Starts a suspend step, or resumes an existing continuation, through its context's interceptor
 * with cancellable dispatch. Any exception thrown while starting is sent to a fallback
 * continuation as a failure instead of propagating to the caller.
 */
@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

object CoroutineStarter {

    fun <R, T> startCoroutineCancellable(
        step: suspend (R) -> T,
        receiver: R,
        completion: Continuation<T>,
        onCancellation: ((Throwable) -> Unit)? = null
    ) {
        try {
            // The coroutine is built without running, wrapped for the dispatcher, then resumed
            // with Unit to begin the body; onCancellation is passed along for a cancelled resume.
            step.createCoroutineUnintercepted(receiver, completion)
                .intercepted()
                .resumeCancellableWith(Result.success(Unit), onCancellation)
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
        }
    }

    /**
     * Failures go to defaultContinuation, which need not be the continuation being resumed.
     */
    fun resumeWithCancellable(continuation: Continuation<Unit>, defaultContinuation: Continuation<*>) {
        try {
            continuation.intercepted().resumeCancellableWith(Result.success(Unit), null)
        } catch (e: Throwable) {
            defaultContinuation.resumeWith(Result.failure(e))
        }
    }

}
