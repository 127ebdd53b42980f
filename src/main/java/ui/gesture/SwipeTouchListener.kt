/*
 * Decides whether this view or its parent gets a drag. On touch down it stops the parent from
 * intercepting. On the first move with any displacement it keeps that block for a mostly
 * horizontal drag, or releases it for a mostly vertical one, until up or cancel resets the state
 * and releases the parent. Returning true consumes every event.
 */
package ui.gesture

import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import kotlin.math.abs

/**
 * 触摸滑动事件，处理滑动视图与父视图的滑动冲突
 */
class SwipeTouchListener : View.OnTouchListener {

    var downY = 0f
    var downX = 0f
    var undecided = true

    fun disallowParentIntercept(view: View) {
        // Assigning the platform-typed parent to a non-null ViewParent throws if the view has no
        // parent.
        val parent: ViewParent = view.parent
        parent.requestDisallowInterceptTouchEvent(true)
    }

    fun allowParentIntercept(view: View) {
        val parent: ViewParent = view.parent
        parent.requestDisallowInterceptTouchEvent(false)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (view == null) return false
        if (event == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
                downX = event.rawX
                undecided = true
                disallowParentIntercept(view)
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                downY = 0f
                downX = 0f
                undecided = true
                allowParentIntercept(view)
            }

            MotionEvent.ACTION_MOVE -> {
                val diffX = event.rawX - downX
                val diffY = event.rawY - downY
                if (undecided) {
                    undecided = false

                    // 已经可以确定是水平滑动
                    if (abs(diffX) > abs(diffY)) {
                        disallowParentIntercept(view)
                    }

                    // 已经可以确定是垂直滑动
                    if (abs(diffX) < abs(diffY)) {
                        allowParentIntercept(view)
                    }

                    // Example: down at (100,100) and a first move to (110,103) give diffX 10
                    // against diffY 3, so the block stays. A move with no displacement leaves the
                    // choice to the next move, and equal nonzero distances keep the parent
                    // blocked.
                    if (diffX == 0f && diffY == 0f) {
                        undecided = true
                    }
                }
                // The down coordinates advance on each move, so later diffs are per-event deltas,
                // and they are used only while the drag is undecided.
                downY = event.rawY
                downX = event.rawX
            }

            else -> {

            }
        }
        return true
    }
}
