package com.oblatia.community.model

import androidx.annotation.Keep
import com.oblatia.community.news.FeedsItem
import java.io.Serializable

@Keep
open class CommunityFeedModel(
    var item_type: Int = 1,
    var content: CommunityFeedContentModel? = null,
    var id: Long = 0L,
    var channelId: Int = -1,
    var isCache: Boolean = false,
    var card: CardModel? = null //卡片帖 信息展示
) : Serializable, Cloneable, FeedsItem {

    /**
     * Object.clone makes a shallow copy, so the clone shares the same content and card instances,
     * and changing them affects both.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Type 2 items take their id from the card and all others from content. A missing source gives
     * 0.
     */
    override fun getFeedsId(): Long {
        return if (item_type == 2) {
            card?.id ?: 0L
        } else {
            content?.feedsId ?: 0L
        }
    }

    override fun getFeedsAvatar(): String {
        return content?.feedsAvatar ?: ""
    }

    override fun getFeedsScreenName(): String? {
        return content?.feedsScreenName
    }

    override fun getFeedsTime(): String {
        return content?.feedsTime ?: ""
    }

    override fun getFeedsLikeCount(): Long {
        return content?.feedsLikeCount ?: 0L
    }

    /**
     * Does nothing when content is null, so the count is not kept.
     */
    override fun setFeedsLikeCount(feedsLikeCount: Long) {
        content?.feedsLikeCount = feedsLikeCount
    }

    override fun getFeedsContent(): String {
        return content?.feedsContent ?: ""
    }

    override fun getFeedsTitle(): String {
        return content?.feedsTitle ?: ""
    }

    /**
     * Returns a new empty list on each call when content is null.
     */
    override fun getFeedImages(): ArrayList<String> {
        return content?.feedImages ?: arrayListOf()
    }

    override fun getFeedsRecallTagInfo(): String? {
        return content?.feedsRecallTagInfo
    }

    override fun getFeedsCardType(): Int {
        return card?.type ?: 0
    }

    override fun getFeedsItemType(): Int {
        return item_type
    }

    override fun getFeedsCard(): CardModel? {
        return card
    }

    override fun getFeedsChannelId(): Int {
        return channelId
    }

    override fun getFeedsRedirectUrl(): String {
        return content?.feedsRedirectUrl ?: ""
    }

    val isCollection: Boolean
        get() = content?.isCollection ?: false

    /**
     * Same split as the id: type 2 reads hashtags from the card, others from content. Null when
     * that part is absent.
     */
    override fun getFeedsHashTagList(): ArrayList<CommunityHashTagModel>? {
        return if (item_type == 2) {
            card?.hashtags
        } else {
            content?.feedsHashTagList
        }
    }

    override fun getItemType(): Int {
        return item_type
    }

    val isTread: Boolean
        get() = content?.isTread ?: false

    override fun isRevoke(): Boolean {
        return content?.isRevoke ?: false
    }

    override fun isPraise(): Boolean {
        return content?.isPraise ?: false
    }

    override fun setFeedsStatus(status: Int) {
        content?.feedsStatus = status
    }

    override fun doPraise(isPraise: Boolean) {
        content?.doPraise(isPraise)
    }

    override fun isNoIntresting(): Boolean {
        return content?.isNoIntresting ?: false
    }

    override fun getReviewCount(): Long {
        return content?.reviewCount ?: 0L
    }

    override fun getFeedsUserId(): Long {
        return content?.feedsUserId ?: 0L
    }

    /**
     * Falls back to status 1, not 0, when content is null.
     */
    override fun getFeedsStatus(): Int {
        return content?.feedsStatus ?: 1
    }

    override fun getFeedStatusText(): String? {
        return content?.feedStatusText
    }
}
