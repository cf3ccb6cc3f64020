/*
 * Starts the remote config request with a null callback, so nobody is told its result.
 */
package appconfig

import app.config.ConfigRequester

/**
 * 启动时请求远程配置（结果不回调）
 */
object ConfigLoader {

    fun requestConfigs() {
        ConfigRequester.requestConfig(null)
    }
}
