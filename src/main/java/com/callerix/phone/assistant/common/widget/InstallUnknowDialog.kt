/*
 * A dialog with a close control and a confirm control, plus an optional path text. Each click is
 * debounced, dismisses the dialog first, and then forwards the view to the matching listener if
 * one is set. The setters only store fields that onInitializeView reads, so they must be called
 * before the view is initialised.
 */
package com.callerix.phone.assistant.common.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.callerix.phone.common.app.KiiBaseDialog
import click.DebouncedClickListener
import ui.binding.DialogInstallUnknowBinding

class InstallUnknowDialog() : KiiBaseDialog<DialogInstallUnknowBinding>(){



    private var mNegativeClickListener : View.OnClickListener ?= null

    private var mPositiveClickListener : View.OnClickListener ?= null

    private var mContentPathString : String ?= null

    fun setContentPathString(contentPathString:String?){
        this.mContentPathString = contentPathString
    }

    fun setNegativeClickListener(negativeClickListener:View.OnClickListener?){
        this.mNegativeClickListener = negativeClickListener
    }
    fun setPositiveClickListener(positiveClickListener:View.OnClickListener?){
        this.mPositiveClickListener = positiveClickListener
    }

    override fun inflateBinding(inflater: LayoutInflater,container: ViewGroup?,attachToRoot: Boolean): DialogInstallUnknowBinding {
        return  DialogInstallUnknowBinding.inflate(inflater,container,attachToRoot)
    }

    /**
     * The dialog is dismissed before the listener runs, so a listener that opens another screen
     * does so after this dialog is dismissed.
     */
    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.dialogInstallUnknowRlClose.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                this@InstallUnknowDialog.mNegativeClickListener?.onClick(v)
            }
        })
        binding.dialogInstallUnknowTvConfirm.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                this@InstallUnknowDialog.mPositiveClickListener?.onClick(v)
            }
        })
        // A null or empty path leaves whatever text the layout already holds.
        if(!mContentPathString.isNullOrEmpty()){
            binding.dialogInstallUnknowTvPath.text = mContentPathString
        }
    }

}
