/*
 * Measures how much of a content detail page's content block the user has scrolled through, and
 * how far the list has moved into it. A scroll listener registered on the RecyclerView at
 * construction updates two single-entry maps on each onScrolled call. It uses the content view's
 * measured height and its on-screen position relative to the input bar. The getters read those
 * maps, except that getBrowseHeight returns the content's own height when it is shorter than the
 * list. Before any callback, the tracked values read as 0.
 */
package com.oblatia.community.ui.contentdetail.helper

import android.annotation.SuppressLint
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.ui.contentdetail.view.comments.CommentsHeaderView
import com.oblatia.community.ui.contentdetail.view.comments.CommentsInputBarView
import com.oblatia.sdk.core.Logger2

/**
 * 内容详情页浏览高度及最大滑动偏移量的计算
 */
@SuppressLint("ConcatenateStringAtLog")
class ContentBrowseHeightHelper(
    private val recyclerView: RecyclerView? = null,
    private val headerView: CommentsHeaderView? = null,
    private val inputBarView: CommentsInputBarView? = null,
) {
    private val tag = "FeedsContentDetailBiHelper"
    private val scrollListener = BrowseScrollListener()

    init {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView?.addOnScrollListener(scrollListener)
    }

    private fun measureContentInfoHeight() = headerView?.contentInfoView?.measuredHeight ?: 0

    fun getBrowseHeight(): Int {
        val browseHeight = measureContentInfoHeight()
        // When the content is shorter than the list it fits on screen, so the browse height is its
        // own measured height. For example, content of 800 px in a 1600 px list returns 800, while
        // content of 3000 px falls through to the height tracked while scrolling.
        return if (browseHeight < recyclerView?.measuredHeight!!) {
            measureContentInfoHeight()
        } else {
            scrollListener.getBrowseHeight()
        }
    }

    fun getVisibleContentHeight() = measureContentInfoHeight()



    /**
     * 内容批次浏览的最大偏移量
     */
    fun getMaxScrolledOffset() = scrollListener.getMaxScrolledOffset()


    /**
     * RecycleView 滑动监听，计算 浏览高度 和 内容浏览最大偏移量
     */
    private inner class BrowseScrollListener : RecyclerView.OnScrollListener() {

        private val maxScrolledKey = "maxScrolled_1"
        private val browseKey = "maxScrolled_2"
        private val scrolledOffsets = mutableMapOf<String, Int>()
        private val browseHeights = mutableMapOf<String, Int>()


        /**
         * 根据内容区域底部与输入栏在屏幕上的位置计算浏览高度
         */
        private fun updateBrowseHeight(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A zero dy comes from a layout pass rather than a drag. Posting defers the read until
            // the content view has been laid out, and the result replaces any earlier value
            // instead of keeping a maximum.
            if (dy == 0) {
                headerView?.contentInfoView?.post {
                    recordVisibleBottom()
                }
                return
            }
            // Upward scrolls (dy < 0) leave the recorded height unchanged.
            if (dy > 0) {
                val inputBarViewScreenLocation = IntArray(2)
                inputBarView?.getLocationOnScreen(inputBarViewScreenLocation)
                val inputBarViewScreenY = inputBarViewScreenLocation[1]
                val contentInfoViewScreenLocation = IntArray(2)
                headerView?.contentInfoView?.getLocationOnScreen(contentInfoViewScreenLocation)
                val contentInfoViewScreenBottomY = contentInfoViewScreenLocation[1] + measureContentInfoHeight()
                Logger2.debug(tag, "calcBrowseHeight inputBarViewScreenY=" + inputBarViewScreenY + ",contentInfoViewScreenBottomY=" + contentInfoViewScreenBottomY)

                // Screen Y grows downward, so a content bottom at or above the input bar's top
                // means the whole block has been seen.
                if (contentInfoViewScreenBottomY <= inputBarViewScreenY) {
                    // 内容完全展示时，浏览高度即内容的实际测量高度
                    Logger2.debug(tag, "calcBrowseHeight 完全展示")
                    browseHeights[browseKey] = measureContentInfoHeight()
                } else {
                    val offset = recyclerView.computeVerticalScrollOffset()
                    // Otherwise the seen extent is the scroll offset plus the list's visible
                    // height, and it is kept only if it exceeds the stored value. For example,
                    // offset 500 in a 1600 px list gives 2100.
                    val scrolledDistance = offset + recyclerView.measuredHeight
                    if (scrolledDistance > browseHeights[browseKey] ?: 0) {
                        Logger2.debug(tag, "calcBrowseHeight 部份展示")
                        browseHeights[browseKey] = scrolledDistance
                    }
                }
            }
        }

        // 记录内容区域可视部分的底部位置
        private fun recordVisibleBottom() {
            val rect = Rect()
            headerView?.contentInfoView?.getLocalVisibleRect(rect)
            browseHeights[browseKey] = rect.bottom
        }


        private fun updateMaxScrollOffset(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val offset = recyclerView.computeVerticalScrollOffset()
            // The first callback seeds the value with the current offset, whatever it is.
            if (!scrolledOffsets.containsKey(maxScrolledKey)) {
                scrolledOffsets[maxScrolledKey] = offset
            }
            if (offset > (scrolledOffsets[maxScrolledKey] ?: 0)) {
                scrolledOffsets[maxScrolledKey] = offset
                // The stored offset is capped at the content height. For example, content of 1200
                // px and an offset of 1500 stores 1200.
                if (offset >= measureContentInfoHeight()) {
                    scrolledOffsets[maxScrolledKey] = measureContentInfoHeight()
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateMaxScrollOffset(recyclerView, dx, dy)
            updateBrowseHeight(recyclerView, dx, dy)
        }

        fun getBrowseHeight() = browseHeights[browseKey] ?: 0

        fun getMaxScrolledOffset() = scrolledOffsets[maxScrolledKey] ?: 0
    }

}
