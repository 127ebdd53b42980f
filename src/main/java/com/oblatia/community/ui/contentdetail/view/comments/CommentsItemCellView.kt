/*
 * Shows one top-level comment with its nested replies and a footer that fetches more replies one
 * page at a time. onFinishInflate finds the child views and attaches the shared adapter, and
 * bindComment then fills the header cell and the reply list from a comment item. A footer tap asks
 * a data loader, found through the hosting context, for the next page. Results are appended to the
 * adapter and written back into the same item (more, more_clicked, more_finished, last_offset), so
 * a later bindComment on that item rebuilds the same footer. Removing a reply first shrinks its
 * row to zero height and only then drops it from the adapter.
 */
package com.oblatia.community.ui.contentdetail.view.comments

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.helpers.AppHelper
import app.helpers.NetworkErrorUtils
import com.oblatia.community.R
import com.oblatia.community.R.id as ViewIds
import com.oblatia.community.model.CommunityCommentsItem
import com.oblatia.community.model.CommunityRepliesModel
import com.oblatia.community.ui.contentdetail.adapter.CommentsSecondFloorAdapter
import com.oblatia.community.ui.contentdetail.loader.FeedsContentDetailDataLoader
import com.oblatia.community.ui.contentdetail.params.GetContentDetailRepliesParam
import com.oblatia.community.ui.contentdetail.view.cell.CommentsMainFloorCellView
import com.oblatia.community.util.CommunityHelper
import com.melnerix.listeners.SimpleAnimatorListener
import contentdetail.FeedsContentDetailBase
import contentdetail.FeedsContentDetailView
import ui.host.HostProvider

class CommentsItemCellView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

	private var commentsItem: CommunityCommentsItem? = null
	private var mainFloorCellView: CommentsMainFloorCellView? = null
	private var subRecyclerView: RecyclerView? = null
	private var loadMoreView: View? = null
	private var loadMoreDivider: View? = null
	private var loadMoreText: TextView? = null
	private var loadMoreProgress: View? = null
	private var dividerSpan: View? = null
	/**
	 * One adapter lives for the whole life of the view, and each bindComment replaces its contents
	 * through setNewData.
	 */
	private val adapter = CommentsSecondFloorAdapter()

	fun bindComment(replyItem: CommunityCommentsItem?) {
		commentsItem = replyItem
		// A null item clears the stored reference but leaves the views showing whatever was bound
		// before.
		if (commentsItem == null) return

		mainFloorCellView?.bindModel(commentsItem!!)
		// Dropping the item animator here means the list updates that follow run without
		// RecyclerView's default item animations.
		subRecyclerView?.itemAnimator = null

		// The footer text is computed from the item's own replies list, not from the adapter, so
		// calling it before setNewData is fine.
		updateLoadMoreState(commentsItem)
		adapter.setNewData(commentsItem!!.replies)
	}

	fun refreshItem(position: Int) {
		adapter.notifyItemChanged(position)
	}

	fun removeItem(position: Int) {
		removeItemAnimated(position)
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		mainFloorCellView = findViewById(ViewIds.commentsMainFloorCellView)
		subRecyclerView = findViewById(ViewIds.subRecyclerView)

		val animator = subRecyclerView?.itemAnimator
		// With change animations off, notifyItemChanged from refreshItem redraws a row in place
		// instead of cross-fading it.
		if (animator is SimpleItemAnimator) {
			animator.supportsChangeAnimations = false
		}
		subRecyclerView?.adapter = adapter

		loadMoreView = findViewById(ViewIds.subLoadMore)
		loadMoreDivider = findViewById(ViewIds.subLoadMoreDiv)
		loadMoreText = findViewById(ViewIds.subLoadMoreText)
		loadMoreProgress = findViewById(ViewIds.subLoadMorePb)
		dividerSpan = findViewById(ViewIds.dividerSpan)
		loadMoreView?.apply {
			setOnClickListener(this@CommentsItemCellView::onLoadMoreClick)
		}
	}

	private fun removeItemAnimated(removePosition: Int) {
		// With no animator, adapter.remove at the end does not add a second default removal
		// animation on top of the height collapse.
		subRecyclerView?.setItemAnimator(null)
		// Only a row that is currently laid out can be collapsed; for an off-screen position this
		// returns early and the adapter is left unchanged.
		val removeCellView = subRecyclerView?.findViewHolderForLayoutPosition(removePosition)?.itemView ?: return
		// For a 120 px row, the height runs from 120 down to 0 over 150 ms.
		val heightAnimator = ValueAnimator.ofInt(removeCellView.measuredHeight, 0)
		heightAnimator.duration = 150
		val updateListener = ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
			val value = animation.getAnimatedValue().toString().toInt()
			// Skipping equal heights avoids asking for a layout pass on frames where the value did
			// not change.
			if (removeCellView.layoutParams != null && removeCellView.layoutParams.height != value) {
				val layoutParams = removeCellView.layoutParams
				layoutParams.height = value
				removeCellView.requestLayout()
			}
		}
		heightAnimator.addUpdateListener(updateListener)
		heightAnimator.addListener(object : SimpleAnimatorListener() {
			override fun onAnimationEnd(animation: Animator) {
				adapter.remove(removePosition)
				subRecyclerView?.post {
					// The recycled item view still has a height of 0, so it is reset to
					// MATCH_PARENT (-1) width and WRAP_CONTENT (-2) height, posted so the reset
					// runs after the removal has been applied.
					removeCellView.layoutParams = RecyclerView.LayoutParams(-1, -2)
					removeCellView.requestLayout()
				}
			}
		})
		heightAnimator.start()
	}

	private fun showLoading() {
		loadMoreView?.isClickable = false
		loadMoreDivider?.visibility = INVISIBLE
		loadMoreText?.visibility = INVISIBLE
		loadMoreProgress?.visibility = VISIBLE
	}

	private fun hideLoading() {
		loadMoreView?.isClickable = true
		loadMoreDivider?.visibility = VISIBLE
		loadMoreText?.visibility = VISIBLE
		loadMoreProgress?.visibility = INVISIBLE
	}

	/**
	 * Hides the whole footer and shows the plain divider in its place.
	 */
	private fun showFinished() {
		loadMoreView?.visibility = GONE
		dividerSpan?.visibility = VISIBLE
		loadMoreText?.text = ""
	}

	/**
	 * more_finished overrides more. After the first tap the footer shows a generic "expand more"
	 * text; before that it shows the remaining count, replies that are not local inserts
	 * subtracted from reply_count: with reply_count 10 and 4 replies, one of them local, it shows
	 * 10 - 3 = 7.
	 */
	private fun updateLoadMoreState(replyItem: CommunityCommentsItem?) {
		if (replyItem == null) return

		if (replyItem.more_finished) {
			showFinished()
		} else {
			if (replyItem.more) {
				showLoadMore()
				if (replyItem.more_clicked) {
					loadMoreText?.text = AppHelper.getString(R.string.community_feedscontent_comments_expand_more)
				} else {
					val localCount = replyItem.replies.count { !it.is_local_insert }
					val formattedString: String =
						AppHelper.getFormattedString(R.string.community_feedscontent_comments_expand_number, replyItem.reply_count - localCount)
					loadMoreText?.text = formattedString
				}
			} else {
				showFinished()
			}
		}
	}

	private fun showLoadMore() {
		loadMoreView?.visibility = VISIBLE
		dividerSpan?.visibility = GONE
	}


	private fun onLoadMoreClick(view: View) {
		// The network check runs before showLoading, so a tap while offline leaves the footer
		// clickable.
		if (!NetworkErrorUtils.isNetworkConnected()) {
			AppHelper.showToastText(CommunityHelper.getNetworkBrokenText())
			return
		}
		showLoading()

		val hostProvider = context
		var dataLoaderHost: FeedsContentDetailBase<*>? = null
		// The hosting fragment is checked before the activity; if neither implements
		// FeedsContentDetailView, no request is made.
		if (hostProvider is HostProvider) {
			if (hostProvider.hostFragment is FeedsContentDetailView) {
				dataLoaderHost = hostProvider.hostFragment as FeedsContentDetailView
			} else if (hostProvider.hostActivity is FeedsContentDetailView) {
				dataLoaderHost = hostProvider.hostActivity as FeedsContentDetailView
			}
		}

		dataLoaderHost?.let {
			// The host's loader must be a FeedsContentDetailDataLoader, otherwise this cast
			// throws.
			val dataLoader = it.getDataLoader() as FeedsContentDetailDataLoader
			val loadParam = GetContentDetailRepliesParam()
			loadParam.item_id = it.getFeedContent()?.content_id ?: 0
			loadParam.item_type = 1
			loadParam.parent_comment_id = this.commentsItem?.comment_id ?: 0
			// last_offset is the paging cursor kept on the item and advanced in
			// onMoreRepliesLoaded after each page.
			loadParam.last_offset = this.commentsItem?.last_offset ?: 0
			loadParam.locating_comment_ids = this.commentsItem?.locating_comment_ids ?: ""

			dataLoader.getContentDetailReplies(loadParam,
				{
					onMoreRepliesLoaded(it)
				},
				{
					onMoreRepliesError(it)
				}
			)
		}
	}

	private fun onMoreRepliesLoaded(model: CommunityRepliesModel) {
		hideLoading()
		commentsItem?.apply {
			// more_clicked is set before updateLoadMoreState runs below, so the footer switches to
			// the generic "expand more" text.
			more_clicked = true
		}

		if (!model.replies.isEmpty()) {
			adapter.addData(model.replies)
		}

		// A page reporting no more replies marks the item finished, which hides the footer on this
		// and every later bind.
		if (!model.more) {
			commentsItem?.apply {
				more_finished = true
			}
		}

		commentsItem?.apply {
			more = model.more
			last_offset = model.last_offset
		}

		updateLoadMoreState(commentsItem)
	}

	/**
	 * The item is left untouched, so the next tap retries with the same offset.
	 */
	private fun onMoreRepliesError(e: Throwable) {
		hideLoading()
	}
}
