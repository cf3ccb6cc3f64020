/*
 * Adds a User-Agent header to every OkHttp request, built once from DeviceInfo. When that value is
 * null or empty the request goes out unchanged.
 */
package interceptor

import app.network.DeviceInfo
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求头拦截器：User-Agent 为 WebView UA 加上包名与版本
 */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val agent = userAgent
        if (agent.isNullOrEmpty()) return chain.proceed(request)
        // header() replaces any User-Agent the request already carries.
        return chain.proceed(request.newBuilder().header("User-Agent", agent).build())
    }

    companion object {
        // Built once: the WebView lookup is slow and the value does not change while the app runs.
        private val userAgent: String? by lazy { DeviceInfo.getUserAgent() }
    }
}
