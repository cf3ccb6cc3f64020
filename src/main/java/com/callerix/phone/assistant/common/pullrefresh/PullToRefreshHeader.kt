/*
 * Draws the pull-down refresh header for a SmartRefreshLayout: an arrow wheel that turns with the
 * drag, a spinner while refreshing, and a result icon with text afterwards. The layout calls
 * onMoving during drags, where a shared Matrix accumulates rotation for rotateView. onStateChanged
 * swaps which view shows and sets the title, and onFinish shows success or failure. rotateView
 * switches between MATRIX and CENTER scale types, so the matrix only takes effect after
 * PullDownToRefresh restores MATRIX.
 */
package com.callerix.phone.assistant.common.pullrefresh

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import com.changliu8.appstore.R
import device.isNetworkConnected
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import ui.binding.PullToRefreshHeaderBinding
import util.resource.ResourceHelper

class PullToRefreshHeader @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {

    /**
     * Held for the view's life and handed to rotateView; each drag step adds a rotation to it, so
     * the angle builds up across drags rather than starting from zero.
     */
    private var matrix = Matrix()

    /**
     * A full turn every second about the progress bar's centre, run from the Refreshing state
     * until onFinish cancels it.
     */
    private val rotateAnimation: RotateAnimation =
        RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
            .apply {
                interpolator = LinearInterpolator()
                duration = 1000
                repeatCount = Animation.INFINITE
                repeatMode = Animation.RESTART
                fillAfter = true
            }

    private val binding = PullToRefreshHeaderBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Both stay 0 if the drawable lookup gives null, and the arrow then turns about the image's
     * top-left corner.
     */
    private var pivotX = 0F
    private var pivotY = 0F

    init {
        binding.rotateView.apply {
            scaleType = ImageView.ScaleType.MATRIX
            imageMatrix = this@PullToRefreshHeader.matrix
        }

        // The pivot is the centre of the wheel arrow drawable, in pixels.
        ResourceHelper.getDrawable(R.mipmap.icon_refresh_wheel_arrow)?.run {
            pivotX = intrinsicWidth / 2F
            pivotY = intrinsicHeight / 2F
        }
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // Only finger drags turn the arrow. Example: offset 300 with maxDragHeight 600 adds 10 ×
        // 1/3 × 0.5 ≈ 1.67 degrees in that call, on top of earlier turns.
        if (isDragging) {
            // Turn the wheel arrow in step with the drag distance
            matrix.postRotate(10F * (1F / 3F) * (offset * 1F / maxDragHeight), pivotX, pivotY)
            binding.rotateView.imageMatrix = matrix
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Hides the spinner and stops it only if it is still running, then shows rotateView
        // centred and opaque so the result icon is drawn without the matrix rotation.
        binding.progressBar.visibility = View.GONE
        if (rotateAnimation.hasStarted() && !rotateAnimation.hasEnded()) {
            rotateAnimation.cancel()
            binding.progressBar.clearAnimation()
        }

        binding.rotateView.apply {
            alpha = 1F
            clearAnimation()
            scaleType = ImageView.ScaleType.CENTER
            visibility = View.VISIBLE
        }

        // The success icon and text need both a successful refresh and a connected network;
        // otherwise the network-problem icon is shown. Returning 500 keeps this result on screen
        // for that many milliseconds before the header closes.
        if (success && context.isNetworkConnected()) {
            binding.rotateView.setImageResource(R.mipmap.icon_refresh_finish)
            binding.titleText.text = "刷新成功"
        } else {
            binding.rotateView.setImageResource(R.mipmap.icon_refresh_wifi_disable)
            binding.titleText.text = "网络不给力"
        }
        return 500
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                binding.rotateView.apply {
                    alpha = 0.5F
                    setImageResource(R.mipmap.icon_refresh_wheel_arrow)
                    // Restores matrix mode after onFinish switched to CENTER, so the accumulated
                    // wheel rotation applies again.
                    scaleType = ImageView.ScaleType.MATRIX
                    visibility = View.VISIBLE
                }
                binding.progressBar.visibility = View.GONE
                binding.titleText.text = "下拉刷新"
            }

            RefreshState.ReleaseToRefresh -> {
                binding.rotateView.apply {
                    alpha = 1F
                    visibility = View.VISIBLE
                }
                binding.progressBar.visibility = View.GONE
                binding.titleText.text = "释放刷新"
            }

            RefreshState.Refreshing -> {
                binding.rotateView.visibility = View.GONE
                binding.progressBar.apply {
                    visibility = View.VISIBLE
                    startAnimation(rotateAnimation)
                }
                binding.titleText.text = "正在刷新"
            }

            else -> {}
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }
}
