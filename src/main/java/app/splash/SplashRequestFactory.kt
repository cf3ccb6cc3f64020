/*
 * Picks the splash request from AdManager.getPlatform(): 0 gives CsjSplashRequest, 1 gives
 * GroSplashRequest, and any other value gives null, which callers must handle.
 */
package app.splash

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ad.AdManager

object SplashRequestFactory {
    fun create(
        context: FragmentActivity,
        container: ViewGroup,
        timeoutMs: Long
    ): SplashRequest? {
        return when (AdManager.getPlatform()) {
            0 ->  CsjSplashRequest(context, container, timeoutMs)
            1 ->  GroSplashRequest(context, container, timeoutMs)
            else -> null
        }
    }
}
