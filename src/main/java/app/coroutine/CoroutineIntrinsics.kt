/*
 * Runs a suspend step directly on the calling thread with a given continuation, using
 * kotlinx.coroutines internals. startCoroutineIntercepted installs the completion's thread context
 * around the step and resumes the completion itself unless the step suspended. runBlockAndComplete
 * runs the step with a ScopeCoroutine as its continuation and turns the step's return into that
 * scope's final state, returning a value or COROUTINE_SUSPENDED, or throwing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

object CoroutineIntrinsics {

    fun <R, T> startCoroutineIntercepted(step: (R, Continuation<T>) -> Any?, receiver: R, completion: Continuation<T>) {
        // The completion goes through the debug-probe hook, and whatever it returns is the
        // continuation both given to the step and resumed here.
        val safeContinuation = probeCoroutineCreated(completion)
        var result: Any? = null
        try {
            val ctx: CoroutineContext = completion.context
            // The context's thread-local elements are set only for the step call; the finally
            // restores them even when the step throws.
            val oldValue = updateThreadContext(ctx, null)
            try {
                result = step(receiver, safeContinuation)
            } finally {
                restoreThreadContext(ctx, oldValue)
            }
        } catch (e: Throwable) {
            // A synchronous throw from the step is delivered to the continuation as a failure
            // instead of reaching the caller; the return stops a second resume.
            safeContinuation.resumeWith(Result.failure(e))
            return
        }
        // COROUTINE_SUSPENDED means the step will resume the continuation later, so only a
        // finished value is passed on here.
        if (result !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            safeContinuation.resumeWith(Result.success(result as T))
        }
    }

    fun <R, T> runBlockAndComplete(s: ScopeCoroutine<T>, receiver: R, step: (R, Continuation<T>) -> Any?): Any? {
        // Links s to its parent job before the body runs, so cancellation and child tracking apply
        // from the start.
        s.initParentJob()
        var result: Any?
        result = try {
            step(receiver, s)
        } catch (e: Throwable) {
            // Wrapping the throw lets it take the same completion path as a normal result.
            CompletedExceptionally(e)
        }

        var outcome: Any?
        if (result === COROUTINE_SUSPENDED) {
            outcome = COROUTINE_SUSPENDED
        } else {
            val state: Any? = s.makeCompletingOnce(result)
            // Children still running means the scope cannot finish yet, so the caller must suspend
            // and s resumes uCont once they are done.
            if (state === COMPLETING_WAITING_CHILDREN) {
                outcome = COROUTINE_SUSPENDED
            } else {
                if (state is CompletedExceptionally) {
                    val exception: Throwable = state.cause
                    val continuation: Continuation<T> = s.uCont
                    // A failed final state is rethrown to the caller, with the caller's frames
                    // added when stack-trace recovery is on.
                    throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame) {
                        recoverStackTrace(exception, continuation)
                    } else {
                        exception
                    }
                }

                // Unwraps the internal state box to the plain result value.
                outcome = unboxState(state)
            }
        }

        return outcome
    }

}
