/*
 * Copies a feed content model into a new draft entity: title, body, content id, and the
 * publisher's id, name and avatar. When there is no publisher these fall back to 0 and "". Each
 * image path becomes one DraftImageModel, in order, and null images give an empty list.
 */
package com.oblatia.community.util

import com.oblatia.community.db.entity.DraftImageModel
import com.oblatia.community.db.entity.DraftTopicModel
import com.oblatia.community.model.CommunityFeedContentModel

object DraftConverter {

    fun toDraft(model: CommunityFeedContentModel): DraftTopicModel {
        val images = ArrayList<DraftImageModel>()
        model.images?.forEach {
            images.add(DraftImageModel().apply {
                filePath = it
            })
        }
        return DraftTopicModel().apply {
            title = model.title
            content = model.body
            userId = model.publisher?.user_id ?: 0
            userName = model.publisher?.screen_name ?: ""
            userIcon = model.publisher?.avatar ?: ""
            contentId = model.content_id
            this.images = images
        }
    }
}
