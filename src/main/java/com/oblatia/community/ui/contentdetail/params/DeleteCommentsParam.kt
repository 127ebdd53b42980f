/*
 * Carries an item id, item type and comment id; both ids default to zero.
 */
package com.oblatia.community.ui.contentdetail.params

import androidx.annotation.Keep

@Keep
data class DeleteCommentsParam(
        var item_id: Long = 0,
        var item_type: Int = 1,
        var comment_id: Long = 0,
)
