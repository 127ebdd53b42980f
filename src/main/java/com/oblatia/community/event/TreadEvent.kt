/*
 * Describes a tread toggle on a content item with success and tread flags, the item type and the
 * source page, but no like count as PraiseEvent has.
 */
package com.oblatia.community.event

import androidx.annotation.Keep
import com.oblatia.community.views.PageFrom
import java.io.Serializable

@Keep
class TreadEvent : Serializable {
    var isSuccess: Boolean = false
    var isTread: Boolean = false
    var contentId: Long = 0L
    var item_type: Int = 0
    var pageFrom: PageFrom = PageFrom.HOME_FEED_ITEM

    constructor() {}

    /**
     * All arguments default to the field initialisers, so named arguments can set any subset.
     */
    constructor(isSuccess: Boolean = false, isTread: Boolean = false, contentId: Long = 0L, item_type: Int = 0, pageFrom: PageFrom = PageFrom.HOME_FEED_ITEM) {
        this.isSuccess = isSuccess
        this.isTread = isTread
        this.contentId = contentId
        this.item_type = item_type
        this.pageFrom = pageFrom
    }
}
