/*
 * Common data for message rows, adapting raw server fields to the FeedsItem interface. Feed
 * delegates can then read the user, time, redirect link, read state and layout flags from any
 * message subclass. Subclasses add their own fields and override further feeds members.
 */
package com.oblatia.community.ui.message.model

import com.oblatia.community.model.CommunityUserModel
import com.oblatia.community.news.FeedsItem
import java.io.Serializable

/**
 * 消息基类：点赞/收藏；评论回复
 */
open class BaseMessageModel(
    var user: CommunityUserModel? = null,
    var redirect_url: String = "",
    var created_at: String = "",
    var isBottom: Boolean = false,
    var isShowTitle: Boolean = false,
    //read_status=1为已读，0为未读
    var read_status: Int = TYPE_READ,
) : Serializable, FeedsItem {

    /**
     * Codes 1 to 7 name message kinds. TYPE_UNREAD and TYPE_READ are read_status values, a
     * separate set even though the value 1 appears in both.
     */
    companion object {
        const val TYPE_LIKE_POST = 1

        const val TYPE_COLLECT_POST = 2

        const val TYPE_LIKE_COMMENT = 3

        const val TYPE_LIKE_REPLY = 4

        const val TYPE_COMMENT = 5

        const val TYPE_REPLY = 6

        const val TYPE_FOLLOW = 7
        const val TYPE_UNREAD = 0
        const val TYPE_READ = 1
    }


    override val isFeedsShowTitle: Boolean get() {
        return isShowTitle
    }

    override fun setFeedsShowTitle(flag: Boolean) {
        isShowTitle = flag
    }

    /**
     * A missing user gives id 0 here and an empty name and avatar below, so none of these getters
     * returns null.
     */
    override val feedsUserId: Long get() {
        return user?.user_id ?: 0L
    }

    override val feedsScreenName: String? get() {
        return user?.screen_name ?: ""
    }

    override val feedsAvatar: String get() {
        return user?.avatar ?: ""
    }

    override val feedsTime: String get() {
        return created_at
    }

    override val isFeedsBottom: Boolean get() {
        return isBottom
    }

    override fun setFeedsIsBottom(flag: Boolean) {
        isBottom = flag
    }

    override val feedsRedirectUrl: String get() {
        return redirect_url
    }

    override val feedsReadStatus: Int get() {
        return read_status
    }


}
