/*
 * Draws a row of round page dots for a banner, with the current page as a white dot and every
 * other page as a faint translucent black dot. onMeasure sizes the view from the config's dot
 * widths and spacing, and it caches the radii and vertical center that onDraw uses. Measuring must
 * therefore run before drawing. With one page or none, neither method goes past its early return.
 */
package com.callerix.phone.assistant.uipages.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import com.youth.banner.indicator.BaseIndicator

class LoopCircleIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseIndicator(context, attrs) {

    /**
     * Taken from the config at construction and taken again in onMeasure, so width changes made
     * later reach the drawing.
     */
    private var normalRadius = config.normalWidth / 2
    private var selectedRadius = config.selectedWidth / 2
    /**
     * Stays 0 until onMeasure sets it to the larger radius.
     */
    private var centerY = 0
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = config.indicatorSize
        if (count <= 1) return // 不绘制

        // 绘制稀疏指示点
        var sumWidth = 0f
        // Each dot's x center is the running left edge plus its own radius, and the edge then
        // moves past the dot and one gap. With normal 8, selected 16, space 4 and page 1 selected,
        // the centers are 4, 20 and 36.
        for (i in 0 until count) {
            mPaint.color =
                if (config.currentPosition == i) Color.WHITE else Color.parseColor("#1A000000")
            val currentSelected = config.currentPosition == i
            val currentWidth = if (currentSelected) config.selectedWidth else config.normalWidth
            canvas.drawCircle(
                sumWidth + (if (currentSelected) selectedRadius else normalRadius),
                centerY.toFloat(),
                (if (currentSelected) selectedRadius else normalRadius).toFloat(),
                mPaint
            )
            sumWidth += currentWidth + config.indicatorSpace
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val count = config.indicatorSize
        if (count <= 1) return  // 不绘制
        // Height is the larger dot width. The width sums the widths of the dots and gaps. With the
        // same numbers, 2*8 + 16 + 2*4 = 40, which is where the last dot ends.
        val maxHeight = config.normalWidth.coerceAtLeast(config.selectedWidth)
        val width =
            ((count - 1) * config.normalWidth + config.selectedWidth + (count - 1) * config.indicatorSpace).toInt()
        normalRadius = config.normalWidth / 2
        selectedRadius = config.selectedWidth / 2
        centerY = maxOf(selectedRadius, normalRadius)
        setMeasuredDimension(width, maxHeight)
    }
}
