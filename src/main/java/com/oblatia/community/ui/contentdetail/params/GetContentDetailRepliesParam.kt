package com.oblatia.community.ui.contentdetail.params

import androidx.annotation.Keep

/**
 * 回复相关接口参数
 */

@Keep
data class GetContentDetailRepliesParam(
        var item_id: Long = 0,
        var item_type: Int = 1,
        var last_offset: Int = 0, // 偏移值，首次为0
        var parent_comment_id: Long = 0,
        var page_size: Int = 6,
        var locating_comment_ids: String = ""
)
