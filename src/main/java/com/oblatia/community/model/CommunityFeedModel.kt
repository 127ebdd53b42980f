/*
 * Feed entry model that answers the FeedsItem calls for a post by delegating to its nullable
 * content object and, for card posts, to its card. item_type picks the source: when it is 2, the
 * id and hashtag list come from card, otherwise from content. Every delegating getter falls back
 * to a fixed default (0, empty string, empty list, false, or status 1) when its source is null,
 * and the setters then do nothing.
 */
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
     * Object.clone makes a shallow copy, so the clone shares the same content and card objects,
     * and a like count or status set through one copy is seen by the other.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Card posts (item_type 2) take their id from card and all others from content; for example,
     * item_type 2 with a null card yields 0 even when content is set.
     */
    override val feedsId: Long get() {
        return if (item_type == 2) {
            card?.id ?: 0L
        } else {
            content?.feedsId ?: 0L
        }
    }

    override val feedsAvatar: String get() {
        return content?.feedsAvatar ?: ""
    }

    override val feedsScreenName: String? get() {
        return content?.feedsScreenName
    }

    override val feedsTime: String get() {
        return content?.feedsTime ?: ""
    }

    override val feedsLikeCount: Long get() {
        return content?.feedsLikeCount ?: 0L
    }

    /**
     * Does nothing when content is null, so a like count set before content is filled is lost.
     */
    override fun setFeedsLikeCount(feedsLikeCount: Long) {
        content?.setFeedsLikeCount(feedsLikeCount)
    }

    override val feedsContent: String get() {
        return content?.feedsContent ?: ""
    }

    override val feedsTitle: String get() {
        return content?.feedsTitle ?: ""
    }

    override val feedImages: ArrayList<String> get() {
        return content?.feedImages ?: arrayListOf()
    }

    override val feedsRecallTagInfo: String? get() {
        return content?.feedsRecallTagInfo
    }

    override val feedsCardType: Int get() {
        return card?.type ?: 0
    }

    override val feedsItemType: Int get() {
        return item_type
    }

    override val feedsCard: CardModel? get() {
        return card
    }

    override val feedsChannelId: Int get() {
        return channelId
    }

    override val feedsRedirectUrl: String get() {
        return content?.feedsRedirectUrl ?: ""
    }

    val isCollection: Boolean
        get() = content?.isCollection ?: false

    /**
     * Uses the same branch as feedsId: item_type 2 reads the card's hashtags and any other type
     * reads content's; either may be null.
     */
    override val feedsHashTagList: ArrayList<CommunityHashTagModel>? get() {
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

    override val isRevoke: Boolean get() {
        return content?.isRevoke ?: false
    }

    override val isPraise: Boolean get() {
        return content?.isPraise ?: false
    }

    override fun setFeedsStatus(status: Int) {
        content?.setFeedsStatus(status)
    }

    override fun doPraise(isPraise: Boolean) {
        content?.doPraise(isPraise)
    }

    override val isNoIntresting: Boolean get() {
        return content?.isNoIntresting ?: false
    }

    override val reviewCount: Long get() {
        return content?.reviewCount ?: 0L
    }

    override val feedsUserId: Long get() {
        return content?.feedsUserId ?: 0L
    }

    /**
     * Defaults to 1, not 0, when there is no content.
     */
    override val feedsStatus: Int get() {
        return content?.feedsStatus ?: 1
    }

    override val feedStatusText: String? get() {
        return content?.feedStatusText
    }
}
