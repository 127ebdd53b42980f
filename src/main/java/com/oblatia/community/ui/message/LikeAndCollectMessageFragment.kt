/*
 * Likes-and-favourites notification tab, the first page of the message centre. It provides its
 * layout, a LikeAndCollectMessageFeedsAdapter over the shared items list, and a
 * LikeAndCollectMessageFeedsViewModel scoped to this fragment. Paging and read flags come from the
 * base class.
 */
package com.oblatia.community.ui.message

import androidx.lifecycle.ViewModelProviders
import community.feeds.card.FeedsCardAdapter
import com.oblatia.community.R
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.repository.LikeAndCollectMessageRepository
import com.oblatia.community.ui.message.adapter.LikeAndCollectMessageFeedsAdapter
import com.oblatia.community.ui.message.model.LikeAndCollectMessageModel
import com.oblatia.community.ui.message.model.LikeAndCollectMessageWrapModel
import com.oblatia.community.viewmodel.BaseFeedsViewModel
import com.oblatia.community.viewmodel.LikeAndCollectMessageFeedsViewModel

/**
 * 点赞和收藏通知信息流 Fragment
 */
class LikeAndCollectMessageFragment : BaseMessageFeedsRefreshFragment<LikeAndCollectMessageModel, LikeAndCollectMessageWrapModel, LikeAndCollectMessageRepository>() {

    override fun getLayout(): Int {
        return R.layout.community_fragment_likeandcollect_message_layout
    }

    private var feedsListener: FeedsCardAdapter? = null
    /**
     * Throws if called before the fragment has an activity or before recyclerView is set. The
     * FeedsCardAdapter made here is kept in feedsListener and passed to the adapter.
     */
    override fun createAdapter(): BaseTorreVelAdapter<*>? {
        feedsListener = FeedsCardAdapter(this)
        return LikeAndCollectMessageFeedsAdapter(this.getActivity()!!, this, items, recyclerView!!, feedsListener!!)
    }

    override fun createViewModel(): BaseFeedsViewModel<LikeAndCollectMessageWrapModel, LikeAndCollectMessageRepository> {
        return ViewModelProviders.of(this).get(LikeAndCollectMessageFeedsViewModel::class.java)
    }
}
