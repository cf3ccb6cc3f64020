/*
 * Shows one page of the image preview, loading the image by URL into the image view with a
 * placeholder drawable while it loads. setImageUrl stores the URL in the arguments right after
 * construction, and it is read back when the view is initialized. A debounced tap anywhere on the
 * container closes the whole preview through the host activity.
 */
package com.callerix.phone.assistant.module.detail.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.changliu8.appstore.R
import com.callerix.phone.common.app.KiiBaseFragment
import image.ImageLoader
import click.DebouncedClickListener
import ui.binding.ImageFragmentBinding

class ImageFragment : KiiBaseFragment<ImageFragmentBinding>() {
    /**
     * Kept in the arguments, so a page the pager restores after a recreation still has it.
     */
    private val imageUrl: String? get() = arguments?.getString("image_url")

    override fun onViewInitialized(view: View) {
        // The cast means this fragment only works inside ImagePreviewActivity; in any other host a
        // tap throws ClassCastException.
        binding.container.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                (requireActivity() as ImagePreviewActivity).finishPreview()
            }
        })
        ImageLoader.load(
            binding.imageView,
            imageUrl,
            R.drawable.shape_app_detail_big_img_place
        )
    }

    fun setImageUrl(imageUrl: String?) {
        arguments = Bundle().apply { putString("image_url", imageUrl) }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ImageFragmentBinding {
        return ImageFragmentBinding.inflate(inflater, parent, attachToParent)
    }
}
