/*
 * Carries out bridge HTTP requests synchronously through a lazily built OkHttp client with
 * 30-second timeouts. requestForString turns the fields of c_2 into an OkHttp Request, executes it
 * on the calling thread and wraps the outcome in an anonymous b_2. The accessors of that b_2 read
 * either the captured Response or the captured failure.
 */
package app.zenladex

import a2.a_2
import a2.b_2
import a2.c_2
import a2.e
import android.net.Uri
import app.json.JsonHelper
import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class OkHttpNetworkDepend : IHostNetworkDepend {
    
    /**
     * Built on the first getClient call, so no client exists until the first request runs.
     */
    private val clientLazy = lazy {
        OkHttpClient.Builder().run {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
        }.build()
    }

    override fun getAPIParams(): Map<String, Any> = emptyMap()

    override fun requestForStream(method: e, request: c_2): a_2 {
        TODO("Not yet implemented")
    }

    override fun requestForString(method: e, request: c_2): b_2 {
        val reqBuilder = Request.Builder().apply {
            request.i()?.let { addHeader("Content-Type", it) }
            // Each entry from k() becomes a request header, added after the Content-Type header
            // taken from i().
            request.k()?.let { it.forEach { (k, v) -> this.addHeader(k, v) } }
            when (method) {
                // Entries of l() are URI-encoded into key=value pairs joined by '&' and appended
                // after '?' to m(); for example {q: "a b"} gives m()?q=a%20b.
                e.GET -> {
                    (if (request.l() == null) "" else request.l()!!.entries.joinToString("&") { "${Uri.encode(it.key)}=${Uri.encode(it.value)}" }).let { get().url("${request.m()}?${it}") }
                }
                e.POST, e.PUT, e.DELETE -> {
                    // Only an exact application/json value from i() sends l() as a JSON body; any
                    // other value, or none, sends it form-encoded.
                    val body = if (request.i() == "application/json") {
                        RequestBody.create(MediaType.parse("application/json"), JsonHelper.toJson(request.l() ?: emptyMap()).toString())
                    } else {
                        FormBody.Builder().apply {
                            request.l()?.forEach { (k, v) -> this.add(k, v) }
                        }.build()
                    }
                    when (method) {
                        e.POST -> post(body)
                        e.PUT -> put(body)
                        else -> delete(body)
                    }
                }
                else -> {
                }
            }
        }

        // Both stay at null and 0 when execute returns, which lets the accessors below tell a
        // thrown failure from a completed call.
        var apiException: Exception?= null
        var error = 0
        val response: Response? = try {
                getClient().newCall(reqBuilder.build()).execute()
        } catch (ex: Exception) {
            // -1002 marks a timeout, -1001 any other failure
            error = if (ex is SocketTimeoutException) -1002 else -1001
            apiException = ex
            null
        }

        return object : b_2() {
            /**
             * The status message is reported only when no exception was thrown.
             */
            override fun a(): String = if (error == 0) response?.message() ?: ""  else ""
            override fun b(): Throwable? = apiException
            /**
             * A completed call reports its HTTP status code, and a failed call reports -1002 or
             * -1001.
             */
            override fun c(): Int? = response?.code() ?: error
            override fun d(): LinkedHashMap<String, String> = LinkedHashMap<String, String>().apply {
                response?.headers()?.let { headers -> headers.names().forEach { headerName -> this[headerName] = headers[headerName] ?: "" } }
            }

            /**
             * The body is read anew on each call to e().
             */
            override fun e(): String? = response?.body()?.string()
        }
    }

    fun getClient(): OkHttpClient = clientLazy.value
}
