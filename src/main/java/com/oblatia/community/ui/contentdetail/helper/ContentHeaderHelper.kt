package com.oblatia.community.ui.contentdetail.helper

import android.widget.LinearLayout
import com.oblatia.sdk.core.DisplayUtils
import contentdetail.FeedsContentDetailView

class ContentHeaderHelper(val ctx: FeedsContentDetailView) {

    private var headerView: LinearLayout? = null

    // 是否添加了headerView
    private var headerAdded = false

    init {
        initHeader()
    }

    private fun initHeader() {
        // MATCH_PARENT width. The height is replaced by the full display height, so an added
        // header can always supply a full screen of scroll room.
        val lp = LinearLayout.LayoutParams(-1, -2)
        lp.height = DisplayUtils.getDisplayHeight(ctx.hostActivity)
        headerView = LinearLayout(ctx.hostActivity)
        headerView?.layoutParams = lp
    }

    fun scrollByDefaultHeight() {
        try {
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
        // Any failure is printed and swallowed, so callers never see an exception.
        try {
            ctx.fragmentHelper?.recyclerView ?: return
            // 滑动范围
            val computeVerticalScrollRange = ctx.fragmentHelper?.recyclerView?.computeVerticalScrollRange() ?: 0
            // 滑动范围-已滑动的距离 = 剩余的内容高度
            val computeVerticalScrollOffset = ctx.fragmentHelper?.recyclerView?.computeVerticalScrollOffset() ?: 0
            var old = computeVerticalScrollRange - computeVerticalScrollOffset
            // 剩余的内容高度-可视范围 = 可滑动的距离
            val computeVerticalScrollExtent = ctx.fragmentHelper?.recyclerView?.computeVerticalScrollExtent() ?: 0
            // Remaining scrollable distance. For example, range 3000, offset 1000 and extent 1500
            // leave 500. A request of 800 then needs the header.
            old -= computeVerticalScrollExtent

            // Enough content below, so it scrolls without changing the adapter.
            if (old >= disHeight) {
                ctx.fragmentHelper?.recyclerView?.scrollBy(0, disHeight)
            } else {
                if (ctx.fragmentHelper?.commentsAdapter?.f0() != null) {
                    if ((ctx.fragmentHelper?.commentsAdapter?.f0()?.childCount ?: 0) > 1) {
                        ctx.fragmentHelper?.commentsAdapter?.t1(headerView)
                    }
                }
                ctx.fragmentHelper?.commentsAdapter?.n(headerView)
                ctx.fragmentHelper?.commentsAdapter?.notifyDataSetChanged()
                ctx.fragmentHelper?.recyclerView?.scrollBy(0, disHeight)
                // Lets scrollAndRemoveHeader act only after a header was added here.
                headerAdded = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun scrollAndRemoveHeader() {
        // Scrolls by the header height before t1 runs. It does nothing unless a header was added.
        if (headerAdded && headerView != null) {
            ctx.fragmentHelper?.recyclerView?.scrollBy(0, headerView?.layoutParams?.height ?: 0)
            ctx.fragmentHelper?.commentsAdapter?.t1(headerView)
            headerAdded = false
        }
    }
}
