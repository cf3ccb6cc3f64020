/*
 * Draws a filled bar from the left edge whose width follows a progress value between 0 and 100.
 * Setting progress clamps the value and triggers a redraw. onLayout caches the view's size, and
 * onDraw rebuilds the rectangle from that cached size before filling it with the primary-colour
 * paint.
 */
package com.callerix.phone.assistant.module.webview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.changliu8.appstore.R
import util.resource.ResourceHelper
import kotlin.math.max
import kotlin.math.min

class WebViewProgress @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

	private var viewWidth = 0
	private var viewHeight = 0

	private val maxProgress = 100f

	private val progressColor = ResourceHelper.getColor(R.color.project_primary_color)

	private val progressPaint = Paint().apply {
		isAntiAlias = true
		color = progressColor
		style = Paint.Style.FILL
	}

	private val progressRect = RectF()

	var progress: Float = 0f
		set(value) {
			// Values outside 0..100 are clamped, so 130 becomes 100 and -5 becomes 0, and the bar
			// never runs past the view's width.
			field = value.clampProgress()
			invalidate()
		}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		viewWidth = width
		viewHeight = height
		invalidate()
	}

	override fun onDraw(canvas: Canvas) {
		this.updateRect()
		canvas.drawRect(progressRect, progressPaint)
	}

	private fun updateRect() {
		progressRect.let {
			it.left = 0f
			it.top = 0f
			// The width is a share of the cached view width: progress 40 on a 500 px wide view
			// gives right = 40 * 500 / 100 = 200.
			it.right = this.progress * this.viewWidth / this.maxProgress
			it.bottom = this.viewHeight.toFloat()
		}
	}

	private fun Float.clampProgress(): Float {
		return min(max(this, 0f), maxProgress)
	}

}
