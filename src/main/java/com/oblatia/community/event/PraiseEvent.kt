/*
 * Describes a praise toggle on a content item with success and praise flags, the like count, the
 * item type and the page it came from.
 */
package com.oblatia.community.event

import androidx.annotation.Keep
import com.oblatia.community.views.PageFrom
import java.io.Serializable

@Keep
class PraiseEvent : Serializable {

    var isSuccess: Boolean = false
    var isPraise: Boolean = false
    var likeCount: Long = 0L
    var contentId: Long = 0L
    var item_type: Int = 0
    var pageFrom: PageFrom = PageFrom.HOME_FEED_ITEM

    constructor() {}

    /**
     * Every parameter has a default equal to its field initialiser, including
     * PageFrom.HOME_FEED_ITEM, so callers can pass only the named fields they need.
     */
    constructor(isSuccess: Boolean = false, isPraise: Boolean = false, likeCount: Long = 0L, contentId: Long = 0L, item_type: Int = 0, pageFrom: PageFrom = PageFrom.HOME_FEED_ITEM) {
        this.isSuccess = isSuccess
        this.isPraise = isPraise
        this.likeCount = likeCount
        this.contentId = contentId
        this.item_type = item_type
        this.pageFrom = pageFrom
    }
}
