/*
 * Draws one dot per ViewPager2 page in a centered row: solid white for the current page,
 * translucent white for the others. setViewPager2 reads the page count and position once. After
 * that a page callback updates the position and redraws on each selection.
 */
package com.callerix.phone.assistant.common.indicator.impl

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import device.SizeUtils

/**
 * 圆点页面指示器：一页一个圆点，当前页的圆点高亮，居中排成一行
 */
class CirclePageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = SizeUtils.dpToPx(3f)
    private val spacing = SizeUtils.dpToPx(10f)
    private var pageCount = 0
    private var currentPage = 0

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPage = position
            invalidate()
        }
    }

    /**
     * Takes the page count from the pager's adapter, so the adapter must be set first.
     */
    fun setViewPager2(pager: ViewPager2) {
        // Unregistered first, so binding the same pager again does not add a second callback.
        pager.unregisterOnPageChangeCallback(pageCallback)
        // Read once; later adapter changes are not picked up unless setViewPager2 is called again.
        pageCount = pager.adapter?.itemCount ?: 0
        currentPage = pager.currentItem
        pager.registerOnPageChangeCallback(pageCallback)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A single page, or none, draws nothing.
        if (pageCount <= 1) return
        // Dots sit spacing apart, center to center. For example, width 300px, spacing 30px and 3
        // pages give startX = (300 - 60) / 2 = 120, with dots at 120, 150 and 180.
        val startX = (width - spacing * (pageCount - 1)) / 2f
        val cy = height / 2f
        for (i in 0 until pageCount) {
            // 0x66FFFFFF is white with alpha 0x66 out of 0xFF, about 40% opacity.
            paint.color = if (i == currentPage) Color.WHITE else 0x66FFFFFF
            canvas.drawCircle(startX + i * spacing, cy, radius, paint)
        }
    }
}
