/*
 * Holds one Gson with default settings for the whole process; Gson instances can be shared across
 * threads.
 */
package json

import com.google.gson.Gson

/**
 * 全局共享的 Gson 实例
 */
object GsonHolder {
    val gson: Gson = Gson()
}
