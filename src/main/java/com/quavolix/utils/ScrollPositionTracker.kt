/*
 * Reports a visible position when it moves past the previously recorded edge: a last visible item
 * above the stored maximum calls back with true, a first visible item below the stored minimum
 * with false. Both bounds are overwritten on every call, so last items 5, 6, 4, 5 report 5, 6 and
 * 5.
 */
package com.quavolix.utils

/**
 * 滑动计算差异
 */
class ScrollPositionTracker(val callback: PositionCallback) {

    interface PositionCallback {
        fun onPositionChanged(position: Int, scrollToUp: Boolean)
    }

    private var minPosition = Int.MAX_VALUE
    private var maxPosition = -1

    private fun dispatchUpward(position: Int) {
        if (position < minPosition) {
            callback.onPositionChanged(position, false)
        }
        minPosition = position
    }

    private fun dispatchDownward(position: Int) {
        if (position > maxPosition) {
            callback.onPositionChanged(position, true)
        }
        maxPosition = position
    }

    // 处理可见区域变化
    fun onVisibleRangeChanged(firstVisibleItem: Int, lastVisibleItem: Int, byScroll: Boolean) {
        if (byScroll) {
            // 滚动触发：先处理最后可见项，再处理首个可见项
            dispatchDownward(lastVisibleItem)
            dispatchUpward(firstVisibleItem)
        } else {
            // 布局触发：更新所有可见项
            for (pos in firstVisibleItem..lastVisibleItem) {
                // Positions go in ascending order, so every visible item on a first layout is
                // reported, e.g. 0..3 reports 0, 1, 2 and 3.
                dispatchDownward(pos) // 按升序触发
            }
            // The minimum is set without a callback, so a layout pass never reports upward
            // movement.
            minPosition = firstVisibleItem
        }
    }

    fun reset() {
        // Restores the initial bounds, so the next positions are reported again.
        maxPosition = -1
        minPosition = Int.MAX_VALUE
    }

}
