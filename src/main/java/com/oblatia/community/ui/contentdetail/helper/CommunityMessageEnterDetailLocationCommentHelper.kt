/*
 * Highlights views inside the comment item at layout position 1 of the detail list by setting a
 * background color through SkinManager2, and resets them to the white_an color 3 seconds later.
 * highlightCommentFloor and highlightReplies each collect the views they colored and pass them to
 * highlightViews. highlightViews posts the reset on mainHandler, which this class reaches through
 * its lifecycle-bound base class. The scroll helper calls both methods only after scrolling stops,
 * so the item's views have been laid out.
 */
package com.oblatia.community.ui.contentdetail.helper

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.R
import com.oblatia.community.ui.contentdetail.view.cell.CommentsMainFloorCellView
import com.oblatia.community.ui.contentdetail.view.cell.CommentsSecondFloorCellView
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import contentdetail.FeedsContentDetailView

/**
 * 进入鸽详情，自动定位到指定位置评论的辅助类
 */
class CommunityMessageEnterDetailLocationCommentHelper(ctx: FeedsContentDetailView) :
    AutoReleaseLifecycleObserver(ctx.lifecycleOwner) {

    val hostContext = ctx

    //3秒后恢复高亮View的背景色
    private fun highlightViews(views: ArrayList<View>) {
        // An empty list posts nothing. The reset acts on the View objects captured now, even if
        // their holder is rebound within the 3 seconds.
        if (views.isEmpty()) return
        mainHandler.postDelayed({
            for (v in views) {
                SkinManager2.getInstance().setBackgroundColor(v, R.color.white_an)
            }
        }, 3000L)
    }

    /**
     * 高亮评论
     */
    fun highlightCommentFloor() {
        val commentHolderIfAny =
            hostContext.getFragmentHelper()?.recyclerView?.findViewHolderForLayoutPosition(1)
        // Returns without highlighting if item 1 is not laid out or the host activity is null.
        if (commentHolderIfAny?.itemView == null || hostContext.hostActivity == null) return
        val highlightedViews = ArrayList<View>()
        val mainFloorView = commentHolderIfAny?.itemView?.findViewById<CommentsMainFloorCellView>(
            R.id.commentsMainFloorCellView
        )
        if (mainFloorView != null) {
            SkinManager2.getInstance().setBackgroundColor(mainFloorView, R.color.community_color_99ffedf3)
            highlightedViews.add(mainFloorView)
        }
        val dividerItemView = commentHolderIfAny?.itemView?.findViewById<View>(
            R.id.dividerSpan
        )
        val recyclerView = commentHolderIfAny?.itemView?.findViewById<RecyclerView>(
            R.id.subRecyclerView
        )
        val subChildCount = recyclerView?.childCount ?: 0
        // The divider is colored only when the nested reply list has no child views; a missing
        // nested list counts as zero children.
        if (dividerItemView != null && subChildCount <= 0) {
            SkinManager2.getInstance().setBackgroundColor(dividerItemView, R.color.community_color_99ffedf3)
            highlightedViews.add(dividerItemView)
        }
        highlightViews(highlightedViews)
    }

    /**
     * 高亮回复
     */
    fun highlightReplies(replyIds: String?) {
        // commentNum becomes 2 only when isEmpty reports replyIds as non-empty and the ids contain
        // a comma; otherwise it stays 1. The ids are never parsed.
        var commentNum = 1
        val isHiighlightOne = CommunityFormatUtils.isEmpty(replyIds)
        if (isHiighlightOne) {
            commentNum = 1
        } else {
            //准备高亮2个
            if (replyIds != null && replyIds.contains(",")) {
                commentNum = 2
            }
        }

        val commentHolderIfAny =
            hostContext.getFragmentHelper()?.recyclerView?.findViewHolderForLayoutPosition(1)
        if (commentHolderIfAny?.itemView == null || hostContext.hostActivity == null) return

        val subRecyclerView = commentHolderIfAny.itemView?.findViewById<RecyclerView>(
            R.id.subRecyclerView
        )
        val dividerItemView = commentHolderIfAny.itemView?.findViewById<View>(
            R.id.dividerSpan
        )
        val highlightedViews = ArrayList<View>()
        for (pos in 0 until commentNum) {
            val holder = subRecyclerView?.findViewHolderForAdapterPosition(pos)
            if (holder?.itemView != null) {
                val subView =
                    holder.itemView.findViewById<CommentsSecondFloorCellView>(R.id.commentsSecondFloorCellView)
                        ?: continue
                // Only the last position in range is colored: reply 0 for one id, reply 1 for two.
                // Replies that are not bound, or that lack the cell view, are skipped.
                if (pos == commentNum - 1) {
                    SkinManager2.getInstance().setBackgroundColor(subView, R.color.community_color_99ffedf3)
                    highlightedViews.add(subView)
                }
            }
        }
        // Unlike highlightCommentFloor, this method colors the divider whatever the number of
        // replies.
        if (dividerItemView != null) {
            SkinManager2.getInstance().setBackgroundColor(dividerItemView, R.color.community_color_99ffedf3)
            highlightedViews.add(dividerItemView)
        }
        highlightViews(highlightedViews)
    }


}
