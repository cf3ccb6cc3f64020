/*
 * Provides a load-more footer for a SmartRefreshLayout that spins a progress image while loading.
 * The layout drives it through the RefreshFooter callbacks: onStateChanged starts the shared
 * rotateAnimation on the progress view once the state becomes PullUpToLoad, and onFinish cancels
 * and clears it. The footer moves with the content (Translate style) and leaves the drag, colour
 * and horizontal callbacks empty.
 */
package com.callerix.phone.assistant.common.pullrefresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import ui.binding.PullToRefreshFooterBinding

class PullToRefreshFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshFooter {

    /**
     * One full turn about the view's own centre every 500 ms, linear and repeating without end
     * until onFinish cancels it; fillAfter keeps the last frame applied.
     */
    private val rotateAnimation: RotateAnimation =
        RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
            .apply {
                interpolator = LinearInterpolator()
                duration = 500
                repeatCount = Animation.INFINITE
                repeatMode = Animation.RESTART
                fillAfter = true
            }

    private val binding = PullToRefreshFooterBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    override fun getView(): View {
        return this
    }

    /**
     * The flag is not stored and false is returned, so this footer has no distinct no-more-data
     * look.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return false
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, headerHeight: Int, extendHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Cancels only an animation that is still running; clearAnimation then detaches it so the
        // kept fillAfter frame does not linger. Returning 0 asks the layout for no extra delay
        // before it closes the footer.
        if (rotateAnimation.hasStarted() && !rotateAnimation.hasEnded()) {
            rotateAnimation.cancel()
            binding.ptrRefreshFooterViewProgress.clearAnimation()
        }
        return 0
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (newState == RefreshState.PullUpToLoad) {
            binding.ptrRefreshFooterViewProgress.startAnimation(rotateAnimation)
        }
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        footerHeight: Int,
        maxDragHeight: Int
    ) {

    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

}
