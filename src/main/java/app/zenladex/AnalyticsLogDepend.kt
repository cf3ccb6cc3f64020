/*
 * Forwards bridge log events to the OneKit Analytics service, turning the string parameter map
 * into JSON first.
 */
package app.zenladex

import app.json.JsonHelper
import app.onekit.OneKitApp
import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend
import com.volcengine.onekit.service.Analytics

class AnalyticsLogDepend : IHostLogDepend {
    override fun onEventV3Map(eventName: String, params: Map<String, String>?) {
        // Null params stay null instead of becoming an empty JSON object.
        val json = params?.let { JsonHelper.toJson(it) }
        OneKitApp.INSTANCE.get(Analytics::class.java)?.onEventV3(eventName, json)
    }
}
