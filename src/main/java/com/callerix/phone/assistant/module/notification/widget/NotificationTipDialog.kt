/*
 * Shows a two-button dialog whose binding supplies cancel and confirm views. Each click forwards
 * to an optional NotificationDialogListener and then dismisses the dialog. Dismissal allows state
 * loss, so the dialog can close even after the host has saved its state.
 */
package com.callerix.phone.assistant.module.notification.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.callerix.phone.common.app.KiiBaseDialog
import ui.binding.NotificationDialogBinding
import click.DebouncedClickListener
import device.SizeUtils

class NotificationTipDialog : KiiBaseDialog<NotificationDialogBinding>() {

    private var mNotificationDialogListener: NotificationDialogListener? = null

    interface NotificationDialogListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    override fun getDialogWidth(): Int {
        // The width is the screen width minus 45 dp on each side. For example, 1080 px at a
        // density of 3 gives 1080 - 2 * 135 = 810 px.
        val screenWidth = SizeUtils.getScreenWidth()
        val horizontalPadding = SizeUtils.dpToPxRounded(45f)
        return (screenWidth - horizontalPadding * 2).toInt()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): NotificationDialogBinding {
        return NotificationDialogBinding.inflate(inflater, container, attachToParent)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The listener runs before dismissal. With no listener set, the click only
                // dismisses the dialog.
                mNotificationDialogListener?.onNegativeClick()
                dismissAllowingStateLoss()
            }
        })
        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                mNotificationDialogListener?.onPositiveClick()
                dismissAllowingStateLoss()
            }
        })
    }

    fun setOnNotificationDialogListener(onNotificationDialogListener: NotificationDialogListener?) {
        mNotificationDialogListener = onNotificationDialogListener
    }
}
