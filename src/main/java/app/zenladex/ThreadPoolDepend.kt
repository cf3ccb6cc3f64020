/*
 * Supplies the bridge's executor for normal work from the OneKit ThreadPoolService, always the IO
 * executor named h5_network.
 */
package app.zenladex

import app.onekit.OneKitApp
import app.threadpool.ThreadPoolService
import com.bytedance.ies.xbridge.base.runtime.depend.IHostThreadPoolExecutorDepend
import java.util.concurrent.ExecutorService

class ThreadPoolDepend : IHostThreadPoolExecutorDepend {
    override fun getNormalThreadExecutor(): ExecutorService = OneKitApp.INSTANCE.get(ThreadPoolService::class.java).getIOExcutor("h5_network")
}
