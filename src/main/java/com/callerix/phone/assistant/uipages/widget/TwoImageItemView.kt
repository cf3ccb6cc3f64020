/*
 * Shows two rounded images side by side, each tied to a FeedItem that is recorded as a statistics
 * event and then opened when its image is clicked. bindItems stores the first two items and loads
 * their images, and onMeasure fixes the row height from the given width and imageRatio.
 */
package com.callerix.phone.assistant.uipages.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.model2.FeedItem
import app.statistic.StatisticManager
import util.ListUtils
import device.SizeUtils
import click.DebouncedClickListener
import ui.binding.TwoImageItemBinding
import image.ImageLoader

/**
 * 双图样式的 Item
 */
class TwoImageItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null

) : LinearLayout(context, attrs) {

    protected val binding = TwoImageItemBinding.inflate(LayoutInflater.from(context), this)
    private var firstItem: FeedItem? = null
    private var secondItem: FeedItem? = null

    /**
     * Width-to-height ratio of each image, read only by onMeasure.
     */
    private var imageRatio = 2.2F

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        binding.firstImageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                onItemClicked(firstItem)
            }
        })
        binding.secondImageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                onItemClicked(secondItem)
            }
        })
    }

    private fun onItemClicked(item: FeedItem?) {
        if (item != null) {
            val params = HashMap<String, String>()
            // The event value joins showType and showFeature with an underscore; a missing feature
            // leaves an empty suffix.
            params["banner"] = "${item.showType}_${item.showFeature ?: ""}"
            StatisticManager.recordEventObject("banner_split", params, "banner")
        }
        item?.openByShowType(context)
    }

    fun bindItems(items: List<FeedItem>?, report: String) {
        // A null or empty list keeps the previously bound items and images; with a single item the
        // second slot becomes null.
        if (items.isNullOrEmpty()) return
        firstItem = ListUtils.getOrNull(items, 0)
        secondItem = ListUtils.getOrNull(items, 1)

        val cornerRadius = SizeUtils.dpToPx(8).toInt()
        ImageLoader.loadRoundImage(
            binding.firstImageView,
            cornerRadius,
            firstItem?.imageUrl
        )

        ImageLoader.loadRoundImage(
            binding.secondImageView,
            cornerRadius,
            secondItem?.imageUrl
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height is half of the width less 40 dp, divided by the ratio, plus 24 dp; at density 3 a
        // 1080 px width gives (1080 - 120) / 2 / 2.2 = 218, plus 72 = 290 px.
        val h = ((width - SizeUtils.dpToPx(40)) / 2f / imageRatio).toInt() + SizeUtils.dpToPx(24).toInt()
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
    }

    fun setImageRatio(radio: Float) {
        // Zero and negative ratios are ignored, so the division in onMeasure stays positive; a new
        // ratio applies at the next measure pass.
        if (radio > 0) {
            imageRatio = radio
        }
    }
}
