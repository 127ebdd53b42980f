/*
 * Feed view model for CommunityFeedWrapModel items whose initData sets value to a new
 * FeedRepository.
 */
package com.oblatia.community.viewmodel

import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.repository.FeedRepository

class CollectionFeedsViewModel :
    BaseFeedsViewModel<CommunityFeedWrapModel, FeedRepository>() {
    override fun initData() {
        value = FeedRepository()
    }
}
