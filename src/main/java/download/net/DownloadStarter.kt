/*
 * Sends a streaming GET for a download URL through Retrofit and hands the response body to the
 * caller's observer, with the subscription on the io scheduler.
 */
package download.net

import app.network.CallbackObserver
import app.network.ServiceFactory
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 单文件下载请求：响应体以流的形式交给 observer，在 io 线程上读取
 */
object DownloadStarter {

    interface DownloadApi {
        @Streaming
        @GET
        fun download(@Url url: String): Observable<ResponseBody>
    }

    /**
     * The service is created on first use, not when the object loads.
     */
    private val api: DownloadApi by lazy {
        ServiceFactory.createService(DownloadApi::class.java)
    }

    fun start(url: String?, observer: CallbackObserver<ResponseBody>) {
        val source = if (url.isNullOrEmpty()) {
            // An empty URL reaches the observer as an error instead of a request.
            Observable.error(IllegalArgumentException("empty download url"))
        } else {
            api.download(url)
        }
        source.subscribeOn(Schedulers.io()).subscribe(observer)
    }
}
