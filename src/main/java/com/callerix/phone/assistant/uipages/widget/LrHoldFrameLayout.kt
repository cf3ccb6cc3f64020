/*
 * Frame layout that decides, per gesture, whether its parent may take over a drag. On touch down
 * it blocks parent interception, and it keeps that block while the drag is mostly vertical. It
 * releases the parent once the drag is mostly horizontal or the gesture ends. It never intercepts
 * for itself beyond what FrameLayout already does.
 */
package com.callerix.phone.assistant.uipages.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs

class LrHoldFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /**
     * Down position in this view's coordinates, kept between calls so each move can be measured
     * against it.
     */
    private var downX = 0.0f
    private var downY = 0.0f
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
                // Equal horizontal and vertical distances match neither branch, so the previous
                // request stays in force.
                when {
                    // A horizontal lead hands the gesture back to the parent. For example, down at
                    // (100,100) and a move to (140,110) gives 40 > 10, so the parent may
                    // intercept.
                    moveX > moveY -> {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }

                    moveY > moveX -> {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }

            // Up and cancel always release the parent so the next gesture starts clean.
            action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

}
