/*
 * Base class for view-binding dialog fragments that set up their own window and keep show and
 * dismiss calls from throwing. onCreate sets a no-title style from getDialogStyle and then calls
 * initializeVariables. onCreateView styles the window first, then inflates the binding and hands
 * off to onInitializeView, so subclasses may use binding only from onInitializeView onward. The
 * window's width, gravity and animation come from overridable hooks that are read while the window
 * is styled. A main-looper handler lets subclasses post work to the UI thread.
 */
package com.callerix.phone.common.app

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import com.callerix.phone.common.R
import debug.DebugLog
import device.SizeUtils.dpToPx
import device.SizeUtils.getScreenWidth

abstract class KiiBaseDialog<T : ViewBinding> : DialogFragment() {

    private var mHandler = Handler(Looper.getMainLooper())

    /**
     * Assigned in onCreateView, and lateinit, so reading it before that call throws.
     */
    lateinit var binding: T

    /**
     * Controls both cancel-on-outside-touch and general cancelability, and is read only in
     * setDialogWindowStyle, so it must be set before onCreateView runs to have any effect.
     */
    private var mCancelOutside = true

    /**
     * True only while the dialog is attached to a host and is neither being removed nor detached.
     */
    val isDialogActive: Boolean
        get() = (isAdded && !isDetached && !isRemoving)

    fun setCancelOutside(cancelOutside: Boolean) {
        mCancelOutside = cancelOutside
    }

    open fun getDialogWidth(): Int {
        // For example, on a 1080 px wide screen where dpToPx scales by 3, this is 1080 - 180 = 900
        // px, leaving 30 dp on each side.
        return getScreenWidth() - dpToPx(60f).toInt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, getDialogStyle())
        initializeVariables()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation so the window is already set up when the content is attached.
        setDialogWindowStyle()
        binding = inflateBinding(inflater, container)
        onInitializeView(savedInstanceState)
        return binding.root
    }

    open fun getDialogStyle(): Int {
        return R.style.common_transparent_dialog_style
    }

    abstract fun onInitializeView(savedInstanceState: Bundle?)

    abstract fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean = false
    ): T

    open fun initializeVariables() {
        // To inherit
    }

    private fun setDialogWindowStyle() {
        // If no dialog exists yet, all window styling is skipped.
        val dialog = dialog ?: return
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(mCancelOutside)
            dialog.setCancelable(mCancelOutside)
            // Without a window, the layout attributes below are skipped, but the cancel flags set
            // above still apply.
            val window = dialog.window ?: return

            // transparent background
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // dim amount
            window.setDimAmount(0.5f)

            // padding
            window.decorView.setPadding(0, 0, 0, 0)

            // width
            window.attributes.width = getDialogWidth()
            // height
            window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // gravity
            window.attributes.gravity = getWindowGravity()

            // -1 means no custom animation, so the window keeps its default.
            val animation: Int = getWindowAnimation()
            if (animation != -1) {
                window.setWindowAnimations(animation)
            }
        } catch (t: Throwable) {
            // Any styling failure is swallowed and printed only when DebugLog.isDebug() is true.
            if (DebugLog.isDebug()) t.printStackTrace()
        }
    }

    open fun getWindowGravity(): Int {
        return Gravity.CENTER
    }

    open fun getWindowAnimation(): Int {
        return -1
    }

    /**
     * Each show and dismiss override swallows whatever the superclass throws and prints it only
     * when debugging.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) t.printStackTrace()
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        try {
            super.showNow(manager, tag)
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) t.printStackTrace()
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return try {
            super.show(transaction, tag)
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) t.printStackTrace()
            // 0 stands in for the back stack id when showing fails.
            0
        }
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) t.printStackTrace()
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) t.printStackTrace()
        }
    }

    /**
     * A null runnable is ignored, and a delay of zero or less posts it immediately to the main
     * thread.
     */
    fun postRunnable(runnable: Runnable?, delay: Long = 0L) {
        if (runnable == null) return
        if (delay > 0L) {
            mHandler.postDelayed(runnable, delay)
        } else {
            mHandler.post(runnable)
        }
    }
}
