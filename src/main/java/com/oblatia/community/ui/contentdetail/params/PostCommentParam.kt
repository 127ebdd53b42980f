/*
 * Holds body text with the item, parent comment, target comment and publisher ids it refers to;
 * ids default to zero, body to empty.
 */
package com.oblatia.community.ui.contentdetail.params

import androidx.annotation.Keep

@Keep
data class PostCommentParam(
        var item_id: Long = 0,
        var item_type: Int = 1,
        var parent_comment_id: Long = 0,
        var target_comment_id: Long = 0,
        var body: String = "",
        var publish_user_id: Long = 0,
)
