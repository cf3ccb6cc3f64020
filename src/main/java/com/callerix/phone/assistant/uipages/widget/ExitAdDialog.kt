/*
 * Shows an exit ad with a confirm and a cancel button. Each button closes the dialog and then
 * passes the click on to a listener the caller set. The caller sets these listeners with
 * setPositiveClickListener and setNegativeClickListener, which return the dialog so calls can be
 * chained, and with setDialogDismissListener. The fields are read only when a click or dismiss
 * happens, so a listener set after showing still takes effect. The dialog is narrower than the
 * screen by a 20dp margin on each side, and the ad view gets that same margin as its offset.
 */
package com.callerix.phone.assistant.uipages.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.callerix.phone.common.app.KiiBaseDialog
import device.SizeUtils
import click.DebouncedClickListener
import ui.binding.DialogExitAdBinding

class ExitAdDialog : KiiBaseDialog<DialogExitAdBinding>() {

    private var mOnConfirmListener: View.OnClickListener? = null
    private var mOnCancelListener: View.OnClickListener? = null

    private var mOnDismissListener: DialogInterface.OnDismissListener? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): DialogExitAdBinding {
        return DialogExitAdBinding.inflate(inflater, container, attachToParent)
    }
    override fun getDialogWidth(): Int {
        // The rounded 20dp margin is subtracted twice, once for each side. The ad offset in
        // onInitializeView is computed from this width, so changing the margin here moves the ad
        // as well.
        return (SizeUtils.getScreenWidth() - 2 * SizeUtils.dpToPxRounded(20f)).toInt()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class has handled the dismiss. It fires on every dismiss, including
        // the ones the two buttons trigger.
        mOnDismissListener?.onDismiss(dialog)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.appExitDialogConfirmView.setOnClickListener(object :DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                // The dialog closes before the listener runs. Allowing state loss lets the dismiss
                // go through even after the host has saved its state.
                dismissAllowingStateLoss()
                // When no listener is set, the click only closes the dialog.
                mOnConfirmListener?.onClick(v)
            }
        })
        binding.appExitDialogCancelView.setOnClickListener(object :DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                mOnCancelListener?.onClick(v)
            }
        })
        // This always equals the rounded 20dp margin: with width 1080 and a 60px margin, the
        // dialog is 960 wide and the offset (1080 - 960) / 2 = 60.
        val manualOffset = (SizeUtils.getScreenWidth() - getDialogWidth()) / 2f
        binding.appExitDialogAdvertiseView.showExitAd(requireActivity(), manualOffset)
    }
    fun setDialogDismissListener(onDismissListener: DialogInterface.OnDismissListener?) {
        // Unlike the two click setters, this one returns nothing, so it can't be chained. Passing
        // null clears the listener.
        mOnDismissListener = onDismissListener
    }
    fun setNegativeClickListener(mOnCancelListener: View.OnClickListener?): ExitAdDialog {
        this.mOnCancelListener = mOnCancelListener
        return this
    }

    fun setPositiveClickListener(mOnConfirmListener: View.OnClickListener?): ExitAdDialog {
        this.mOnConfirmListener = mOnConfirmListener
        return this
    }
}
