/*
 * Provides a channel fragment that shows one feed stream in a LinearLayoutManager list, built on
 * BaseCommunityChannelFragment. prepareViews creates the dislike handler and the item-action
 * helper, and createAdapter then passes that helper into the TorreVelAdapter. Request parameters
 * tag every page with the baby id, the channel id and feeds type 1. The EventBus subscribers and
 * click callbacks all forward the shared items and adapter to FeedDislikeHandler or
 * CollectionFeedback, which update them in place.
 */
package com.oblatia.community.news

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.R
import com.oblatia.community.event.CollectionEvent
import com.oblatia.community.event.RevokeEvent
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.NotInterestedConfigModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.adapter.TorreVelAdapter
import com.oblatia.community.news.helper.FeedItemActionHelper
import com.oblatia.community.ui.collection.CollectionFeedback
import com.oblatia.community.ui.dislike.CommunityDislikeEvent
import com.oblatia.community.views.StatefulView
import com.quavolix.news.ui.news_home.constant.DataSaverPrefs
import com.oblatia.dratevio.base.utils.ViewInflater
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 单一数据流Fragment
 */
abstract class BaseSingleFeedsChannelFragment : BaseCommunityChannelFragment() {
    protected var feedsHelper: FeedItemActionHelper? = null
    private var interactionHandler: FeedDislikeHandler? = null

    /**
     * Paging parameters use channel id 1 when there is no channel. For example, a null channel
     * with babyId 7 sends bbid=7, channel_id=1 and feeds_type=1.
     */
    override fun getLoadMoreParams(): HashMap<String, Any>? {
        return HashMap<String, Any>().apply {
            put("bbid", babyId)
            put("channel_id", channel?.id ?: 1)
            put("feeds_type", 1)
        }
    }

    override fun getRefreshParams(): HashMap<String, Any>? {
        return HashMap<String, Any>().apply {
            put("bbid", babyId)
            put("channel_id", channel?.id ?: 1)
            put("feeds_type", 1)
            // Only refresh requests carry first_request, which is read from the prefs entry named
            // by buildFirstRequestKey().
            put("first_request", DataSaverPrefs.getInstance(activity).getHomeFirstRequest(buildFirstRequestKey()))
        }
    }

    override fun createAdapter(): BaseTorreVelAdapter<*>? {
        // The non-null assertions require activity, recyclerView and feedsHelper to exist, so
        // prepareViews must run before this method.
        adapter =
            TorreVelAdapter(
                activity!!,
                this,
                items,
                recyclerView!!,
                feedsHelper!!,
                isSmallTopMargin = true
            )
        return adapter
    }

    override fun createLoadingView(): View? {
        // The view is inflated without a parent, so the caller has to attach it.
        val view = ViewInflater.getLayoutInflater2().inflate(
            R.layout.community_layout_singlefeedsloadingview,
            null,
            false
        )
        statefulView = view.findViewById<View>(R.id.communityLoadingView) as? StatefulView
        // Tapping retry on the error state calls reload.
        statefulView?.setOnRetryClickListener { reload() }
        return view
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun release() {
        // Stops any fling first so that the jump to position 0 is not overridden by leftover
        // scrolling.
        recyclerView?.stopScroll()
        recyclerView?.scrollToPosition(0)
    }

    override fun prepareViews() {
        // Both helpers are null until this runs, and every handler call below uses ?. and does
        // nothing before then.
        interactionHandler = FeedDislikeHandler()
        feedsHelper = FeedItemActionHelper(this)
    }

    override val fromType: Int get() {
        return 1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    fun onCollectionEvent(event: CollectionEvent) {
        // Collection state is updated whichever channel is current, because a collected item may
        // appear in any channel.
        CollectionFeedback.CollectionEventHandler.updateCollectState(adapter, items, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    fun onDislikeEvent(event: CommunityDislikeEvent) {
        // Every channel fragment receives this broadcast, and only the current channel removes the
        // disliked item.
        if (isCurrentChannel()) {
            interactionHandler?.handleDislikeEvent(adapter, items, event)
        }
    }

    /**
     * 点击不感兴趣内容
     */
    override fun onNoInterestedContentClick(
        position: Int,
        feedModel: CommunityFeedModel,
        configModel: NotInterestedConfigModel?,
        contentPos: Int
    ) {
        // Clicks come from this fragment's own list, so they are handled without checking
        // isCurrentChannel.
        interactionHandler?.handleDislikeContent(adapter, items, position, feedModel, configModel, contentPos)
    }

    override fun onRevokeClick(position: Int, feedModel: CommunityFeedModel) {
        interactionHandler?.handleRevokeEvent(adapter, items, position, feedModel)
    }

    /**
     * 点击撤销不喜欢事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRevokeEvent(event: RevokeEvent) {
        // The same current-channel check as dislikes, so only the visible channel applies a revoke
        // event to its items.
        if (isCurrentChannel()) {
            interactionHandler?.handleFeedbackUpdate(items, event)
        }
    }
}
