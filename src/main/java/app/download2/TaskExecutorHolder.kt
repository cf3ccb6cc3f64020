package app.download2

import device.ThreadExecutor
import download.DownloadManager2

object TaskExecutorHolder {
    /**
     * One fixed pool of getMaxConcurrent threads runs both task runnables and chunk workers.
     */
    val executor: ThreadExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ThreadExecutor(
            ThreadExecutor.Type.FixedThread,
            DownloadManager2.getMaxConcurrent()
        )
    }

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}
