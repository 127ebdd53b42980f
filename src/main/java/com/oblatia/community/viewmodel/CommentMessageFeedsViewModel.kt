/*
 * Feed view model for CommentMessageWrapModel items whose initData sets value to a new
 * CommentMessageRepository.
 */
package com.oblatia.community.viewmodel

import com.oblatia.community.repository.CommentMessageRepository
import com.oblatia.community.ui.message.model.CommentMessageWrapModel

class CommentMessageFeedsViewModel : BaseFeedsViewModel<CommentMessageWrapModel, CommentMessageRepository>() {

    override fun initData() {
        value = CommentMessageRepository()
    }
}
