/*
 * Groups an item's id and type with paging values and a locating comment id, which defaults to
 * zero.
 */
package com.oblatia.community.ui.contentdetail.params

import androidx.annotation.Keep

@Keep
data class GetContentCommentsParam(
        var item_id: Long = 0,
        var item_type: Int = 1,
        var last_offset: Int = 0,  // 偏移值，首次为0
        var page_size: Int = 10, // 每页数量，默认10
        var locating_comment_id: Long = 0,
)
