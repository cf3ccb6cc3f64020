package bridge

import org.json.JSONObject

/**
 * 网页传来的 JSON 参数
 */
class BridgeParams(val json: JSONObject) {

    /**
     * An absent key reads as an empty string.
     */
    fun getString(key: String): String = json.optString(key)
}
