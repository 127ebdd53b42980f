/*
 * Feeds view model for subjects, backed by a TopicFeedRepository.
 */
package com.oblatia.community.viewmodel

import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.repository.TopicFeedRepository

class SubjectFeedsViewModel : BaseFeedsViewModel<CommunityFeedWrapModel, TopicFeedRepository>() {
    /**
     * Assigns a new TopicFeedRepository to the inherited value property.
     */
    override fun initData() {
        this.value = TopicFeedRepository()
    }
}
