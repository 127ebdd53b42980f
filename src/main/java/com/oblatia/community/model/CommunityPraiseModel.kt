/*
 * Like, dislike and collect state for an item. Each flag is an Int where only 1 means set, so any
 * other value, such as 2, reads as false.
 */
package com.oblatia.community.model

import androidx.annotation.Keep

@Keep
class CommunityPraiseModel {
    var like_count: Long = 0
    var item_id: Long = 0
    var item_type = 0
    var like = 0

    var unlike = 0
    var collect = 0

    fun isCollect(): Boolean {
        return collect == 1
    }

    val isLike: Boolean
        get() = like == 1

    val isUnlike: Boolean
        get() = unlike == 1
}
