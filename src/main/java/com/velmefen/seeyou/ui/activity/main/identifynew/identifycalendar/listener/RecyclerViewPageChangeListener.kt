/*
 * Turns a RecyclerView's scroll events into page callbacks for an optional listener. Scroll deltas
 * are forwarded as they arrive. Each time scrolling settles or stops, the first visible item of a
 * LinearLayoutManager is reported as the selected page, at most once per change.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class RecyclerViewPageChangeListener(private val snapHelper: SnapHelper, private val onPageChangeListener: OnPageChangeListener?) :
    RecyclerView.OnScrollListener() {
    /**
     * Last position sent to onPageSelected. The starting -1 never matches a real position, so the
     * first valid one is always reported.
     */
    private var selectedPosition = -1
    private var previousPosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            // A layout manager other than LinearLayoutManager, or an empty list, gives
            // NO_POSITION, and nothing is reported.
            val snapPosition: Int = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
            if ((selectedPosition != snapPosition) && (snapPosition != RecyclerView.NO_POSITION)) {
                selectedPosition = snapPosition
                onPageChangeListener?.onPageSelected(snapPosition)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        onPageChangeListener?.onScrolled(recyclerView, dx, dy)
    }

    interface OnPageChangeListener {
        fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int)
        fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int)
        fun onPageSelected(position: Int)
    }
}
