package app.network

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * 运行时 base URL 配置
 */
object BaseUrlConfig {
    /**
     * ServiceFactory reads this only when it is first initialized, but every API URL is absolute:
     * ParamsInterceptor sends each request for a placeholder host (*.example) here through
     * [resolve], so a later assignment (the Application's, a test's) reaches the next request.
     */
    @Volatile
    var baseUrl: String = "https://server.example"

    /**
     * Placeholder hosts take the scheme, host and port of [baseUrl]; the path and query stay. Other
     * URLs are returned unchanged.
     */
    fun resolve(url: HttpUrl): HttpUrl {
        if (!url.host.endsWith(".example")) return url
        val base = baseUrl.toHttpUrlOrNull() ?: return url
        return url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
    }
}
