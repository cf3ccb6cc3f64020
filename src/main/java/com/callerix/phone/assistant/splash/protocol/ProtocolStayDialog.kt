/*
 * Builds the follow-up protocol dialog, which uses its own content string but the same two
 * agreement titles. The titles are turned into tappable ProtocolLinkSpan links. The cancel and
 * confirm buttons forward debounced clicks to the listeners set through the two setters. The
 * fields are read at click time, so a listener set later still takes effect. A null listener
 * leaves its button inert.
 */
package com.callerix.phone.assistant.splash.protocol

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.binding.ProtocolStayDialogBinding
import click.DebouncedClickListener
import com.changliu8.appstore.R
import com.callerix.phone.common.app.KiiBaseDialog
import privacy.ProtocolLinkSpan
import util.resource.ResourceHelper

class ProtocolStayDialog : KiiBaseDialog<ProtocolStayDialogBinding>() {

    private var mNegativeClickListener: View.OnClickListener? = null

    private var mPositiveClickListener: View.OnClickListener? = null

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProtocolStayDialogBinding {
        return ProtocolStayDialogBinding.inflate(inflater, parent, attachToParent)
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
        val content = ResourceHelper.getString(R.string.dialog_protocol_content_for_stay)
        val userAgreement = ResourceHelper.getString(R.string.dialog_protocol_service_agreement)
        val privacyProtocol = ResourceHelper.getString(R.string.dialog_protocol_privacy_agreement)
        binding.contentView.text = dealWithHighLightText(content, userAgreement, privacyProtocol)
        // Without LinkMovementMethod the spans would be drawn but taps on them would not be
        // handled.
        binding.contentView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setNegativeClickListener(mNegativeClickListener: View.OnClickListener?) {
        this.mNegativeClickListener = mNegativeClickListener
    }

    fun setPositiveClickListener(mPositiveClickListener: View.OnClickListener?) {
        this.mPositiveClickListener = mPositiveClickListener
    }

    /**
     * Empty content yields null, and content with no non-empty titles is returned without spans.
     * Otherwise the first match of each title is linked. For example, with content "See X or Y"
     * and titles "X" and "Y", the spans cover [4,5) and [9,10). A title missing from the content
     * gets no span.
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
                // Argument 0 tags the service-agreement link and 1 tags the privacy link. Because
                // indexOf returns the earliest index, a title repeated in the content is linked
                // only once.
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
