/*
 * Scrolls the detail list so that a new comment or reply, or a comment to highlight, ends up
 * visible above the comment input bar, then does follow-up work once scrolling stops. Callers
 * first store the input bar's screen position with captureInputBarLocation, then call
 * scrollToCommentIfHidden, scrollToReply, scrollToHighlight or scrollToReplyIds. These set pending
 * state and smooth-scroll the outer RecyclerView to an item. The scroll listener registered in
 * init reads that state when the list goes idle: it either scrolls further by a measured height or
 * asks the location helper to highlight views. Visibility is judged by comparing on-screen Y
 * values with the stored input bar Y.
 */
package com.oblatia.community.ui.contentdetail.helper

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.R
import com.oblatia.community.ui.contentdetail.view.cell.CommentsMainFloorCellView
import com.oblatia.community.ui.contentdetail.view.cell.CommentsSecondFloorCellView
import com.oblatia.community.ui.contentdetail.view.comments.CommentsInputBarView
import com.oblatia.sdk.core.Logger2
import contentdetail.FeedsContentDetailView

/**
 *
 * 自动滚动到评论位置--------------------
1.评论遮挡判断:
  主评论高度*2+主评论的y值<(原来输入框的y值)并且y值>=0 表示不需要滑动
2.回复遮挡判断:
  回复高度*2+回复的y值<(原来输入框的y值)并且y值>=0 表示不需要滑动,
  否则先滑动到主评论,停止滚动后再继续滚动主评论和之前回复的高度(不超过RV剩余可以滚动的高度)

 * */
class CommentSuccessScrollHelper(ctx: FeedsContentDetailView) {

    val hostContext = ctx

    //输入框的一个位置值
    private val inputBarLocation = IntArray(2)

    /**
     * Layout position of the comment item and adapter position of the reply inside its nested
     * list, kept for the follow-up scroll once the list is idle; -1 means nothing is pending, and
     * both return to -1 after that scroll runs.
     */
    private var mCommentPos = -1
    private var mReplyPos = -1

    /**
     * Does the highlight steps once a scroll to item 1 has settled.
     */
    private var mLocationHelper: CommunityMessageEnterDetailLocationCommentHelper? =
        CommunityMessageEnterDetailLocationCommentHelper(ctx)

    private var replyIds: String? = null

    /**
     * Each idle event handles at most one pending flag, checked in the order replyPending,
     * replyIdsPending, highlightPending, so a later flag waits for a later idle event.
     */
    private var replyPending = false

    private var replyIdsPending = false

    private var highlightPending = false

    private var replyRecyclerView: RecyclerView? =
        null

    /**
     * SNAP_TO_START makes the smooth scroll stop with the target item's top at the list's top,
     * which is the starting point the follow-up scrollBy distance is measured from.
     */
    private var smoothScroller: RecyclerView.SmoothScroller? = object : LinearSmoothScroller(
        ctx.hostActivity
    ) {
        override fun getVerticalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }
    }

    init {
        // The list is looked up once, at construction; if the fragment helper or its recyclerView
        // is null then, no listener is attached and the pending flags are never consumed.
        hostContext.getFragmentHelper()?.recyclerView?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            @SuppressLint("ConcatenateStringAtLog")
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && replyPending) {
                    // Measured only after the scroll settles, because the comment item and its
                    // replies may not be laid out before then.
                    val height = measureRepliesOffset(mCommentPos, mReplyPos)

                    val max =
                        hostContext.getFragmentHelper()?.recyclerView?.computeVerticalScrollRange()
                            ?: 0 //RV可以滚动的总高度
                    val offset =
                        hostContext.getFragmentHelper()?.recyclerView?.computeVerticalScrollOffset()
                            ?: 0 //RV滚动距离
                    val scrollY =
                        hostContext.getFragmentHelper()?.recyclerView?.computeVerticalScrollExtent() ?: 0 //实际占位的高度
                    //有多少剩余的滚动高度相比实际高度
                    val maxLastHeight = (max - offset) - scrollY

                    // The remaining scroll distance is range minus offset minus extent. For
                    // example, with range 5000, offset 3000 and extent 1800, 200 remains, so a
                    // measured height of 350 is limited to 200.
                    if (maxLastHeight >= height) {
                        hostContext.getFragmentHelper()?.recyclerView?.scrollBy(0, height)
                    } else {
                        hostContext.getFragmentHelper()?.recyclerView?.scrollBy(0, maxLastHeight)
                    }
                    Logger2.log(
                        "ccm",
                        "======为了显示回复===需要继续滚动=====height===" + height + "===最多可以滚动的值是===" + maxLastHeight + "====mReplyPos===" + mReplyPos + "==mCommentPos===" + mCommentPos + "=====mInputBarIntArray===" + inputBarLocation[1]
                    )
                    // Clearing the state here makes the extra scroll run only once; the idle event
                    // caused by the scrollBy above finds replyPending false.
                    replyPending = false
                    mCommentPos = -1
                    mReplyPos = -1
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && replyIdsPending) {
                    replyIdsPending = false
                    mLocationHelper?.highlightReplies(replyIds)
                    // Cleared after use, so the next scrollToReplyIds call sets its own ids.
                    replyIds = ""
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && highlightPending) {
                    highlightPending = false
                    mLocationHelper?.highlightCommentFloor()
                }
            }
        })
    }

    /**
     * 获取主评论的高度!
     */
    private fun getMainFloorHeight(): Int {
        // Returns 0 when the holder at layout position 1, the host activity or the main floor view
        // is missing.
        var mainFloorHeight = 0 //主楼层的高度
        val commentHolder =
            hostContext.getFragmentHelper()?.recyclerView?.findViewHolderForLayoutPosition(1)
        if (commentHolder?.itemView == null || hostContext.hostActivity == null) return mainFloorHeight
        val mainFloorView =
            commentHolder?.itemView?.findViewById<CommentsMainFloorCellView>(R.id.commentsMainFloorCellView)
                ?: return mainFloorHeight
        mainFloorHeight += mainFloorView.height
        return mainFloorHeight
    }

    /**
     * 计算RV需要继续滚动的Y距离(主评论高度加上目标回复之前的回复高度)
     * @param commentPos 评论item在RV的position
     * @param replyPos 需要显示的回复在sub RV的position
     */
    private fun measureRepliesOffset(commentPos: Int, replyPos: Int): Int {
        // Adds the main floor height to the heights of replies 0 until replyPos. For example, a
        // main floor of 200 and earlier replies of 120 and 80 with replyPos 2 give 400. Replies
        // with no bound holder in the nested list add 0, so the total can be smaller than the real
        // distance.
        var height = 0 //最后计算滚动的高度
        val holder = hostContext.getFragmentHelper()?.recyclerView?.findViewHolderForLayoutPosition(
            commentPos
        )
        if (holder?.itemView == null || hostContext.hostActivity == null) return height

        //主楼层的高度
        val mainFloorView = holder?.itemView?.findViewById<CommentsMainFloorCellView>(
            R.id.commentsMainFloorCellView
        )
        height += mainFloorView?.height ?: 0

        val replyRV = holder?.itemView?.findViewById<RecyclerView>(R.id.subRecyclerView)
        //回复的高度
        for (i in 0 until replyPos) {
            val itemHolder = replyRV?.findViewHolderForAdapterPosition(i)
            itemHolder?.itemView?.let {
                val itemView =
                    itemHolder.itemView.findViewById<CommentsSecondFloorCellView>(R.id.commentsSecondFloorCellView)
                height += itemView?.height ?: 0
            }
        }

        return height
    }

    /**
     * A comment counts as hidden when its top Y plus twice its height reaches the input bar Y, or
     * when its top Y is negative. With the bar at 1600, a floor at 1000 with height 300 gives 1600
     * ≥ 1600, so the list scrolls. If no holder is laid out at pos, the list always scrolls.
     */
    fun scrollToCommentIfHidden(pos: Int) {
        val commentHolder =
            hostContext.getFragmentHelper()?.recyclerView?.findViewHolderForLayoutPosition(pos)
        if (commentHolder?.itemView != null && hostContext.hostActivity != null) {
            var couldNotSee = false //是否显示在可见区域
            val mainFloorView =
                commentHolder?.itemView?.findViewById<CommentsMainFloorCellView>(R.id.commentsMainFloorCellView)
            val mainFloorViewHeight = mainFloorView?.height ?: 0
            val mainFloorViewLocation = IntArray(2)
            mainFloorView?.getLocationOnScreen(mainFloorViewLocation)
            val mainViewTime2 = 2
            val mainFloorViewLocationY = mainFloorViewLocation[1]
            //正常情况下主评论View的Y轴肯定是>0,如果<0表示被顶部tab前面挡住,需要滑动
            if (mainViewTime2 * mainFloorViewHeight + mainFloorViewLocationY >= inputBarLocation[1]
                || mainFloorViewLocationY < 0
            ) {
                couldNotSee = true
            }

            if (couldNotSee) {
                smoothScrollTo(pos)
            }
        } else {
            smoothScrollTo(pos)
        }
    }


    /**
     * Three cases start the two-step scroll (smooth-scroll to the comment, then
     * measureRepliesOffset on idle): the comment item is not laid out, the reply is not bound in
     * the nested list, or the reply fails the same twice-height test used for comments. Nothing
     * scrolls only when the reply is bound and clear of the input bar.
     */
    fun scrollToReply(commentPos: Int, replyPos: Int) {
        var couldNotSee = false //是否显示在可见区域
        val commentHolderIfAny =
            hostContext.getFragmentHelper()?.recyclerView?.findViewHolderForLayoutPosition(commentPos)
        if (commentHolderIfAny?.itemView == null || hostContext.hostActivity == null) {
            replyPending = true
            mCommentPos = commentPos
            mReplyPos = replyPos
            smoothScrollTo(commentPos)
            Logger2.log("ccm", "======回复在屏幕之外===11111===")
            return
        }
        val replyRV = commentHolderIfAny?.itemView?.findViewById<RecyclerView>(
            R.id.subRecyclerView
        )
        val replyHolder = replyRV?.findViewHolderForAdapterPosition(replyPos)
        if (replyHolder?.itemView == null) {
            replyPending = true
            mCommentPos = commentPos
            mReplyPos = replyPos
            smoothScrollTo(commentPos)
            replyRecyclerView = replyRV
            Logger2.log("ccm", "======回复在屏幕之外===2222222===")
            return
        }
        val subFloorView =
            replyHolder?.itemView?.findViewById<CommentsSecondFloorCellView>(R.id.commentsSecondFloorCellView)
        val subFloorLocation = IntArray(2)
        subFloorView?.getLocationOnScreen(subFloorLocation)
        val subFloorViewHeight = subFloorView?.height ?: 0
        val mainViewTime2 = 2
        val subFloorViewLocationY = subFloorLocation[1]
        //正常情况下View的Y轴肯定是>0,如果<0表示被顶部tab前面挡住,需要滑动
        if (mainViewTime2 * subFloorViewHeight + subFloorViewLocationY >= inputBarLocation[1]
            || subFloorViewLocationY < 0
        ) {
            couldNotSee = true
        }
        if (couldNotSee) {
            replyPending = true
            mCommentPos = commentPos
            mReplyPos = replyPos
            replyRecyclerView = replyRV
            smoothScrollTo(commentPos)
            Logger2.log("ccm", "======回复在屏幕之外===3333===")
        } else {
            Logger2.log("ccm", "======回复在屏幕之内======")
        }
    }

    /**
     * A null bar leaves the previously stored position unchanged.
     */
    fun captureInputBarLocation(inputBar: CommentsInputBarView?) {
        inputBar?.getLocationOnScreen(inputBarLocation)
    }

    /**
     * One scroller instance is reused; startSmoothScroll stops any smooth scroll that is still
     * running before it starts this one.
     */
    fun smoothScrollTo(pos: Int) {
        smoothScroller?.targetPosition = pos
        hostContext.getFragmentHelper()?.recyclerView?.layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Targets layout position 1, the item that highlightCommentFloor reads; the highlight waits
     * for the idle state so that item is laid out.
     */
    fun scrollToHighlight() {
        smoothScrollTo(1)
        highlightPending = true
    }

    /**
     * Stores the ids for highlightReplies, which only checks whether they are empty or contain a
     * comma.
     */
    fun scrollToReplyIds(replyIds: String?) {
        this.replyIds = replyIds
        smoothScrollTo(1)
        replyIdsPending = true
    }
}
