/*
 * Serializable model for one community feed post, holding its ID, type, text, images, counters,
 * publisher and the user's interaction flags, and presenting them through the FeedsItem interface.
 * Most interface members read one field directly. Some supply defaults when a field is null (an
 * empty list, 0 or an empty string). A few turn integer flags into booleans by comparing them with
 * 1 or 2. The overridden members that change state are doPraise, setFeedsLikeCount and
 * setFeedsStatus, which update like, like_count and status in place.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import com.oblatia.community.news.FeedsItem
import java.io.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class. Every constructor parameter has
 * a default, so an instance can also be built with no arguments.
 */
@Keep
class CommunityFeedContentModel(

        // 内容 ID
        var content_id: Long = 0,
        // 帖子类型
        var type: Int = 0,
        // 图文视频
        var show_type: Int = 0,
        // 帖子编辑次数
        var modify_count: Int = 0,
        // 帖子标题
        var title: String = "",
        // 帖子简介
        var brief: String = "",
        // 帖子的封面图片
        var cover_images: ArrayList<String>? = null,
        // 帖子的图片列表
        var images: ArrayList<String>? = null,
        // 内容正文
        var content: String = "",
        // 图片张数
        var image_count: Int = 0,
        // 帖子喜欢 数
        var like_count: Long = 0,
        // 评论数
        var comment_count: Long = 0,
        // 帖子内容，带着@某某一起过来
        var body: String = "",
        // 帖子关联的话题 List
        var hashtags: ArrayList<CommunityHashTagModel>? = null,
        // 是否喜欢
        var like: Int = 0,
        //是否踩，1-踩
        var unlike: Int = 0,

        var redirect_url: String = "",
        //作者用户信息
        var publisher: CommunityUserModel? = null,
        //发布时间
        var publish_date: String = "",
        //不感兴趣类型  0：没选中  1：不感兴趣   2：反馈内容违规或反人类 也返回值表明列表视图是撤销状态 不展示撤销按钮
        var dislikeType: Int = 0,

        //如果 RevokeModel 不是 null, 那么这个 item 就是被反馈
        var revokeModel: RevokeModel? = null,

        var not_interested_configs: ArrayList<NotInterestedConfigModel>? = null,

        var tags: ArrayList<FeedsTagModel>? = null,

        var collect: Int = 0, //是否收藏了这条帖子 0 未收藏 1 收藏了
        var status: Int = 1, // 内容状态
        var status_text: String = "", // 内容状态标签文字
        var click_count: Long = 0,// 阅读数
        var expose_count: Long = 0, // 查看数
        var draftCount: Int = 0,//草稿数量
        var isDraftEnter: Boolean = false,//是否显示入口
        var myPublishNow: Boolean = false,//是否立即发表
        var isCache: Boolean = false,//是不是缓存的帖子
        var debug_info: String? = null,// 帖子 召回来源信息
        var channelId: Int = 0, // 频道id
        var share_body: ShareBody? = null, //分享内容

        ) : Serializable, FeedsItem {

    // Sets like to 1 or 0 and moves like_count by one in the same direction without checking the
    // previous state, so two calls with true add two: a count of 5 becomes 6, then 7.
    override fun doPraise(isPraised: Boolean) {
        like = if (isPraised) 1 else 0
        like_count += if (isPraised) 1 else -1
        // A removal at zero would leave -1, so it is clamped: a count of 0 with doPraise(false)
        // stays 0.
        if (like_count < 0) {
            like_count = 0
        }
    }


    //是否已经收藏此帖
    val isCollection: Boolean
        get() = collect == 1

    //是否踩了此帖
    val isTread: Boolean
        get() = unlike == 1

    // Returns debug_info unchanged, so this is null when the post carries no recall information.
    override val feedsRecallTagInfo: String? get() {
        return debug_info
    }

    override val feedStatusText: String?
        get() = status_text

    override val feedsLikeCount: Long
        get() = like_count
    override fun setFeedsLikeCount(count: Long) {
        like_count = count
    }

    override val feedsStatus: Int
        get() = status
    override fun setFeedsStatus(status: Int) {
        this.status = status
    }

    // When cover_images is null, a new empty list is returned but not stored, so adding to it does
    // not change the model.
    override val feedImages: ArrayList<String> get() {
        return cover_images ?: arrayListOf<String>()
    }

    override val reviewCount: Long get() {
        return click_count
    }

    // A null publisher gives user ID 0 here and an empty avatar below, while the screen name stays
    // null.
    override val feedsUserId: Long get() {
        return publisher?.user_id ?: 0
    }

    override val feedsTitle: String get() {
        return title
    }

    override val feedsScreenName: String? get() {
        return publisher?.screen_name
    }

    override val feedsAvatar: String get() {
        return publisher?.avatar ?: ""
    }

    override val feedsRedirectUrl: String get() {
        return redirect_url
    }

    // The feed content shown is brief, not content or body.
    override val feedsContent: String get() {
        return brief
    }

    override val feedsHashTagList: ArrayList<CommunityHashTagModel>? get() {
        return hashtags
    }

    override val feedsId: Long get() {
        return content_id
    }

    // This class always reports item type 1.
    override val feedsItemType: Int get() {
        return 1
    }

    override val feedsTime: String get() {
        return publish_date
    }

    override val feedsChannelId: Int get() {
        return channelId
    }

    override val isMyPublishNow: Boolean get() {
        return myPublishNow
    }

    override val isFeedsDraftEnter: Boolean get() {
        return isDraftEnter
    }

    // 是否对这条帖子不感兴趣
    override val isNoIntresting: Boolean get() {
        // Only dislikeType 1 counts as not interested. A value of 2 is treated as revoked instead.
        return dislikeType == 1
    }

    // 是否点赞了这条帖子
    override val isPraise: Boolean get() {
        return like == 1
    }

    override val isRevoke: Boolean get() {
        // True when dislikeType is 2 or when any revokeModel is set, so a revoke model marks the
        // item revoked whatever dislikeType holds.
        return dislikeType == 2 || revokeModel != null
    }

}
