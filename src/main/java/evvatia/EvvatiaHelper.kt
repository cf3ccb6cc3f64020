/*
 * Wraps an optional logging SDK. Each entry point first checks whether the SDK classes are present
 * and does nothing when they are not.
 */
package evvatia

import android.content.Context
import android.util.Log
import com.pangrowth.evvatia.EvvaTia
import logging.LogHelper

object EvvatiaHelper {


    /**
     * Set to 1 when touching the SDK class succeeds and to 2 on NoClassDefFoundError; while it is
     * 0 the check has not run, and afterwards the result is reused.
     */
    private var state = 0

    fun initEvvatia(context: Context) {
        if (!isAvailable()) {
            return
        }
        EvvaTia.initEvvaTia(context)
        LogHelper.info("EvvatiaHelper", "initEvvatia init end");
    }

    fun initCloud(context: Context, did: String) {
        if (!isAvailable()) {
            return
        }
        EvvaTia.initCloudMessage(context, did)
        LogHelper.info("EvvatiaHelper", "initCloud init end");
    }

    internal fun isAvailable(): Boolean{
        if (state == 0) {
            try {
                // touching the SDK class tells whether it is bundled
                val level = EvvaTia.VERBOSE
                state = 1
            } catch (e: NoClassDefFoundError) {
                state = 2
            }

        }
        return state == 1
    }

    /**
     * Maps android.util.Log levels to SDK calls. Only WARN and ERROR forward the throwable, a null
     * message becomes an empty string and any other level is ignored.
     */
    fun printLog(level: Int, tag: String, msg: String?, e: Throwable?) {
        if (!isAvailable()) {
            return
        }
        when (level) {
            Log.VERBOSE -> EvvaTia.v(tag, msg ?: "")
            Log.DEBUG -> EvvaTia.d(tag, msg ?: "")
            Log.INFO -> EvvaTia.i(tag, msg ?: "")
            Log.WARN -> EvvaTia.w(tag, msg ?: "", e)
            Log.ERROR -> EvvaTia.e(tag, msg ?: "", e)
            else -> {
            }
        }
    }

}
