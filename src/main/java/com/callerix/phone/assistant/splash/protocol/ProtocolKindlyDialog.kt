/*
 * Shows the protocol dialog: content text in which the service-agreement and privacy-agreement
 * titles become clickable ProtocolLinkSpan links, plus cancel and confirm buttons. Callers supply
 * the button actions through the two setters. The debounced listeners read those fields at click
 * time, so the setters work before or after the view is set up. A null listener makes its button
 * do nothing.
 */
package com.callerix.phone.assistant.splash.protocol

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.binding.ProtocolKindlyDialogBinding
import click.DebouncedClickListener
import com.changliu8.appstore.R
import com.callerix.phone.common.app.KiiBaseDialog
import privacy.ProtocolLinkSpan
import util.resource.ResourceHelper

class ProtocolKindlyDialog : KiiBaseDialog<ProtocolKindlyDialogBinding>() {

    private var mNegativeClickListener: View.OnClickListener? = null

    private var mPositiveClickListener: View.OnClickListener? = null

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProtocolKindlyDialogBinding {
        return ProtocolKindlyDialogBinding.inflate(inflater, parent, attachToParent)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                mNegativeClickListener?.onClick(v)
            }
        })
        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                mPositiveClickListener?.onClick(v)
            }
        })
        val content = ResourceHelper.getString(R.string.dialog_protocol_content)
        val userAgreement = ResourceHelper.getString(R.string.dialog_protocol_service_agreement)
        val privacyProtocol = ResourceHelper.getString(R.string.dialog_protocol_privacy_agreement)
        binding.contentView.text = dealWithHighLightText(content, userAgreement, privacyProtocol)
        // LinkMovementMethod makes the spans respond to taps; without it the links would show but
        // could not be clicked.
        binding.contentView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setNegativeClickListener(mNegativeClickListener: View.OnClickListener?) {
        this.mNegativeClickListener = mNegativeClickListener
    }

    fun setPositiveClickListener(mPositiveClickListener: View.OnClickListener?) {
        this.mPositiveClickListener = mPositiveClickListener
    }

    /**
     * Returns null for empty content. Otherwise it links the first occurrence of each non-empty
     * title. For example, content "Read A and B" with titles "A" and "B" gets spans over [5,6) and
     * [11,12). A title that is not found stays as plain text.
     */
    private fun dealWithHighLightText(content: String?, userAgreement: String?, privacyProtocol: String?): SpannableString? {
        if (content.isNullOrEmpty()) {
            return null
        }
        val spannableString = SpannableString(content)

        if (userAgreement.isNullOrEmpty() && privacyProtocol.isNullOrEmpty()) {
            return spannableString
        }

        if (!userAgreement.isNullOrEmpty()) {
            val startIndex = spannableString.indexOf(userAgreement)
            if (startIndex != -1) {
                // Span argument 0 marks the service agreement and 1 marks the privacy agreement.
                // indexOf finds the earliest match, so only the first occurrence of a title is
                // linked.
                spannableString.setSpan(ProtocolLinkSpan(0), startIndex, startIndex + userAgreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        if (!privacyProtocol.isNullOrEmpty()) {
            val startIndex = spannableString.indexOf(privacyProtocol)
            if (startIndex != -1) {
                spannableString.setSpan(ProtocolLinkSpan(1), startIndex, startIndex + privacyProtocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString
    }
}
