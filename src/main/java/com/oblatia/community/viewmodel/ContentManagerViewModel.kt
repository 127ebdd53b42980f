/*
 * Feed view model for ContentFeedWrapModel items whose initData sets value to a new
 * ContentFeedRepository.
 */
package com.oblatia.community.viewmodel

import com.oblatia.community.model.ContentFeedWrapModel
import com.oblatia.community.repository.ContentFeedRepository

class ContentManagerViewModel :BaseFeedsViewModel<ContentFeedWrapModel, ContentFeedRepository>() {

    override fun initData() {
        value = ContentFeedRepository()
    }
}
