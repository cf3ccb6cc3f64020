/*
 * Shows short toasts, either a system toast or one with a custom centred layout. When no context
 * is passed, each method falls back to DebugLog.context, and otherwise uses the passed context's
 * application context. Every method catches any Throwable, so a failed toast never reaches the
 * caller. Only showCustomToast prints the stack trace, and only when DebugLog.isDebug() is true.
 */
package device

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.callerix.phone.common.R
import debug.DebugLog
import kotlin.jvm.JvmStatic
import util.resource.ResourceHelper

object ToastUtils {
    @SuppressLint("InflateParams")
    @JvmStatic
    fun showCustomToast(msg: String? = "", cxt: Context? = null) {
        // A null message shows nothing, while the default empty string still shows an empty toast.
        if (msg == null) return
        try {
            val context = cxt?.applicationContext ?: DebugLog.context
            val toast = Toast(context)
            val view = LayoutInflater.from(context)
                .inflate(R.layout.common_layout_toast_tip_center, null)
            // If the inflated layout lacks this id, the toast is still shown, with no text set.
            val textView = view?.findViewById<TextView>(R.id.lib_login_toast_tip_center_content)
            textView?.setText(msg)
            toast.setView(view)
            // Centres the toast with no x or y offset.
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } catch (throwable: Throwable) {
            if (DebugLog.isDebug()) {
                throwable.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun showToastRes(@StringRes resId: Int, cxt: Context? = null) {
        try {
            val context = cxt?.applicationContext ?: DebugLog.context
            // The text is resolved through ResourceHelper, not through the chosen context.
            Toast.makeText(context, ResourceHelper.getString(resId), Toast.LENGTH_SHORT)
                .show()
        } catch (throwable: Throwable) {
        }
    }


    @JvmStatic
    fun showToastText(msg: String?, cxt: Context? = null) {
        // Null messages are ignored here too. showToastRes has no such check because it takes a
        // resource id.
        if (msg == null) return
        try {
            val context = cxt?.applicationContext ?: DebugLog.context
            val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
            toast.setText(msg)
            toast.show()
        } catch (throwable: Throwable) {
        }
    }

}
