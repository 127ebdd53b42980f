/*
 * Specializes BaseFeedsViewModel for CommunityFeedWrapModel items, with initData assigning a new
 * UserFeedRepository to value.
 */
package com.oblatia.community.viewmodel

import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.repository.UserFeedRepository

class LikeFeedsViewModel : BaseFeedsViewModel<CommunityFeedWrapModel, UserFeedRepository>() {

    override fun initData() {
        value = UserFeedRepository()
    }
}
