/*
 * Wraps org.json reads and writes so callers never handle JSONException or null objects. Readers
 * return null or the given default, and writers do nothing on a null target and swallow put
 * failures. The extension functions at the end forward to putValue and addObject. @JvmName gives
 * each one a JVM name distinct from the member function of the same name, which would otherwise
 * compile to the same parameters.
 */
package device

import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON 读写工具：读取时缺失或类型不符返回默认值，写入时忽略异常
 */
object JsonFields {

    fun parseObject(text: String?): JSONObject? {
        if (text.isNullOrEmpty()) return null
        return try {
            // Malformed text gives null instead of throwing.
            JSONObject(text)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * optInt also converts numeric strings, so "12" reads as 12; a missing key or any other value
     * gives def.
     */
    fun getInt(obj: JSONObject?, key: String, def: Int = 0): Int = obj?.optInt(key, def) ?: def

    fun getString(obj: JSONObject?, key: String): String? =
        if (obj == null || obj.isNull(key)) null else obj.optString(key)

    fun getJsonObject(obj: JSONObject?, key: String): JSONObject? = obj?.optJSONObject(key)

    fun getJsonArray(obj: JSONObject?, key: String): JSONArray? = obj?.optJSONArray(key)

    fun putString(obj: JSONObject?, key: String, value: String?) = putValue(obj, key, value)

    fun putNumber(obj: JSONObject?, key: String, value: Number) = putValue(obj, key, value)

    fun putValue(obj: JSONObject?, key: String, value: Any?) {
        try {
            // put with a null value removes the key, and a value such as NaN throws JSONException,
            // which is ignored here and leaves the object unchanged.
            obj?.put(key, value)
        } catch (e: Exception) {
        }
    }

    fun addObject(array: JSONArray?, value: Any?) {
        array?.put(value)
    }

    @JvmName("putLongExt")
    fun JSONObject.putLong(key: String, value: Long) = putValue(this, key, value)

    @JvmName("putIntExt")
    fun JSONObject.putInt(key: String, value: Int) = putValue(this, key, value)

    @JvmName("putStringExt")
    fun JSONObject.putString(key: String, value: String?) = putValue(this, key, value)

    @JvmName("putValueExt")
    fun JSONObject.putValue(key: String, value: Any?) = putValue(this, key, value)

    fun JSONArray.addItem(value: Any?) = addObject(this, value)
}
