/*
 * fromParams ignores its BridgeParams and returns a new DownloadTaskFactory.
 */
package app.task

import bridge.BridgeParams

class DownloadTaskFactory : TaskHolder() {
    companion object {
        @JvmStatic
        fun fromParams(params: BridgeParams): DownloadTaskFactory {
            return DownloadTaskFactory()
        }
    }
}
