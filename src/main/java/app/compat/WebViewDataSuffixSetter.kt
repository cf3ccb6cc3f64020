package app.compat

import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView
import debug.DebugLog
import device.DeviceInfo

/**
 * On Android 9+ (API 28), gives WebView a per-process data directory suffix
 * when running in a process whose name differs from the package name. The
 * suffix is the process name, or "fix<pid>" when the name is unknown.
 */
object WebViewDataSuffixSetter {

    /**
     * A null context, an older API level, or any thrown error leaves the suffix unset.
     */
    fun applyDataDirectorySuffix(context: Context?) {
        if (context != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val name: String? = DeviceInfo.getCurrentProcessName(context)
                    // The main process, whose name equals the package name, keeps the default
                    // directory.
                    if (name != DeviceInfo.getPackageName(context)) {
                        val newProcessName: String
                        if (name == null) {
                            // For example, pid 1234 with an unknown name gives the suffix
                            // "fix1234".
                            newProcessName = "fix" + Process.myPid()
                        } else {
                            newProcessName = name
                        }
                        // This must run before WebView is first used in the process. A later call
                        // throws, and the catch absorbs it.
                        WebView.setDataDirectorySuffix(newProcessName)
                        return
                    }
                    return
                }
            } catch (th: Throwable) {
                if (DebugLog.isDebug()) {
                    th.printStackTrace()
                }
            }
        }
    }
}
