/*
 * One page of comments, with the next offset, a more flag and the id to locate.
 */
package com.oblatia.community.model

import androidx.annotation.Keep

@Keep
class CommunityCommentsModel {
    var comments: List<CommunityCommentsItem> = arrayListOf()
    var last_offset: Int = 0
    var more: Boolean = false
    var locating_comment_id: Long = 0//定位评论id
}
