/*
 * One page of the follow/fans list in the form the paging code reads. users holds the rows, more
 * tells whether another page exists, and getLastId gives the cursor taken from the last row.
 */
package com.oblatia.community.ui.followandfans

import androidx.annotation.Keep
import app.paging.PagedData
import java.io.Serializable

/**
 * 关注列表数据结构
 */
@Keep
class FollowOrFansFeedWrapModel : Serializable, PagedData<FollowOrFansFeedModel> {
    // 是否还有更多feeds
    var more: Boolean = false
        private set

    // Feeds流内容
    val users: ArrayList<FollowOrFansFeedModel> = arrayListOf()

    override fun getDatas(): MutableList<FollowOrFansFeedModel>? {
        return users
    }

    /**
     * For users with ids [5, 9, 12] this returns 12; an empty page returns 0.
     */
    override fun getLastId(): Long {
        return if (users.size > 0) {
            users[users.size - 1].id
        } else 0
    }

    /**
     * No offset is tracked, so this always returns 0.
     */
    override fun getLastOffset(): Int {
        return 0
    }

    override val isMore: Boolean get() {
        return more
    }
}
