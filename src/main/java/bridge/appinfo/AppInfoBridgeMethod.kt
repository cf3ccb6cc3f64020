/*
 * Base class for the bridge method "x.getAppInfo". It declares DownloadTaskFactory as the
 * parameter model and AppInfoResult as the result model. handle builds the parameters from the
 * incoming BridgeParams and passes them to the subclass's fetchAppInfo. The subclass answers
 * through an AppInfoCallback, which converts results to a map and forwards them to the page
 * callback.
 */
package bridge.appinfo

import app.task.DownloadTaskFactory
import bridge.BridgeContract
import bridge.BridgeParams
import bridge.BridgeType
import bridge.core.BridgeMethod
import bridge.result.AppInfoResult

abstract class AppInfoBridgeMethod : BridgeMethod() {
    override fun provideParamModel(): Class<DownloadTaskFactory>? {
        return DownloadTaskFactory::class.java
    }

    override fun provideResultModel(): Class<AppInfoResult>? {
        return AppInfoResult::class.java
    }

    override val name: String = "x.getAppInfo"
    override val access: BridgeContract.AccessType = BridgeContract.AccessType.PROTECT

    interface AppInfoCallback {
        fun onResult(result: AppInfoResult, msg: String = "")
        fun onFailure(code: Int, msg: String)
    }

    override fun handle(params: BridgeParams, callback: BridgeContract.BridgeCallback, type: BridgeType) {
        fetchAppInfo(DownloadTaskFactory.fromParams(params), object : AppInfoCallback {
            override fun onResult(result: AppInfoResult, msg: String) {
                val resultMap = AppInfoResult.toMap(result)
                // If AppInfoResult.toMap cannot convert the result, the page receives failure code
                // -5 instead of a success.
                if (resultMap == null) this@AppInfoBridgeMethod.onFailure(
                    callback,
                    -5
                )
                else onSuccess(callback, resultMap, msg)
            }

            override fun onFailure(code: Int, msg: String) {
                this@AppInfoBridgeMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    /**
     * Subclasses implement this. Whatever they pass to the callback reaches the page through the
     * adapter built in handle.
     */
    abstract fun fetchAppInfo(params: DownloadTaskFactory, callback: AppInfoCallback, type: BridgeType)
}
