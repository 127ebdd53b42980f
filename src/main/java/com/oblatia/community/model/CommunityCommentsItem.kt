/*
 * Represents one comment with its publisher, counts and nested replies of the same type, plus
 * paging state for loading more replies; likeAction and likeActionRevoke set like and adjust
 * like_count in step.
 */
package com.oblatia.community.model

import androidx.annotation.Keep

@Keep
class CommunityCommentsItem {

    var comment_id: Long = 0
    var body: String = ""
    var publish_date: String = ""
    var publisher: CommunityUserModel = CommunityUserModel()
    var target_publisher: CommunityUserModel = CommunityUserModel()
    var reply_count: Long = 0
    var like_count: Long = 0
    var like: Int = 0
    var more: Boolean = false
    var replies: MutableList<CommunityCommentsItem> = arrayListOf()
    var is_local_insert: Boolean = false
    var more_finished: Boolean = false
    var more_clicked: Boolean = false//是否点击了更多回复
    var last_offset: Int = 0  //下一页的偏移
    var locating_comment_ids: String = "" //定位评论的ids

    fun likeAction(doLike: Boolean) {
        if (doLike) {
            like = 1
            like_count += 1
        } else {
            like = 0
            like_count -= 1
        }
    }

    /**
     * Undoes likeAction called with the same argument: with like_count 5, likeAction(true) gives
     * like 1 and count 6, then likeActionRevoke(true) returns to 0 and 5.
     */
    fun likeActionRevoke(doLike: Boolean) {
        if (doLike) {
            like = 0
            like_count -= 1
        } else {
            like = 1
            like_count += 1
        }
    }
}
