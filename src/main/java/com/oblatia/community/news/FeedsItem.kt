/*
 * Describes a feed card as a multi-type list entity in which every property has a default, so an
 * implementer overrides only what its card needs. Several read-only values have setters, but the
 * default setters do nothing. A card that overrides a setter without its getter, or the reverse,
 * will not see the change.
 */
package com.oblatia.community.news

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.community.model.CardModel
import com.oblatia.community.model.CommunityHashTagModel

/**
 * <strong> 列表卡片接口 </strong>
 */
interface FeedsItem : MultiItemEntity {
    /**
     * MultiItemEntity exposes this value as the view type; it is 1 unless overridden.
     */
    override fun getItemType(): Int {
        return 1
    }

    val feedsId: Long
        get() = 0L

    val feedsTitle: String
        get() = ""

    val feedsContent: String
        get() = ""

    /**
     * The default getter builds a new empty list on every read, so anything added to it is not
     * kept.
     */
    val feedImages: ArrayList<String>
        get() = ArrayList()

    val feedsTime: String
        get() = ""

    val feedsAvatar: String
        get() = ""

    /**
     * The channel id defaults to -1, while the other ids default to 0.
     */
    val feedsChannelId: Int
        get() = -1

    val feedsUserId: Long
        get() = 0L

    val feedsScreenName: String?
        get() = ""

    val isFeedsShowTitle: Boolean
        get() = false

    val isRevoke: Boolean
        get() = false

    val isPraise: Boolean
        get() = false

    /**
     * The default does nothing, so isFeedsShowTitle stays false unless both members are
     * overridden.
     */
    fun setFeedsShowTitle(flag: Boolean) {
    }

    val feedsLikeCount: Long
        get() = 0

    val feedsStatus: Int
        get() = 1

    val isFeedsBottom: Boolean
        get() = false

    fun setFeedsIsBottom(flag: Boolean) {
    }

    val isFeedsDraftEnter: Boolean
        get() = false

    val feedsIsRequesting: Boolean
        get() = false

    //状态栏显示的文字
    val feedStatusText: String?
        get() = ""

    val feedsReadStatus: Int
        get() = 1

    // 状态栏中是否为发布今天
    val isMyPublishNow: Boolean
        get() = false

    //不感兴趣 开关
    val isNoIntresting: Boolean
        get() = false

    val feedsItemType: Int
        get() = 1

    val feedsCommentId: Long
        get() = 0

    /**
     * As with the other default setters, feedsStatus keeps returning 1 after this call unless it
     * is overridden too.
     */
    fun setFeedsStatus(status: Int) {
    }

    fun doPraise(isPraise: Boolean) {
    }

    fun setFeedsLikeCount(count: Long) {
    }

    fun setFeedsIsRequesting(flag: Boolean) {
    }

    val reviewCount: Long
        get() = 0

    val feedsCardType: Int
        get() = 0

    val feedsCard: CardModel?
        get() = null

    /**
     * The type allows null, yet the default is a fresh empty list, so callers may receive either.
     */
    val feedsHashTagList: ArrayList<CommunityHashTagModel>?
        get() = ArrayList()

    val feedsRecallTagInfo: String?
        get() = ""

    val feedsRedirectUrl: String
        get() = ""
}
