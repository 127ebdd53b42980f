/*
 * Extends LinearLayoutManager so callers can read a pixel scroll offset. onLayoutCompleted caches
 * the heights of laid-out items by position, and getScrollOffset adds up the cached heights above
 * the first visible item. Layout exceptions are caught and printed.
 */
package com.quavolix.calendar.todayreport.manager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class OffsetLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    private val itemHeights = HashMap<Int, Int>()

    fun getScrollOffset(): Int {
        return if(childCount == 0) {
            0
        } else try {
            val firstVisibleItem = findFirstVisibleItemPosition()
            val firstVisibleChildView = findViewByPosition(firstVisibleItem)
            var itemHeight = 0
            // Uncached positions count as 0. For example, heights 100 and 120 with item 2 first
            // and its top at -30 give 220 - (-30) = 250.
            for (i in 0 until firstVisibleItem) {
                itemHeight +=  itemHeights[i] ?: 0
            }
            itemHeight - (firstVisibleChildView?.top ?: 0)
        } catch (e: Exception) {
            0
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        try {
            var firstVisibleItem = findFirstVisibleItemPosition()
            val lastVisibleItem = findLastVisibleItemPosition() // 屏幕中最后一个可见子项的position
            if(firstVisibleItem<0||lastVisibleItem<0) return
            if(lastVisibleItem<firstVisibleItem) return
            // The strict < stops before lastVisibleItem, so only items before the last visible one
            // are cached.
            while (firstVisibleItem < lastVisibleItem) {
                findViewByPosition(firstVisibleItem)?.let { itemHeights[firstVisibleItem] = it.height }
                firstVisibleItem++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
