/*
 * Shows a two-button confirmation dialog whose text and click handlers are supplied through
 * setters. onInitializeView copies the stored strings into the bound views and wires both buttons
 * so that each dismisses the dialog and then calls its optional listener with the clicked view.
 * Setters called after that point change only the fields, not the views already shown.
 */
package com.callerix.phone.assistant.common.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.callerix.phone.common.app.KiiBaseDialog
import click.DebouncedClickListener
import ui.binding.DialogCommonBinding

class CommonDialog : KiiBaseDialog<DialogCommonBinding>() {

    private var mPositiveClickListener: View.OnClickListener? = null

    private var mNegativeClickListener: View.OnClickListener? = null

    private var mContentString: String? = null

    private var mPositiveButtonString: String? = null

    private var mNegativeButtonString: String? = null

    override fun onInitializeView(bundle: Bundle?) {
        binding.dialogCommonCancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Dismissal uses the state-loss-allowing variant so it does not throw if the host
                // state was already saved; the negative listener, if any, runs afterwards.
                this@CommonDialog.dismissAllowingStateLoss()
                mNegativeClickListener?.onClick(view)
            }
        })

        binding.dialogCommonConfirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                this@CommonDialog.dismissAllowingStateLoss()
                mPositiveClickListener?.onClick(view)
            }
        })

        // Content is set even when null; a null or empty button string leaves whatever text the
        // layout gives that button.
        binding.dialogCommonContentView.text = mContentString
        if (!mPositiveButtonString.isNullOrEmpty()) {
            binding.dialogCommonConfirmView.text = mPositiveButtonString
        }
        if (!mNegativeButtonString.isNullOrEmpty()) {
            binding.dialogCommonCancelView.text = mNegativeButtonString
        }
    }

    fun setContentString(mContentString: String?) {
        this.mContentString = mContentString
    }

    fun setNegativeButtonString(mNegativeButtonString: String?) {
        this.mNegativeButtonString = mNegativeButtonString
    }

    fun setNegativeClickListener(mNegativeClickListener: View.OnClickListener?) {
        this.mNegativeClickListener = mNegativeClickListener
    }

    fun setPositiveButtonString(mPositiveButtonString: String?) {
        this.mPositiveButtonString = mPositiveButtonString
    }

    fun setPositiveClickListener(mPositiveClickListener: View.OnClickListener?) {
        this.mPositiveClickListener = mPositiveClickListener
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): DialogCommonBinding {
        return DialogCommonBinding.inflate(inflater, container, attachToRoot)
    }

}
