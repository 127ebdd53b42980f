/*
 * An open, Serializable holder with mutable from, id, feedModel and isFromHome fields, which
 * default to zero, null and false; PublishDeleteEvent extends it.
 */
package com.oblatia.community.ui.publish.event

import androidx.annotation.Keep
import com.oblatia.community.model.CommunityFeedModel
import java.io.Serializable

/**
 * @ClassName: PublishSuccessEvent.kt
 * @Description: 发布成功
 */
@Keep
open class PublishSuccessEvent : Serializable {
    var from: Int = 0
    var id: Long = 0
    var feedModel: CommunityFeedModel? = null
    var isFromHome: Boolean = false
}
