/*
 * Answers connectivity questions from ConnectivityManager's active network info. Each check gives
 * false when the context is null, the service is missing or there is no active network.
 */
package device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * 网络状态
 */
object ContextUtil {

    @Suppress("DEPRECATION")
    private fun activeNetwork(context: Context?): NetworkInfo? {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo
    }

    @Suppress("DEPRECATION")
    fun isNetworkReachable(context: Context?): Boolean = activeNetwork(context)?.isConnected == true

    @Suppress("DEPRECATION")
    fun isWifiConnected(context: Context): Boolean =
        activeNetwork(context)?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } == true

    @Suppress("DEPRECATION")
    fun isMobileNetwork(context: Context): Boolean =
        activeNetwork(context)?.let { it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE } == true
}

/**
 * A Kotlin shortcut for isNetworkReachable on the receiver context.
 */
fun Context.isNetworkConnected(): Boolean = ContextUtil.isNetworkReachable(this)
