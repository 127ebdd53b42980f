/*
 * Fans-notification tab of the message centre. It provides its layout, a FansMessageFeedsAdapter
 * bound to the shared items list, and a FansMessageFeedsViewModel scoped to this fragment.
 * Everything else is inherited from BaseMessageFeedsRefreshFragment.
 */
package com.oblatia.community.ui.message

import androidx.lifecycle.ViewModelProviders
import community.feeds.card.FollowFansHomeCard
import com.oblatia.community.R
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.repository.FansMessageRepository
import com.oblatia.community.ui.message.adapter.FansMessageFeedsAdapter
import com.oblatia.community.ui.message.model.FansMessageModel
import com.oblatia.community.ui.message.model.FansMessageWrapModel
import com.oblatia.community.viewmodel.BaseFeedsViewModel
import com.oblatia.community.viewmodel.FansMessageFeedsViewModel

/**
 * 粉丝通知信息流 Fragment
 */
class FansMessageFragment : BaseMessageFeedsRefreshFragment<FansMessageModel, FansMessageWrapModel, FansMessageRepository>() {

    override fun getLayout(): Int {
        return R.layout.community_fragment_fans_message_layout
    }

    private var feedsListener: FollowFansHomeCard? = null
    /**
     * Both !! asserts fail with an exception when there is no activity or no recyclerView yet. The
     * FollowFansHomeCard created here is stored in feedsListener and given to the adapter.
     */
    override fun createAdapter(): BaseTorreVelAdapter<*>? {
        feedsListener = FollowFansHomeCard(this)
        return FansMessageFeedsAdapter(this.getActivity()!!, this, items, recyclerView!!, feedsListener!!)
    }

    override fun createViewModel(): BaseFeedsViewModel<FansMessageWrapModel, FansMessageRepository> {
        return ViewModelProviders.of(this).get(FansMessageFeedsViewModel::class.java)
    }
}
