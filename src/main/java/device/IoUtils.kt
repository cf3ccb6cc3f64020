/*
 * Runs background work on one shared cached thread pool, created on first use, and closes streams
 * while ignoring errors.
 */
package device

import java.io.Closeable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 后台任务与流关闭工具
 */
object IoUtils {

    /**
     * A cached pool reuses idle threads and adds new ones as needed, so a task does not wait for
     * earlier ones to finish.
     */
    private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    fun execute(task: Runnable) {
        executor.execute(task)
    }

    fun execute(block: () -> Unit) {
        executor.execute(block)
    }

    fun closeQuietly(closeable: Closeable?) {
        try {
            // Any failure from close is dropped.
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }
}
