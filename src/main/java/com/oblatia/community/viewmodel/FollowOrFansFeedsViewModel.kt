/*
 * Feed view model for FollowOrFansFeedWrapModel items whose initData sets value to a new
 * FollowFeedRepository.
 */
package com.oblatia.community.viewmodel

import com.oblatia.community.repository.FollowFeedRepository
import com.oblatia.community.ui.followandfans.FollowOrFansFeedWrapModel

class FollowOrFansFeedsViewModel:BaseFeedsViewModel<FollowOrFansFeedWrapModel, FollowFeedRepository>() {
    override fun initData() {
        value = FollowFeedRepository()
    }
}
