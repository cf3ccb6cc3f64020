package app.network

/**
 * 运行时 base URL 配置
 */
object BaseUrlConfig {
    /**
     * ServiceFactory reads this only when it is first initialized; later assignments do not reach
     * its Retrofit instances.
     */
    var baseUrl: String = "https://server.example"
}
