/*
 * RecyclerView that keeps mostly horizontal drags away from its parent. It blocks parent
 * interception on touch down and keeps the block while the drag moves more sideways than up or
 * down. It releases the parent when the drag turns mostly vertical or the gesture ends. Its own
 * scrolling and interception are still decided by RecyclerView through the super call.
 */
package com.callerix.phone.assistant.uipages.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class LrHoldRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {
    /**
     * Down position in this view's coordinates, stored so later move events can be measured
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
                // Equal distances match neither branch and leave the last request unchanged.
                when {
                    moveX > moveY -> {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }

                    // A vertical lead lets the parent intercept. For example, down at (50,50) and
                    // a move to (55,90) gives 5 < 40.
                    moveY > moveX -> {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            // Up and cancel always clear the request so it does not carry over to the next
            // gesture.
            action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

}
