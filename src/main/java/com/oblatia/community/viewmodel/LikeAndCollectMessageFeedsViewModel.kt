/*
 * Specializes BaseFeedsViewModel for LikeAndCollectMessageWrapModel items, with initData assigning
 * a new LikeAndCollectMessageRepository to value.
 */
package com.oblatia.community.viewmodel

import com.oblatia.community.repository.LikeAndCollectMessageRepository
import com.oblatia.community.ui.message.model.LikeAndCollectMessageWrapModel

class LikeAndCollectMessageFeedsViewModel :
    BaseFeedsViewModel<LikeAndCollectMessageWrapModel, LikeAndCollectMessageRepository>() {
    override fun initData() {
        value = LikeAndCollectMessageRepository()
    }
}
