/*
 * Like or collect message row that maps content_id, comment_id, ui_type and image onto FeedsItem.
 * The class is open so that comment messages can reuse it.
 */
package com.oblatia.community.ui.message.model

import androidx.annotation.Keep

@Keep
open class LikeAndCollectMessageModel(
    var content_id: Long = 0L,
    var image: String = "",
    var comment_id: Long = 0L,
    var ui_type: Int = 1,
) : BaseMessageModel() {

    override val feedsStatus: Int get() {
        return ui_type
    }

    override val feedsId: Long get() {
        return content_id
    }

    override val feedsCommentId: Long get() {
        return comment_id
    }

    override fun setFeedsStatus(status: Int) {
        ui_type = status
    }

    /**
     * Builds a new list on each call. An image of "a.jpg" gives ["a.jpg"], and an empty image
     * gives an empty list.
     */
    override val feedImages: ArrayList<String> get() {
        val images = ArrayList<String>()
        if (image.isNotEmpty()) {
            images.add(image)
        }
        return images
    }

}
