/*
 * Maps AdManager's ad type to a request: 0 gives Csj, 1 gives Gro, any other value null.
 */
package ads.request

import com.callerix.phone.common.app.KiiBaseActivity
import app.ad.AdManager

/**
 * 广告请求工厂类
 */
object AdRequestFactory {
    fun create(activity: KiiBaseActivity<*>): InteractionAdRequest? {
        return when (AdManager.getAdType()) {
            0 -> CsjInteractionAdRequest(activity)
            1 -> GroInteractionAdRequest(activity)
            else -> null
        }
    }
}
