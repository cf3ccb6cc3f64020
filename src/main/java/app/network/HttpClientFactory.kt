/*
 * Builds OkHttpClient instances in two profiles: a 4-second client and a 30-second client that can
 * add retries. Both add interceptors in the same order: parameters, headers, optional retry, then
 * debug-only logging. OkHttp runs application interceptors in the order they were added, so
 * logging sees the request after the earlier interceptors have changed it. Each call builds a new
 * client with its own connection pool and dispatcher.
 */
package app.network

import java.util.concurrent.TimeUnit

import debug.DebugLog
import interceptor.HeaderInterceptor
import interceptor.ParamsInterceptor
import interceptor.RetryInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * OkHttpClient 工厂
 *
 * 统一配置超时时间、拦截器、日志等
 */
object HttpClientFactory {

    /**
     * 创建新的 OkHttpClient 实例（每次调用创建新实例）
     */
    fun newClient(maxRetryTimes: Int = 0): OkHttpClient = createClient(maxRetryTimes)

    /**
     * 默认配置：4s 超时，无重试
     */
    fun defaultClient(): OkHttpClient = createShortTimeoutClient()

    /**
     * 短超时配置：4s 超时，无重试
     */
    fun createShortTimeoutClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(4, TimeUnit.SECONDS)
            .readTimeout(4, TimeUnit.SECONDS)
            .writeTimeout(4, TimeUnit.SECONDS)

        builder.addInterceptor(baseInterceptor())
        builder.addInterceptor(headerInterceptor())

        if (DebugLog.isDebug()) {
            builder.addInterceptor(loggingInterceptor())
        }

        return builder.build()
    }

    /**
     * 创建完整配置的客户端
     *
     * @param maxRetryTimes 最大重试次数，0 表示不重试
     */
    fun createClient(maxRetryTimes: Int): OkHttpClient {
        // Reached through newClient. A maxRetryTimes of 0 or less adds no RetryInterceptor, so
        // newClient() and newClient(2) differ only in that interceptor.
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        // 基础参数拦截器
        builder.addInterceptor(baseInterceptor())

        // 请求头拦截器
        builder.addInterceptor(headerInterceptor())

        // 重试拦截器
        if (maxRetryTimes > 0) {
            builder.addInterceptor(RetryInterceptor(maxRetryTimes))
        }

        // 日志拦截器（仅 debug 模式）
        if (DebugLog.isDebug()) {
            builder.addInterceptor(loggingInterceptor())
        }

        return builder.build()
    }

    /**
     * 参数拦截器
     */
    fun baseInterceptor(): Interceptor = ParamsInterceptor()

    /**
     * 请求头拦截器
     */
    fun headerInterceptor(): Interceptor = HeaderInterceptor()

    /**
     * 日志拦截器（仅 debug）
     */
    fun loggingInterceptor(): Interceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
        // Callers add this only in debug builds, so the NONE branch is reached only when it is
        // called directly; BODY logs headers and full bodies.
        loggingInterceptor.setLevel(
            if (DebugLog.isDebug()) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        )
        return loggingInterceptor
    }
}
