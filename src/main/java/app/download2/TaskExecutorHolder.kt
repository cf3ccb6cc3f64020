package app.download2

import device.ThreadExecutor
import download.DownloadManager2

object TaskExecutorHolder {
    /**
     * One fixed pool runs both task runnables and chunk workers: a thread for each running task,
     * which waits for its chunks, and one for each of its chunks.
     */
    val executor: ThreadExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ThreadExecutor(
            ThreadExecutor.Type.FixedThread,
            DownloadManager2.maxConcurrent * (1 + DownloadManager2.getMaxChunkConcurrent())
        )
    }

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}
