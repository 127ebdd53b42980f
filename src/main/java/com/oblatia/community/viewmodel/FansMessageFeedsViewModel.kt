/*
 * Feed view model for FansMessageWrapModel items whose initData sets value to a new
 * FansMessageRepository.
 */
package com.oblatia.community.viewmodel

import com.oblatia.community.repository.FansMessageRepository
import com.oblatia.community.ui.message.model.FansMessageWrapModel

class FansMessageFeedsViewModel : BaseFeedsViewModel<FansMessageWrapModel, FansMessageRepository>() {

    override fun initData() {
        value = FansMessageRepository()
    }
}
