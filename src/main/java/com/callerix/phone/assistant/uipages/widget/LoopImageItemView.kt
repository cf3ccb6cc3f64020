/*
 * Shows a list of FeedItem entries as an auto-looping banner. An inner adapter binds each entry
 * into an inflated item view, and the banner draws LoopCircleIndicator dots beneath it. onMeasure
 * derives a fixed height from the available width and imageRatio. Touch interception asks the
 * parent to leave mostly horizontal drags to the banner. The DownloadCallback overrides only
 * forward to the interface's own implementations.
 */
package com.callerix.phone.assistant.uipages.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.config.IndicatorConfig
import ui.binding.LoopImageItemBinding
import ui.binding.LoopImagePageBinding
import device.SizeUtils
import download.DownloadCallback
import java.io.File
import kotlin.math.abs
import app.model2.FeedItem

class LoopImageItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), DownloadCallback {
    /**
     * Passing this as the root attaches the inflated page layout directly to this FrameLayout.
     */
    private val binding = LoopImagePageBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = LoopImageAdapter(context)
    /**
     * Width-to-height ratio used by onMeasure. Only setImageRatio changes it, and only to a
     * positive value.
     */
    private var imageRatio = 2.32f
    private var downX = 0.0f
    private var downY = 0.0f
    /**
     * On down it asks the parent not to intercept. On move it keeps that request while the drag is
     * more horizontal, and it releases the parent once the drag is more vertical. Equal distances
     * leave the last request in force. The method never intercepts by itself; it returns the
     * FrameLayout result.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.action
        when {
            ev != null && action == MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                parent.requestDisallowInterceptTouchEvent(true)
            }

            ev != null && action == MotionEvent.ACTION_MOVE -> {
                val moveX = abs((ev.x - downX))
                val moveY = abs((ev.y - downY))
                when {
                    moveX > moveY -> {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }

                    moveY > moveX -> {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            // Up and cancel always release the parent, so the next gesture starts without a
            // leftover request.
            action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    init {

        // Pages advance every 3500 ms, and each page change animates over 400 ms.
        binding.banner.isAutoLoop(true)
        binding.banner.setLoopTime(3500L)
        binding.banner.setScrollTime(400)

        binding.banner.setIntercept(false)
        binding.banner.setUserInputEnabled(true)
        binding.banner.setIndicator(LoopCircleIndicator(context))
        binding.banner.setIndicatorHeight(SizeUtils.dpToPx(4).toInt())
        binding.banner.setIndicatorWidth(SizeUtils.dpToPx(4).toInt(), SizeUtils.dpToPx(4).toInt())
        binding.banner.setIndicatorWidth(SizeUtils.dpToPx(8).toInt(), SizeUtils.dpToPx(8).toInt())
        binding.banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)

        binding.banner.setAdapter(adapter)
        binding.banner.setBannerGalleryEffect(0, 20, 16, 1.0f)
    }

    override fun onSuccess(file: File) {
        super.onSuccess(file)
    }

    /**
     * The list, null included, goes straight to the banner's setDatas.
     */
    fun bindItems(item: List<FeedItem>?) {
        binding.banner.setDatas(item)
    }

    override fun onCancel() {
        super.onCancel()
    }

    override fun onFinish() {
        super.onFinish()
    }

    override fun onError(errorMsg: String?) {
        super.onError(errorMsg)
    }

    /**
     * Height is (width - 32dp) / imageRatio + 16dp, and the width spec is passed through
     * unchanged. At 1080 px wide and 3 px per dp: (1080 - 96) / 2.32 = 424, plus 48 gives 472 px
     * exactly.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val screenWidth = MeasureSpec.getSize(widthMeasureSpec) - SizeUtils.dpToPx(32)
        var finalHeight = (screenWidth.toFloat() / imageRatio).toInt()
        finalHeight += SizeUtils.dpToPx(16).toInt()
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onProgress(currentLength: Long, totalLength: Long) {
        super.onProgress(currentLength, totalLength)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Non-positive values are ignored, which keeps onMeasure from dividing by zero. No layout is
     * requested, so a new ratio applies at the next measure pass.
     */
    fun setImageRatio(ratio: Float) {
        if (ratio > 0f) imageRatio = ratio
    }

    /**
     * A null owner is ignored, and the banner is then not tied to any lifecycle.
     */
    fun setLifecycleOwner(owner: LifecycleOwner?) {
        if (null != owner) {
            binding.banner.addBannerLifecycleObserver(owner)
        }
    }

    class ImageViewHolder(val binding: LoopImageItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Starts with null data; the rows arrive through bindItems and setDatas.
     */
    internal inner class LoopImageAdapter(context: Context) :
        BannerAdapter<FeedItem, ImageViewHolder>(null) {
        private val inflater = LayoutInflater.from(context)
        /**
         * A null entry returns before binding, so the holder keeps whatever it showed last.
         */
        override fun onBindView(holder: ImageViewHolder?, data: FeedItem?, position: Int, size: Int) {
            holder?.binding?.bannerItemView?.bindData(data ?: return, position, "", false)
        }

        /**
         * Inflates with the parent for layout params but does not attach, because the banner's
         * RecyclerView adds the row itself.
         */
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageViewHolder {
            return ImageViewHolder(LoopImageItemBinding.inflate(inflater, parent, false))
        }
    }
}
