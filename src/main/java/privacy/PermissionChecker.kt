/*
 * Runs the start-up consent flow. checkPermissions records which runtime permissions are missing,
 * and requestPermissions then either goes on at once when consent is stored or shows the protocol
 * dialog, with a second dialog after a refusal. Agreeing in either dialog stores consent, asks the
 * system for the recorded permissions and reports onPermissionGranted to the activity if it
 * implements Callback. missingPermissions is the state the two calls share, so checkPermissions
 * must run first or nothing is requested.
 */
package privacy

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.callerix.phone.assistant.splash.protocol.ProtocolKindlyDialog
import com.callerix.phone.assistant.splash.protocol.ProtocolStayDialog

/**
 * 启动时的隐私协议与运行时权限检查
 * The activity passed in is the Callback. Until the user agrees to the protocol nothing is granted;
 * refusing twice reports onPermissionDenied.
 */
class PermissionChecker {

    interface Callback {
        fun onPermissionGranted()
        fun onPermissionDenied()
    }

    /**
     * Refilled by each checkPermissions call and read by onAgreed.
     */
    private val missingPermissions = mutableListOf<String>()

    /**
     * 记录尚未授予的运行时权限
     */
    fun checkPermissions(activity: FragmentActivity) {
        missingPermissions.clear()
        for (permission in runtimePermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission)
            }
        }
    }

    /**
     * 已同意协议时直接继续，否则先弹出协议对话框
     */
    fun requestPermissions(activity: FragmentActivity) {
        if (PrivacyConsent.isGranted()) {
            onAgreed(activity)
        } else {
            showKindlyDialog(activity)
        }
    }

    private fun showKindlyDialog(activity: FragmentActivity) {
        val dialog = ProtocolKindlyDialog()
        // Touches outside do not dismiss it, so only its two buttons end the dialog.
        dialog.setCancelOutside(false)
        dialog.setPositiveClickListener(agreeListener(activity, dialog))
        // Refusing the first dialog does not deny anything yet; it swaps to the second dialog.
        dialog.setNegativeClickListener {
            dialog.dismissAllowingStateLoss()
            showStayDialog(activity)
        }
        dialog.show(activity.supportFragmentManager, "protocol_kindly")
    }

    private fun showStayDialog(activity: FragmentActivity) {
        val dialog = ProtocolStayDialog()
        dialog.setCancelOutside(false)
        dialog.setPositiveClickListener(agreeListener(activity, dialog))
        // Refusing a second time reports denial without storing consent, so the next start shows
        // the first dialog again.
        dialog.setNegativeClickListener {
            dialog.dismissAllowingStateLoss()
            (activity as? Callback)?.onPermissionDenied()
        }
        dialog.show(activity.supportFragmentManager, "protocol_stay")
    }

    /**
     * Either dialog's confirm: the agreement is kept and the start goes on.
     */
    private fun agreeListener(activity: FragmentActivity, dialog: DialogFragment) = View.OnClickListener {
        // Dismissing with state loss allowed avoids an exception when the activity's state is
        // already saved.
        dialog.dismissAllowingStateLoss()
        PrivacyConsent.grant()
        onAgreed(activity)
    }

    /**
     * Reaching the callback here means consent was given, not that permissions were. With nothing
     * missing, no system request is made, and an activity that does not implement Callback gets no
     * call at all.
     */
    private fun onAgreed(activity: FragmentActivity) {
        // The answer comes back to the activity's onRequestPermissionsResult under this code; the
        // start goes on whatever it is.
        if (missingPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, missingPermissions.toTypedArray(), REQUEST_CODE)
        }
        (activity as? Callback)?.onPermissionGranted()
    }

    /**
     * On API 33 and up the list is READ_PHONE_STATE and POST_NOTIFICATIONS; below that it holds
     * only READ_PHONE_STATE.
     */
    private fun runtimePermissions(): List<String> {
        val permissions = mutableListOf(Manifest.permission.READ_PHONE_STATE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        return permissions
    }

    companion object {
        /**
         * Compared with requestCode in the activity's onRequestPermissionsResult.
         */
        const val REQUEST_CODE = 1024
    }
}
