/*
 * Row data for one user in a follow or fans list. It exposes its id, user id, avatar, name and
 * follow state through FeedsItem so shared feed code can read them, and it writes status and
 * in-flight changes back to its own fields. Every constructor parameter has a default, so an empty
 * instance can be built.
 */
package com.oblatia.community.ui.followandfans

import androidx.annotation.Keep
import com.oblatia.community.news.FeedsItem
import java.io.Serializable

@Keep
open class FollowOrFansFeedModel(
    var id: Long = 0,
    var user_id: Long = 0,
    // 用户昵称
    var screen_name: String = "",
    // 头像地址
    var avatar: String = "",
    // 关注状态
    var follow_status: Int = 0,
    // 列表最后一条
    var isBottom: Boolean = false,
    // 正在请求中
    var isRequesting: Boolean = false,
) : Serializable, FeedsItem {
    override val feedsId: Long get() {
        return id
    }

    override val feedsUserId: Long get() {
        return user_id
    }

    override val feedsAvatar: String get() {
        return avatar
    }

    /**
     * Declared nullable by the interface, but never returns null here because screen_name is
     * non-null.
     */
    override val feedsScreenName: String? get() {
        return screen_name
    }

    override val feedsStatus: Int get() {
        return follow_status
    }

    /**
     * Writes straight through to follow_status, so a status set through FeedsItem is the value
     * later read by feedsStatus.
     */
    override fun setFeedsStatus(feedsStatus: Int) {
        follow_status = feedsStatus
    }

    override val feedsIsRequesting: Boolean get() {
        return isRequesting
    }

    override fun setFeedsIsRequesting(isRequesting: Boolean) {
        this.isRequesting = isRequesting
    }

}
