/*
 * Comment-notification tab of the message centre. It supplies its layout, a
 * CommentMessageFeedsAdapter over the shared items list, and a fragment-scoped
 * CommentMessageFeedsViewModel. Paging, read-state flags and scroll tracking come from
 * BaseMessageFeedsRefreshFragment.
 */
package com.oblatia.community.ui.message

import androidx.lifecycle.ViewModelProviders
import community.feeds.card.FeedsAltCard
import com.oblatia.community.R
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.repository.CommentMessageRepository
import com.oblatia.community.ui.message.adapter.CommentMessageFeedsAdapter
import com.oblatia.community.ui.message.model.CommentMessageModel
import com.oblatia.community.ui.message.model.CommentMessageWrapModel
import com.oblatia.community.viewmodel.BaseFeedsViewModel
import com.oblatia.community.viewmodel.CommentMessageFeedsViewModel

/**
 * 评论通知信息流 Fragment
 */
class CommentMessageFragment : BaseMessageFeedsRefreshFragment<CommentMessageModel, CommentMessageWrapModel, CommentMessageRepository>() {

    override fun getLayout(): Int {
        return R.layout.community_fragment_comment_message_layout
    }

    private var feedsListener: FeedsAltCard? = null
    /**
     * The !! asserts throw if the fragment has no activity or recyclerView is unset, so this must
     * run only once both exist. The FeedsAltCard built here is kept in feedsListener and passed to
     * the adapter.
     */
    override fun createAdapter(): BaseTorreVelAdapter<*>? {
        feedsListener = FeedsAltCard(this)
        return CommentMessageFeedsAdapter(this.getActivity()!!, this, items, recyclerView!!, feedsListener!!)
    }
    override fun createViewModel(): BaseFeedsViewModel<CommentMessageWrapModel, CommentMessageRepository> {
        return ViewModelProviders.of(this).get(CommentMessageFeedsViewModel::class.java)
    }
}
