/*
 * Makes room for scrolling the comment list by a given distance, padding it with a blank header
 * one screen tall when too little content is left below. The header view is built once at
 * construction. scrollAndAddHeader attaches it only when needed and records that it did.
 * scrollAndRemoveHeader later scrolls past it and detaches it only if that record is set.
 * Exceptions while scrolling are printed and swallowed.
 */
package com.oblatia.community.ui.contentdetail.helper

import android.widget.LinearLayout
import com.oblatia.sdk.core.DisplayUtils
import contentdetail.FeedsContentDetailView

class ContentHeaderHelper(val ctx: FeedsContentDetailView) {

    /**
     * Blank view reused for every add and remove, so the adapter always receives the same
     * instance.
     */
    private var headerView: LinearLayout? = null

    // 是否添加了headerView
    private var headerAdded = false

    init {
        initHeader()
    }

    private fun initHeader() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the height is then replaced with the full
        // display height.
        val lp = LinearLayout.LayoutParams(-1, -2)
        lp.height = DisplayUtils.getDisplayHeight(ctx.hostActivity)
        headerView = LinearLayout(ctx.hostActivity)
        headerView?.layoutParams = lp
    }

    fun scrollByDefaultHeight() {
        try {
            // The distance is ScreenOffsetUtils.tempY converted by toRelativeY; if that throws,
            // nothing scrolls.
            val disHeight = ScreenOffsetUtils.toRelativeY(ScreenOffsetUtils.tempY)
            scrollAndAddHeader(disHeight)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 滑动指定距离，如果可以滑动，不添加header，否则添加header
    /**
     * disHeight 需要滑动的距离
     */
    fun scrollAndAddHeader(disHeight: Int) {
        try {
            // Without a helper or recycler view, returns without scrolling or touching the header.
            ctx.getFragmentHelper()?.recyclerView ?: return
            // 滑动范围
            val computeVerticalScrollRange = ctx.getFragmentHelper()?.recyclerView?.computeVerticalScrollRange() ?: 0
            // 滑动范围-已滑动的距离 = 剩余的内容高度
            val computeVerticalScrollOffset = ctx.getFragmentHelper()?.recyclerView?.computeVerticalScrollOffset() ?: 0
            var old = computeVerticalScrollRange - computeVerticalScrollOffset
            // 剩余的内容高度-可视范围 = 可滑动的距离
            val computeVerticalScrollExtent = ctx.getFragmentHelper()?.recyclerView?.computeVerticalScrollExtent() ?: 0
            // Example: range 3000, offset 1000, extent 1500 leaves 500 scrollable, so a distance
            // of 400 scrolls directly while 800 needs the header.
            old -= computeVerticalScrollExtent

            if (old >= disHeight) {
                ctx.getFragmentHelper()?.recyclerView?.scrollBy(0, disHeight)
            } else {
                if (ctx.getFragmentHelper()?.commentsAdapter?.headerLayout != null) {
                    // When the header layout holds more than one child, the blank view is removed
                    // before it is added again.
                    if ((ctx.getFragmentHelper()?.commentsAdapter?.headerLayout?.childCount ?: 0) > 1) {
                        ctx.getFragmentHelper()?.commentsAdapter?.removeHeaderView(headerView)
                    }
                }
                ctx.getFragmentHelper()?.commentsAdapter?.addHeaderView(headerView)
                // Refreshing before scrolling lets the added header height count toward the scroll
                // range.
                ctx.getFragmentHelper()?.commentsAdapter?.notifyDataSetChanged()
                ctx.getFragmentHelper()?.recyclerView?.scrollBy(0, disHeight)
                headerAdded = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun scrollAndRemoveHeader() {
        // Scrolls by the header height before the header is removed. It does nothing unless a header was added.
        if (headerAdded && headerView != null) {
            ctx.getFragmentHelper()?.recyclerView?.scrollBy(0, headerView?.layoutParams?.height ?: 0)
            ctx.getFragmentHelper()?.commentsAdapter?.removeHeaderView(headerView)
            headerAdded = false
        }
    }
}
