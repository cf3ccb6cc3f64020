/*
 * Holds the Application and the logger tag, debug and font flags for lookup from anywhere in the
 * process. onApplicationCreate or init stores the Application, and init also reads the tag and
 * both flags from a Bundle. Reading application or context before either call throws
 * IllegalStateException, while tag() gives "DebugLog" until init runs.
 */
package debug

import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * 全局上下文与调试开关，由Application在启动时设置
 * The flags read false before init, so early callers (attachBaseContext) are safe.
 */
object DebugLog {

    private var app: Application? = null
    private var loggerTag = "DebugLog"
    private var debugMode = false
    private var fontAutoMode = false

    val application: Application
        get() = app ?: throw IllegalStateException("DebugLog is used before Application.onCreate")

    val context: Context
        get() = application

    fun onApplicationCreate(application: Application) {
        app = application
    }

    fun init(application: Application, args: Bundle) {
        app = application
        // A Bundle without "args_logger_tag" keeps the current tag rather than clearing it.
        loggerTag = args.getString("args_logger_tag") ?: loggerTag
        debugMode = args.getBoolean("args_debug_mode", false)
        fontAutoMode = args.getBoolean("args_font_auto_mode", false)
    }

    fun onLowMemory() {
        // Memory warnings are logged only in debug mode.
        if (debugMode) android.util.Log.w(loggerTag, "onLowMemory")
    }

    fun onTrimMemory(level: Int) {
        if (debugMode) android.util.Log.w(loggerTag, "onTrimMemory $level")
    }

    fun tag(): String = loggerTag

    @JvmStatic
    fun isDebug(): Boolean = debugMode

    fun isFontAutoMode(): Boolean = fontAutoMode
}
