package com.oblatia.community.ui.message.model

import androidx.annotation.Keep
import com.oblatia.community.util.CommunityFormatUtils

@Keep
open class LikeAndCollectMessageModel(
    var content_id: Long = 0L,
    var image: String = "",
    var comment_id: Long = 0L,
    var ui_type: Int = 1,
) : BaseMessageModel() {

    /**
     * The status slot carries ui_type in both directions, defaulting to 1.
     */
    override fun getFeedsStatus(): Int {
        return ui_type
    }

    override fun getFeedsId(): Long {
        return content_id
    }

    override fun getFeedsCommentId(): Long {
        return comment_id
    }

    override fun setFeedsStatus(status: Int) {
        ui_type = status
    }

    /**
     * Returns a new list on each call: one entry when image is set, otherwise empty.
     */
    override fun getFeedImages(): ArrayList<String> {
        val images = ArrayList<String>()
        if (!CommunityFormatUtils.isEmpty(image)) {
            images.add(image)
        }
        return images
    }

}
