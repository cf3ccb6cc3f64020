/*
 * Shows the image of the current popup from PopupManager. The image is as wide as the screen minus
 * 40dp, and its height is scaled to keep the bitmap's aspect ratio. Tapping the image or the close
 * button closes the dialog and then passes the click to the positive or negative listener. The
 * caller sets those listeners with chainable setters. When PopupManager has no popup data, the
 * buttons are still wired, but no image is loaded.
 */
package com.callerix.phone.assistant.uipages.widget

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.callerix.phone.common.app.KiiBaseDialog
import device.DeviceInfo
import device.SizeUtils
import click.DebouncedClickListener
import app.config.PopupManager
import ui.binding.DialogHomePopupBinding

class HomePopupDialog : KiiBaseDialog<DialogHomePopupBinding>() {

    private var mOnConfirmListener: View.OnClickListener? = null
    private var mOnCancelListener: View.OnClickListener? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): DialogHomePopupBinding {
        return DialogHomePopupBinding.inflate(inflater, container, attachToParent)
    }

    override fun getDialogWidth(): Int {
        // The same expression is repeated as targetWidth in onResourceReady, so the two must be
        // changed together.
        return DeviceInfo.getScreenWidth() - SizeUtils.dpToPx(40.0f).toInt()
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.dialogHomePopupIv.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                mOnConfirmListener?.onClick(v)
            }
        })
        binding.dialogHomePopupIvClose.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                mOnCancelListener?.onClick(v)
            }
        })

        // With no popup data, setup ends here, after the click listeners are already attached.
        val popupData = PopupManager.getPopupData() ?: return
        try {
            // A fragment that isn't added has no activity, and requireActivity would throw, so the
            // dialog is closed instead of loading the image.
            if (!isAdded)
                dismissAllowingStateLoss()
            else
                Glide.with(requireActivity()).asBitmap()
                    .load(popupData.image).into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val width = resource.width
                            val height = resource.height

                            val targetWidth =
                                DeviceInfo.getScreenWidth() - SizeUtils.dpToPx(40.0f).toInt()
                            // Integer math scales the height by the same factor as the width. For
                            // example, an 800x400 bitmap with a target width of 1000 gets
                            // 400*1000/800 = 500.
                            val targetHeight = height * targetWidth / width
                            val layoutParams = binding.dialogHomePopupIv.layoutParams
                            layoutParams?.height = targetHeight
                            layoutParams?.width = targetWidth
                            binding.dialogHomePopupIv.setImageBitmap(resource)
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
            dismissAllowingStateLoss()
        }
    }

    fun setNegativeClickListener(mOnCancelListener: View.OnClickListener?): HomePopupDialog {
        this.mOnCancelListener = mOnCancelListener
        return this
    }

    fun setPositiveClickListener(mOnConfirmListener: View.OnClickListener?): HomePopupDialog {
        this.mOnConfirmListener = mOnConfirmListener
        return this
    }
}
