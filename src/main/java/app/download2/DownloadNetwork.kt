/*
 * Holds one shared OkHttpClient with 10-second timeouts, and logs headers only in debug builds. It
 * offers blocking calls for the download code: a HEAD probe for range support and length, a plain
 * GET, and a ranged GET for one chunk. The caller gets back each Call with its Response and must
 * close or cancel them. isValidDownloadResponse decides whether a body is the expected package
 * file.
 */
package app.download2

import android.webkit.URLUtil
import debug.DebugLog
import download.model.DownloadRecord
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.headersContentLength
import java.util.concurrent.TimeUnit

/**
 * 网络请求的所有逻辑，创建统一的OkHttpClient
 */
object DownloadNetwork {
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .addInterceptor(
            createLoggingInterceptor()
        )
        .build()

    /**
     * 此方法对200 但是下载的是 html 返回内容做了拦截处理
     */
    fun isValidDownloadResponse(response: Response): Boolean {
        if (!response.isSuccessful) {
            return false
        }
        // A 206 partial response is accepted before any content-type check.
        if (response.code == 206) {
            return true
        }

        val contentType = response.header("Content-Type")

        if (contentType != null && contentType.contains("text/html", ignoreCase = true)) {
            return false
        }
        if (contentType?.contains(
                "application/vnd.android.package-archive",
                ignoreCase = true
            ) == true
        ) {
            return true
        }

        // With no deciding content type, the file name guessed from the URL and
        // Content-Disposition decides; e.g. a URL ending in /app.apk with no such header passes.
        val guessFileName = URLUtil.guessFileName(
            response.request.url.toString(),
            response.header("Content-Disposition"),
            null
        )
        return guessFileName.endsWith(".apk", ignoreCase = true)
    }

    private fun createLoggingInterceptor(): Interceptor {
        return HttpLoggingInterceptor().apply {
            level = if (DebugLog.isDebug()) {
                HttpLoggingInterceptor.Level.HEADERS
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }
    }

    fun openRangeCall(
        url: String,
        chunk: DownloadRecord
    ): Pair<Call, Response> {
        // The range resumes at the saved progress and its end is inclusive; e.g. start 16777216,
        // downloaded 1000 and end 33554431 give bytes=16778216-33554431.
        val rangeStart = chunk.start + chunk.downloaded
        val rangeEnd = chunk.end
        val rangeHeader = "bytes=${rangeStart}-${rangeEnd}"
        val request = Request.Builder()
            .url(url)
            .addHeader("Range", rangeHeader)
            .build()
        val call = httpClient.newCall(request)
        return call to call.execute()
    }

    fun openCall(url: String?): Pair<Call?, Response?> {
        if (url.isNullOrEmpty()) {
            return null to null
        }
        val request = Request.Builder().url(url).build()
        val call = httpClient.newCall(request)
        return call to call.execute()
    }

    fun fetchRangeInfo(url: String?): Pair<Boolean, Long> {
        if (url.isNullOrEmpty()) {
            return false to -1L
        }
        return runCatching {
            val request = Request.Builder().head().url(url).build()
            val response = httpClient.newCall(request).execute()
            val acceptRanges = response.header("Accept-Ranges")
            // Ranges count as supported only when Accept-Ranges is present and does not mention
            // none.
            val supportsRange = !(acceptRanges.isNullOrEmpty() || acceptRanges.contains(
                "none",
                ignoreCase = true
            ))
            // The length is -1 when Content-Length is missing; any exception in the probe also
            // gives false to -1.
            supportsRange to response.headersContentLength().also { response.close() }
        }.getOrElse { _ ->
            false to -1L
        }
    }
}
