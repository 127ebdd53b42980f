/*
 * Turns RecyclerView scroll events into page callbacks for a list that pages by snapping. When
 * scrolling goes idle or starts settling, the first visible position from a LinearLayoutManager is
 * taken as the current page. It is passed to onPageSelected only when it differs from the last
 * reported page. Every onScrolled call is forwarded to the listener unchanged.
 */
package com.quavolix.calendar.reduce.addfood.listener

import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class RecyclerViewPageChangeListenerHelper : RecyclerView.OnScrollListener {
    private val snapHelper: SnapHelper;
    private var previousPage = -1
    /**
     * Starts at -1, so the first valid position seen always counts as a change and is reported.
     */
    private var currentPage = -1//当前页数

    private val listener: OnPageChangeListener?

    constructor(snapHelper: SnapHelper, onPageChangeListener: OnPageChangeListener?) {
        this.snapHelper = snapHelper
        this.listener = onPageChangeListener
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Both SETTLING and IDLE read the position, but a page is never reported twice in a row,
        // so a settle followed by idle on the same item gives one callback.
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            val layoutManager = recyclerView.getLayoutManager()
            val position: Int
            if (layoutManager is LinearLayoutManager) {
                val linearLayoutManager = layoutManager
                // Returns -1 (NO_POSITION) when there is no visible item, which the check below
                // filters out.
                position = linearLayoutManager.findFirstVisibleItemPosition()
            } else {
                // Other layout managers give -1, so no page is ever reported for them.
                position = -1
            }

            if (currentPage != position && position != -1) { //当当前页跟前一次记录的当前页不再同一页的时候，更新记录值
                currentPage = position
                if (listener != null) {
                    listener!!.onPageSelected(currentPage)
                }
            }
        }
        Log.e("aaa",newState.toString())
    }


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (listener != null) {
            listener!!.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * 监听器，用于判断是否翻页
     */
    interface OnPageChangeListener {
        /**
         * 选择回调
         */
        fun onPageSelected(currentPage: Int)


        fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int)

        fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int)

    }
}
