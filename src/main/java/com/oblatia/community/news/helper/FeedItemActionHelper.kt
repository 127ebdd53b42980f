/*
 * Handles the actions and exposures coming from feed list items, turning each into analytics
 * events, server requests through view-model helpers, or navigation. Almost every callback first
 * normalizes the incoming item with toFeedModel and returns early when that yields null. Exposure
 * tracking registers an ExposureListener with AnalyticsAgent, scoped to the host fragment or to
 * the host activity, and reports through the FeedBiFactory reporter chosen by the callback's
 * fromType. Dislike, revoke, praise and tread actions go to helpers built from the host activity
 * at construction, while clicks end in Router navigation or in new activities. Subclasses can
 * override the entrance, position, page name, enabled flag and redirect handling.
 */
package com.oblatia.community.news.helper

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import analytics.exposure.ExposureListener
import app.AppContextHolder
import app.feeds.constants.CommunityStatus
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.community.extras.DislikeActivityExtra
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityHashTagModel
import com.oblatia.community.model.FeedBiModel
import com.oblatia.community.model.NewCacheModel
import com.oblatia.community.model.NotInterestedConfigModel
import com.oblatia.community.news.FeedListCallback
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.bi.home.feeds.FeedBiFactory
import com.oblatia.community.ui.dislike.CommunityDislikeActivity
import com.oblatia.community.ui.dislike.BottomMenuProvider
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity
import com.oblatia.dilutions.Router
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.photo.PreviewUiConfig
import com.oblatia.framework.ui.photo.model.PhotoItem
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import java.util.ArrayList

open class FeedItemActionHelper(val context : FeedListCallback) : FeedsAdapterCallback<FeedsItem> {
    private val tag :String = "ItemActionClickHelper"
    /**
     * The helpers are built once, from the host activity at construction time; PraiseHelper and
     * NoInterestHelper do nothing for their whole life when that activity is null.
     */
    var praiseHelper : PraiseHelper = PraiseHelper(context.getHostActivity())
    var treadHelper : NewsTreadBridge = NewsTreadBridge(context.getHostActivity())
    var noInterestHelper : NoInterestHelper = NoInterestHelper(context.getHostActivity())
    /**
     * Both values are sent as the entrance and position route parameters by handleRedirect and
     * onHashTagClick, so subclasses override them to change what those routes receive.
     */
    open fun getEntrance(): Int = 20
    open fun getPosition(): Int = 113
    /**
     * When false, all exposure and click analytics in this class are skipped, but navigation,
     * dislike, praise and revoke actions still run.
     */
    open fun isFeedEnabled(): Boolean = true

    /**
     * Registers a card view for exposure tracking with a fixed ratio of 0.3; nothing is registered
     * when the view is null or the item cannot be turned into a feed model.
     */
    override fun bindFeedBi(biModel: FeedBiModel, model: FeedsItem, view: View?) {
        if (view == null) return

        if (isFeedEnabled()) {
            val c = toFeedModel(model) ?: return
            // The key joins the tag and the feedsId, so feedsId 42 gives ItemActionClickHelper42,
            // one key per card.
            val b1 = ExposureEntityBuilder.newBuilder()
                    .setExposureRatio(0.3f)
                    .setExposureKey("$tag${c.feedsId}")
                    .setExposureListener(object : ExposureListener {
                        // The exposure is reported whatever the value of isSuccessExposure.
                        override fun onExposureCompelete(isSuccessExposure: Boolean, eventname: String, entity: BiEntity) {
                            FeedBiFactory.forFromType(context.fromType).onFeedExposed(biModel, c)
                        }

                        override fun onInterpectExposure(eventname: String, entity: BiEntity): Boolean {
                            return false
                        }

                    })
            // A fragment takes precedence as the tracking scope; the host activity is used only
            // when there is no fragment.
            val hostFragment = context.getHostFragment()
            if (hostFragment != null) {
                b1.setFragment(hostFragment)
            } else {
                b1.setActivity(context.getHostActivity())
            }
            AnalyticsAgent.trackViewDeprecated(view, b1.build())
        }

    }

    /**
     * Opens the dislike screen with the card's content and menu actions packed into a
     * DislikeActivityExtra; nothing happens when the host activity is null or the item cannot be
     * converted, because the return exits the whole method.
     */
    open fun onDislikeClick(_position: Int, model: FeedsItem) {
        context.getHostActivity()?.let {
            val model = toFeedModel(model) ?: return

            Logger2.info("community_dislike", "点击了流上负反馈按钮，弹出不感兴趣弹窗入口")
            val bundle = Bundle()
            val extra = DislikeActivityExtra().apply {
                // Missing content fields fall back to 0 or the empty string, so every field of the
                // extra is filled.
                contentId = model.content?.content_id ?: 0L
                contentTitle = model.content?.title ?: ""
                contentBody = model.content?.brief ?: ""
                userId = model.content?.publisher?.user_id ?: 0L
                userScreenName = model.content?.publisher?.screen_name ?: ""
                // The menu depends on the page name, on whether the content has any not-interested
                // configs, and on the collection flag.
                datas = BottomMenuProvider.buildActions(getPageFromName(), model.content?.not_interested_configs?.isNotEmpty() == true, model.isCollection)
                itemType = model.item_type
                position = _position
                pageFrom = getPageFromName()
            }
            bundle.putSerializable("page_extra", extra)


            // The screen is started from the watcher's top activity when there is one, otherwise
            // from the application context. NEW_TASK is set in both cases, which a start from the
            // application context requires. Any failure is caught and only printed.
            kotlin.runCatching {
                WatcherManager2.getInstance().activityWatcher.getTopActivity()?.run {
                    Intent(this, CommunityDislikeActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtras(bundle)
                        startActivity(this)
                    }
                } ?: AppContextHolder.getContext().run {
                    Intent(this, CommunityDislikeActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtras(bundle)
                        startActivity(this)
                    }
                }
            }.exceptionOrNull()?.printStackTrace()
        }

    }

    override fun onItemClick(position: Int, t: FeedsItem) {

    }

    /**
     * Reports the click and then follows the content's redirect; items whose dislikeType is 1 or 2
     * are ignored entirely, so they neither report nor navigate.
     */
    override fun onItemChildClick(position: Int, model: FeedsItem, clickPos: Int) {
        val feedModel = toFeedModel(model) ?: return
        if (feedModel.content?.dislikeType == 2 || feedModel.content?.dislikeType == 1)
            return

        if (isFeedEnabled()) {
            val biModel = FeedBiModel(2, clickPos, position)
            FeedBiFactory.forFromType(context.fromType).onFeedClicked(feedModel, biModel)
        }

        handleRedirect(model, feedModel)
    }

    /**
     * Handles the choice of a specific not-interested reason. The list callback is told first,
     * then the choice is submitted. Nothing happens when the item has no content or when
     * configModel is null.
     */
    @SuppressLint("ConcatenateStringAtLog")
    override fun onItemDisliked(position: Int, model: FeedsItem, configModel: NotInterestedConfigModel?, contentPos: Int) {
        val model = toFeedModel(model) ?: return
        model.content?.let { content ->
            configModel?.let {
                Logger2.info("community_dislike", "点击了具体的不感兴趣的内容==contentPos==" + contentPos + "==configModel==" + configModel.reason)
                context.onNoInterestedContentClick(position, model, configModel, contentPos)
                noInterestHelper.submitNoInterest(content.content_id, model.item_type, configModel.type_id, configModel.reason_id, content.publisher)
            }
        }
    }


    /**
     * Only tells the list callback about the revoke; unlike onItemUpdated it sends no request.
     */
    override fun onItemInserted(position: Int, model: FeedsItem) {
        val model = toFeedModel(model) ?: return
        Logger2.info("community_dislike", "不感兴趣样式点了撤销按钮==")
        context.onRevokeClick(position, t = model)
    }

    /**
     * Revokes earlier negative feedback. The list callback is told first, then the request is
     * chosen from the stored revokeModel. A config with type_id 0 and reason_id 1 or 2 goes to
     * submitRevoke; otherwise a positive feedback_id, for example 57, goes to revokeFeedback(57).
     * A missing feedback_id becomes -1, so when no config matches, no request is sent.
     */
    override fun onItemUpdated(position: Int, model: FeedsItem) {
        val model = toFeedModel(model) ?: return
        Logger2.info("community_dislike", "撤销样式 点了撤销按钮==")
        model.content?.let {
            if (model.content?.revokeModel != null) {
                val feedbackId = model.content?.revokeModel?.feedback_id ?: -1
                val notInterestedConfigModel = model.content?.revokeModel?.configModel
                context.onRevokeClick(position, t = model)
                if (notInterestedConfigModel != null &&
                        notInterestedConfigModel.type_id == 0L &&
                        (notInterestedConfigModel.reason_id == 1L || notInterestedConfigModel.reason_id == 2L)) {
                    // 不感兴趣的撤销逻辑
                    Logger2.info("community_dislike", "撤销样式 点了撤销按钮== 不感兴趣的撤销 调用接口")
                    noInterestHelper.submitRevoke(model.content?.content_id ?: 0, model.item_type, notInterestedConfigModel.type_id, notInterestedConfigModel.reason_id, model.content?.publisher)
                } else if (feedbackId > 0) {
                    // 举报的负反馈的撤销逻辑
                    Logger2.info("community_dislike", "撤销样式 点了撤销按钮== 举报的负反馈 调用接口")
                    noInterestHelper.revokeFeedback(feedbackId)
                }
            }
        }
    }

    /**
     * Only reports the click; it does not navigate.
     */
    override fun onItemClick(position: Int, model: FeedsItem, clickPos: Int) {
        if (isFeedEnabled()) {
            val model = toFeedModel(model) ?: return
            val biModel = FeedBiModel(3, clickPos, position)
            FeedBiFactory.forFromType(context.fromType).onFeedClicked(model, biModel)
        }
    }

    /**
     * Opens the image preview at the tapped position, started from the application context; null
     * images give an empty list.
     */
    override fun onImagesClick(position: Int, url: String?, images: ArrayList<String>?) {
        val list: MutableList<PhotoItem> = ArrayList()
        images?.forEach {
            val photoItem = PhotoItem()
            photoItem.url = it
            list.add(photoItem)
        }
        val config = PreviewUiConfig(1, list, 0, null)
        config.showIndex = true
        config.canSave = true
        config.position = position
        PreviewImageWithDragCloseActivity.enterActivity(AppContextHolder.getContext(), config)
    }

    /**
     * Reports the tag click with the tag id, redirect URL and index, then navigates when the tag
     * has a non-empty redirect URL; the navigation runs even when analytics are disabled.
     */
    override fun onHashTagClick(hashTagModel: CommunityHashTagModel, pos: Int, index: Int, clickPos: Int, model: FeedsItem?) {
        val model = toFeedModel(model) ?: return

        if (isFeedEnabled()) {
            val biModel = FeedBiModel(2, clickPos, pos)
            biModel.topical_id = hashTagModel.id
            biModel.redirect_url = hashTagModel.redirect_url
            biModel.index = index
            FeedBiFactory.forFromType(context.fromType).onFeedClicked(model, biModel)
        }

        if (StringUtils.isNotEmpty(hashTagModel.redirect_url)) {
            Router.getInstance().navigate(hashTagModel.redirect_url, hashMapOf<String, Any>().apply {
                this["entrance"] = getEntrance()
                this["position"] = getPosition()
            }, null)
        }

    }

    /**
     * Registers a hashtag view for exposure using the caller's visibility ratio present, instead
     * of the fixed 0.3 used by bindFeedBi.
     */
    override fun onHashTagShow(hashTagModel: CommunityHashTagModel, pos: Int, index: Int, clickPos: Int, model: FeedsItem?, view: View?, present: Float) {
        if (view == null) return

        if (isFeedEnabled()) {
            val model = toFeedModel(model) ?: return
            val biModel = FeedBiModel(1, -1, pos)
            biModel.redirect_url = hashTagModel.redirect_url
            biModel.topical_id = hashTagModel.id
            biModel.index = index
            // The key adds the tag id to the card id, so feedsId 42 and tag 7 give
            // ItemActionClickHelper=cardId=42&hashTagId=7, and each tag on a card gets its own
            // key.
            val b = ExposureEntityBuilder.newBuilder()
                    .setExposureRatio(present)
                    .setExposureKey("$tag${"=cardId="}${model.feedsId}${"&hashTagId="}${hashTagModel.id}")
                    .setExposureListener(object : ExposureListener {
                        override fun onExposureCompelete(isSuccessExposure: Boolean, eventname: String, entity: BiEntity) {
                            FeedBiFactory.forFromType(context.fromType).onFeedExposed(biModel, model)
                        }

                        override fun onInterpectExposure(eventname: String, entity: BiEntity): Boolean {
                            return false
                        }

                    })
            val hostFragment = context.getHostFragment()
            if (hostFragment != null) {
                b.setFragment(hostFragment)
            } else {
                b.setActivity(context.getHostActivity())
            }
            AnalyticsAgent.trackViewDeprecated(view, b.build())
        }
    }

    /**
     * true is sent as type 1 and false as type 0.
     */
    override fun onTreadClick(tread: Boolean, position: Int, itemType: Int, contentId: Long) {
        treadHelper.treadContent(type = if (tread) 1 else 0, contentId, itemType)
    }

    /**
     * true is sent as 1 and false as 0, together with the content id, item type and the item
     * owner's user id.
     */
    open fun onPraiseEvent(praise: Boolean, position: Int, itemType: Int, contentId: Long, itemUserId: Long) {
        praiseHelper.praiseContent(if (praise) 1 else 0, contentId, itemType
                , itemUserId)
    }

    /**
     * Navigates to the content's redirect URL and passes along a NewCacheModel holding the card's
     * praise, tread, like count and collection state. It also passes the channel id, and preview 1
     * when the feed status counts as reviewing. Nothing happens when the URL is empty or missing.
     */
    open fun handleRedirect(model: FeedsItem, feedModel: CommunityFeedModel) {
        val content = feedModel.content
        if (StringUtils.isNotEmpty(content?.redirect_url)) {
            content?.redirect_url?.apply {
                Router.getInstance().navigate(this, hashMapOf<String, Any>().apply {
                    this["entrance"] = getEntrance()
                    this["position"] = getPosition()
                    this["newCacheModel"] = NewCacheModel().apply {
                        isPraise = feedModel.isPraise
                        isTread = feedModel.isTread
                        praiseCount = feedModel.content?.like_count ?: 0
                        isCollection = feedModel.isCollection
                    }
                    this["channel_id"] = model.feedsChannelId
                    this["preview"] = if (CommunityStatus.isReviewing(feedModel.feedsStatus)) 1 else 0
                }, null)
            }
        }

    }


    // A bare content item is wrapped into a feed model so both kinds can be handled alike
    open fun toFeedModel(feedModel: FeedsItem?): CommunityFeedModel? {
        // Returns null for a null item or for any type other than the two handled, which makes
        // every caller stop early; a wrapped item gets type 1 and id 0.
        return feedModel?.run {
            if (feedModel is CommunityFeedModel) {
                feedModel
            } else if (feedModel is CommunityFeedContentModel) {
                CommunityFeedModel(1
                        , feedModel
                        , id = 0
                        , feedModel.feedsChannelId
                        , feedModel.isCache)
            } else null
        }
    }

    /**
     * Used both to build the dislike menu and as the pageFrom value of the dislike extra.
     */
    open fun getPageFromName(): String = "pageFromCommunityFeeds"

}
