/*
 * Supplies TLS helpers that defer to the platform's defaults. They are a hostname verifier that
 * wraps HttpsURLConnection's default one, a trust manager that wraps the X509 manager of the
 * default TrustManagerFactory, and a socket factory built around whatever trust manager is passed
 * in. None of them holds shared state beyond the trust manager's lazily created delegate.
 */
package app.network

import android.annotation.SuppressLint

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * SSL 工具类
 */
object SslUtils {

    fun createHostnameVerifier(): HostnameVerifier = SystemHostnameVerifier()

    /**
     * 使用系统默认主机名校验的 HostnameVerifier
     */
    class SystemHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?): Boolean {
            // A null host or session is rejected rather than passed to the default verifier.
            if (hostname == null || session == null) {
                return false
            }
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }

    fun createSslSocketFactory(trustManager: TrustManager): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("SSL")
        // Only the trust manager given here decides which server certificate chains the resulting
        // sockets accept.
        sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        return sslContext.socketFactory
    }

    fun createTrustManager(): X509TrustManager = SystemTrustManager()

    /**
     * 使用系统默认证书校验的 TrustManager
     */
    @SuppressLint("CustomX509TrustManager")
    class SystemTrustManager : X509TrustManager {
        // 系统默认的证书校验器
        private val delegate: X509TrustManager by lazy {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the platform's default trusted certificates,
            // and first() throws if no X509 manager is returned. The lazy block runs once, on the
            // first check, under Kotlin's default synchronized lazy.
            factory.init(null as KeyStore?)
            factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
            delegate.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return delegate.acceptedIssuers
        }
    }
}
