/*
 * A small message dialog sized to wrap its content. The show helper sets the message, enables
 * cancel-outside and shows the dialog under the tag "loading_toast". The message is copied into
 * the view only in onInitializeView, so setToastTips called after that has no visible effect.
 */
package com.callerix.phone.assistant.common.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.callerix.phone.common.app.KiiBaseDialog
import ui.binding.ToastLoadingDialogBinding

class ToastLoadingView : KiiBaseDialog<ToastLoadingDialogBinding>() {
    companion object {
        /**
         * Returns the dialog so the caller can dismiss it later.
         */
        fun show(activity: FragmentActivity,msg:String?) :ToastLoadingView{
            return ToastLoadingView().apply {
                setToastTips(msg)
                setCancelOutside(true)
            }.also { it.show(activity.supportFragmentManager,"loading_toast")
            }
        }
    }
    private var mMessageText : String? = null
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ToastLoadingDialogBinding {
       return ToastLoadingDialogBinding.inflate(inflater,container,attachToRoot)
    }

    /**
     * WRAP_CONTENT lets the dialog shrink to the length of the message instead of taking a fixed
     * width.
     */
    override fun getDialogWidth(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.centerContentView.text = mMessageText
    }


    fun setToastTips(tipString:String?){
        mMessageText = tipString
    }

}
