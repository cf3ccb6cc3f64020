/*
 * Adds device parameters, analytics parameters and a timestamp from ServerTimeSync as query
 * parameters on every request. BaseUrlConfig then rewrites the final URL.
 */
package interceptor

import analytics.AnalyticsParams
import app.network.BaseUrlConfig
import app.network.DeviceInfo
import okhttp3.Interceptor
import okhttp3.Response
import time.sync.ServerTimeSync

/**
 * 公共参数拦截器：设备参数、统计参数与预估的服务器时间加在请求地址上，占位域名的请求发往 BaseUrlConfig 的服务
 */
class ParamsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Copied into a new map, so the later additions do not change the map DeviceInfo returned.
        val params = HashMap(DeviceInfo.getDeviceParams())
        // An analytics key with the same name as a device key overwrites it.
        params.putAll(AnalyticsParams.getParams())
        // Stamped from the original URL, so the time request itself is recognised.
        params["timestamp"] = ServerTimeSync.getServerTime(request).toString()
        val url = request.url.newBuilder()
        for ((key, value) in params) {
            // setQueryParameter replaces any value already in the URL for that key, so these
            // parameters take precedence.
            url.setQueryParameter(key, value)
        }
        return chain.proceed(request.newBuilder().url(BaseUrlConfig.resolve(url.build())).build())
    }
}
