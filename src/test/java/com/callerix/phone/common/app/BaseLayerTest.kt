/*
 * Checks two shared base-layer pieces in Robolectric: the common dialog, shown from a plain host
 * activity, must display its content and route each button to its own listener, and the activity
 * stack must track activities built on the base activity and finish all of them at once.
 */
package com.callerix.phone.common.app

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.stack.ActivityStack
import com.callerix.phone.assistant.common.widget.CommonDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import ui.binding.ToastLoadingDialogBinding

@RunWith(RobolectricTestRunner::class)
class BaseLayerTest {

    /**
     * The smallest base-activity subclass, so that building it runs the base class's setup and
     * puts it on the activity stack; it borrows an existing dialog layout's binding and has no
     * views of its own to set up.
     */
    class PlainActivity : KiiBaseActivity<ToastLoadingDialogBinding>() {
        override fun inflateBinding(layoutInflater: LayoutInflater) = ToastLoadingDialogBinding.inflate(layoutInflater, null, false)
        override fun initView() {}
    }

    @Test
    fun commonDialogShowsContentAndCallsEachButtonListener() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val clicks = mutableListOf<String>()
        val dialog = CommonDialog().apply {
            setContentString("当前网络为运营商网络")
            setPositiveClickListener { clicks += "confirm" }
            setNegativeClickListener { clicks += "cancel" }
        }
        dialog.show(activity.supportFragmentManager, "common")
        // Runs the fragment transaction that show() only queued, so the dialog's view and binding
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("当前网络为运营商网络", dialog.binding.dialogCommonContentView.text.toString())

        dialog.binding.dialogCommonConfirmView.performClick()
        dialog.binding.dialogCommonCancelView.performClick()
        // Both clicks landing in this order, once each, shows that confirm and cancel reach their
        // own listeners and not the other's.
        assertEquals(listOf("confirm", "cancel"), clicks)
    }

    @Test
    fun finishAllActivitiesFinishesEveryScreen() {
        val first = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        val second = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        // The second activity was created last, so it must be on top of the stack.
        assertEquals(second, ActivityStack.getTopActivity())

        ActivityStack.finishAllActivities()
        assertTrue(first.isFinishing && second.isFinishing)
        assertFalse(first.isActive())
    }
}
