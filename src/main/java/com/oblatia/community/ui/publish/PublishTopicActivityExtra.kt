/*
 * Serializable launch payload for the publish page, read from the page_extra intent extra to set
 * its source, home flag, draft and hashtag.
 */
package com.oblatia.community.ui.publish

import com.oblatia.community.db.entity.DraftTopicModel
import com.oblatia.community.model.CommunityHashTagModel
import java.io.Serializable

class PublishTopicActivityExtra : Serializable {
    var from = PublishTopicActivity.FROM_NORMAL
    var isFromHome = false
    var draftTopicModel: DraftTopicModel? = null
    var hashTagModel: CommunityHashTagModel? = null
}
