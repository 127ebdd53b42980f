/*
 * Reports praise and tread flags together for one content item, along with its like count, item
 * type and source page, so one event holds both states.
 */
package com.oblatia.community.event

import androidx.annotation.Keep
import com.oblatia.community.views.PageFrom
import java.io.Serializable

@Keep
class PraiseTreadEvent : Serializable {

    var isPraise: Boolean = false
    var isTread: Boolean = false
    var contentId: Long = 0L
    var likeCount: Long = 0L
    var item_type: Int = 0
    var pageFrom: PageFrom = PageFrom.HOME_FEED_ITEM

    constructor() {}

    /**
     * Unlike PraiseEvent, every argument is required here, and there is no success flag to set.
     */
    constructor(isPraise: Boolean, isTread: Boolean, contentId: Long, likeCount: Long, item_type: Int, pageFrom: PageFrom) {
        this.isPraise = isPraise
        this.isTread = isTread
        this.contentId = contentId
        this.likeCount = likeCount
        this.item_type = item_type
        this.pageFrom = pageFrom
    }
}
