/*
 * Answers an app-info request with this app's own details. It takes the calling page's Context and
 * reads the name, version name, version code and channel through DeviceInfo, with the package name
 * from the Context. The result goes to callback.onResult as one AppInfoResult. Without a Context,
 * only onFailure is called.
 */
package bridge.appinfo

import android.content.Context
import app.task.DownloadTaskFactory
import bridge.BridgeType
import bridge.result.AppInfoResult
import device.DeviceInfo

/**
 * x.getAppInfo：返回宿主应用（本应用）的名称、包名、版本与渠道，读自已安装的包信息
 */
class HostAppInfoBridgeMethod : AppInfoBridgeMethod() {
    override fun fetchAppInfo(params: DownloadTaskFactory, callback: AppInfoCallback, type: BridgeType) {
        // Without a host context the call fails with code 0, as the other context methods do.
        val context = provideContext(Context::class.java)
        if (context == null) {
            callback.onFailure(0, "Context not provided in host")
            return
        }
        callback.onResult(AppInfoResult(DeviceInfo.getAppName(context), context.packageName,
            DeviceInfo.getAppVersionName(context), DeviceInfo.getVersionCode(context), DeviceInfo.getChannel(context)))
    }
}
