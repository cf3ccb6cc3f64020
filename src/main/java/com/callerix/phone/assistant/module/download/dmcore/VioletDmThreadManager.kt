/*
 * Shares one fixed-size ThreadPool sized by ThreadConfig.threadCount(). It is created lazily under
 * a lock on the first execute or getThreadPool call, then reused by all callers.
 */
package com.callerix.phone.assistant.module.download.dmcore

import com.callerix.phone.common.utils.ThreadPool
import assist.lib.app.core.support.threads.ThreadConfig

object VioletDmThreadManager {
    private val mVioletThreadExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ThreadPool(
            ThreadPool.Type.FixedThread,
            ThreadConfig.threadCount()
        )
    }

    fun execute(runnable: Runnable) {
        getThreadPool().execute(runnable)
    }

    fun getThreadPool(): ThreadPool {
        return mVioletThreadExecutor
    }
}
