/*
 * Builds the User-Agent sent with requests. buildUserAgent tries three sources in turn: the
 * WebView default, the http.agent system property, then a hand-built Mozilla string. It appends
 * package and version fields and escapes every character outside printable ASCII.
 */
package app.network

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebSettings

import debug.DebugLog

import java.util.Locale

/**
 * User-Agent 工具类
 */
object UserAgentUtils {

    fun buildUserAgent(
        context: Context,
        packageName: String?,
        versionName: String?,
        versionCode: Int
    ): String? {
        var userAgent: String? = getWebViewUserAgent(context)
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = getHttpAgent()
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = getSystemUserAgentInfo()
        }
        val sb = StringBuilder()
        // When packageName is null, nothing is appended and the result is an empty string, never
        // null despite the return type. For example, base agent X with app.demo, 1.2 and 12 gives
        // X package/app.demo versionName/1.2 versionCode/12.
        if (!TextUtils.isEmpty(userAgent) && packageName != null) {
            sb.append(userAgent)
            sb.append(
                String.format(
                    Locale.getDefault(),
                    " package/%s versionName/%s versionCode/%d",
                    packageName, versionName, versionCode
                )
            )
        }
        return escapeNonAscii(sb.toString())
    }

    fun getSystemUserAgentInfo(): String {
        val info = StringBuilder()
        // An empty release falls back to 1.0 and an empty language to en; a country turns en into
        // en-us.
        val version = Build.VERSION.RELEASE
        if (!TextUtils.isEmpty(version)) {
            info.append(version)
        } else {
            // default to "1.0"
            info.append("1.0")
        }
        info.append("; ")
        val locale = Locale.getDefault()
        val language = locale.language
        if (!TextUtils.isEmpty(language)) {
            info.append(language.lowercase(locale))
            val country = locale.country
            if (!TextUtils.isEmpty(country)) {
                info.append("-").append(country.lowercase(locale))
            }
        } else {
            // default to "en"
            info.append("en")
        }
        // add the model for the release build
        if ("REL" == Build.VERSION.CODENAME) {
            val model = Build.MODEL
            if (!TextUtils.isEmpty(model)) {
                info.append("; ").append(model)
            }
        }
        val id = Build.ID
        if (!TextUtils.isEmpty(id)) {
            info.append(" Build/").append(id)
        }
        // The second argument supplies the word Mobile and its trailing space. For example, info
        // 13; en-us; M1 Build/ABC gives Mozilla/5.0 (Linux; U; Android 13; en-us; M1 Build/ABC)
        // AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0 Mobile Safari/533.1.
        return String.format(
            Locale.getDefault(),
            "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0 %sSafari/533.1",
            info.toString(),
            "Mobile "
        )
    }

    /**
     * 转义User-Agent数据：可见ASCII字符以外的字符转为 \\uXXXX 形式。
     */
    fun escapeNonAscii(str: String): String {
        if (TextUtils.isEmpty(str)) {
            return str
        }
        val length = str.length
        val sb = StringBuilder()
        var c: Char
        for (i in 0 until length) {
            c = str[i]
            if (c.code > 0x1f && c.code < 0x7f) {
                sb.append(c)
            } else {
                val hexString = String.format(Locale.getDefault(), "\\u%04x", (0xffff and c.code))
                sb.append(hexString)
            }
        }
        return sb.toString()
    }

    fun getHttpAgent(): String? {
        var userAgent: String? = null
        try {
            userAgent = System.getProperty("http.agent")
            if (!TextUtils.isEmpty(userAgent)) {
                // Only a non-empty property gets the Mobile suffix; an absent one stays null, so
                // buildUserAgent moves on to the next source.
                userAgent = "$userAgent Mobile"
            }
        } catch (ex: Throwable) {
            if (DebugLog.isDebug()) {
                ex.printStackTrace()
            }
        }
        return userAgent
    }

    @SuppressLint("ObsoleteSdkInt")
    fun getWebViewUserAgent(context: Context): String? {
        var userAgent: String? = null
        // Below API 17, or when WebSettings throws, null is returned and the caller falls back to
        // the next source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context)
            } catch (e: Throwable) {
                if (DebugLog.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
        return userAgent
    }
}
