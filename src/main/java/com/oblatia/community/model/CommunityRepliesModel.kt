/*
 * One page of comments, where last_offset is the paging cursor and more tells whether another page
 * exists.
 */
package com.oblatia.community.model

import androidx.annotation.Keep

/**
 * 评论列表实体
 */
@Keep
class CommunityRepliesModel {
    var replies: List<CommunityCommentsItem>  = mutableListOf() // 评论列表
    var last_offset = 0     // 最后一天offset，用于分页
    var more = false        // 是否有更多，用于分页
}
