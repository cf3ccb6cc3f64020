/*
 * Wraps android.util.Log; every alias ends in d, and a null message is logged as the text "null".
 */
package logging

import android.util.Log

/**
 * 日志输出
 */
object Logger {

    private const val TAG = "Logger"

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }

    fun debug(tag: String, msg: String?) = d(tag, msg)

    fun logTag(tag: String, msg: String?) = d(tag, msg)

    fun log(tag: String, msg: String?) = d(tag, msg)

    /**
     * Without a tag, log, warn and error all use the fixed tag "Logger".
     */
    fun log(msg: String?) = d(TAG, msg)

    fun warn(msg: String?) {
        Log.w(TAG, msg.toString())
    }

    /**
     * JvmOverloads lets Java callers call error without a Throwable.
     */
    @JvmStatic
    @JvmOverloads
    fun error(msg: String?, t: Throwable? = null) {
        Log.e(TAG, msg.toString(), t)
    }
}
