/*
 * Holds three Retrofit instances that share converters and the RxJava 2 call adapter and differ
 * only in their OkHttpClient. The default one uses newClient(), the short one uses the 4-second
 * defaultClient(), and the long one uses newClient(2). All three are built eagerly when the object
 * is first touched, and each reads BaseUrlConfig.baseUrl only at that moment. Retrofit asks
 * converter factories in the order they were added, so String and JsonObject types are claimed
 * before the Gson-backed ResultConverterFactory.
 */
package app.network

import json.GsonHolder
import network.response.JsonObjectConverterFactory
import network.response.ResultConverterFactory
import network.response.StringConverterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit Service 工厂
 */
object ServiceFactory {
    // 默认 Retrofit 实例（30s 超时，无重试）
    @JvmField
    val defaultRetrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BaseUrlConfig.baseUrl)
        .client(HttpClientFactory.newClient())
        .addConverterFactory(StringConverterFactory())
        .addConverterFactory(JsonObjectConverterFactory())
        .addConverterFactory(ResultConverterFactory(GsonConverterFactory.create(GsonHolder.gson)))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    /**
     * 短超时 Retrofit 实例（4s 超时，无重试）
     */
    @JvmField
    val shortTimeoutRetrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BaseUrlConfig.baseUrl)
        .client(HttpClientFactory.defaultClient())
        .addConverterFactory(StringConverterFactory())
        .addConverterFactory(JsonObjectConverterFactory())
        .addConverterFactory(ResultConverterFactory(GsonConverterFactory.create(GsonHolder.gson)))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    /**
     * 长超时 Retrofit 实例（30s 超时，重试 2 次）
     */
    @JvmField
    val longTimeoutRetrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BaseUrlConfig.baseUrl)
        .client(HttpClientFactory.newClient(2))
        .addConverterFactory(StringConverterFactory())
        .addConverterFactory(JsonObjectConverterFactory())
        .addConverterFactory(ResultConverterFactory(GsonConverterFactory.create(GsonHolder.gson)))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    /**
     * 创建 Service 实例（默认 30s 超时）
     */
    fun <T> createService(clazz: Class<out T>): T {
        // Retrofit caches parsed service methods per instance, so repeated calls for the same
        // interface reuse that work.
        return defaultRetrofit.create(clazz)
    }

    /**
     * 创建 Service 实例（短超时 4s）
     */
    fun <T> createShortTimeoutService(clazz: Class<out T>): T {
        return shortTimeoutRetrofit.create(clazz)
    }

    /**
     * 创建 Service 实例（长超时 30s + 重试 2 次）
     */
    fun <T> createLongTimeoutService(clazz: Class<out T>): T {
        // The retries come from RetryInterceptor inside the client, so they apply to every call
        // made through this service.
        return longTimeoutRetrofit.create(clazz)
    }
}
