/*
 * Repeats a request after an IOException or a non-2xx response until maxRetry retries are spent.
 * It then hands back the last response or rethrows the last exception.
 */
package interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 重试拦截器：请求失败（IO 异常或非 2xx）时最多再试 maxRetry 次，最后一次的结果交给调用方
 */
class RetryInterceptor(private val maxRetry: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var retry = 0
        while (true) {
            try {
                val response = chain.proceed(chain.request())
                // With maxRetry 2 the request runs at most three times, and the third response is
                // returned even if it failed; each response that is dropped is closed before the
                // next try.
                if (response.isSuccessful || retry >= maxRetry) return response
                response.close()
            } catch (e: IOException) {
                if (retry >= maxRetry) throw e
            }
            retry++
        }
    }
}
