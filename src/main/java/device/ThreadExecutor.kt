/*
 * Wraps a fixed-size thread pool sized when it is built. Tasks beyond threadCount wait in the
 * pool's queue until a thread is free.
 */
package device

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 线程池
 */
class ThreadExecutor(type: Type, threadCount: Int) {

    enum class Type {
        FixedThread
    }

    private val executor: ExecutorService = when (type) {
        Type.FixedThread -> Executors.newFixedThreadPool(threadCount)
    }

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}
