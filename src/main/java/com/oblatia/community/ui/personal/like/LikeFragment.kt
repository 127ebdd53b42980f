/*
 * Shows a user's liked posts in a two-column staggered grid. The base fragment drives loading
 * through createAdapter, createLayoutManager and createViewModel, and builds requests from
 * getRefreshParams and getLoadMoreParams. isPersonalLoadingMode reports when another user's likes
 * setting restricts the list. BlockEvent and PraiseEvent keep the shown items current: a block
 * either reloads the list or clears it, and a praise flips the like state of matching items in
 * place.
 */
package com.oblatia.community.ui.personal.like

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblatia.community.R
import com.oblatia.community.event.BlockEvent
import com.oblatia.community.event.PraiseEvent
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.news.FeedListCallback
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.repository.UserFeedRepository
import com.oblatia.community.ui.base.BaseNeedCheckPermissionFeedsRefreshFragment
import com.oblatia.community.ui.personal.PersonalViewHost
import com.oblatia.community.ui.personal.PraiseListener
import com.oblatia.community.viewmodel.BaseFeedsViewModel
import com.oblatia.community.viewmodel.LikeFeedsViewModel
import com.oblatia.community.views.CustomStaggeredGridLayoutManager
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import ui.host.FragmentHosts
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 喜欢列表 Fragment
 *
 */
class LikeFragment : BaseNeedCheckPermissionFeedsRefreshFragment<CommunityFeedModel, CommunityFeedWrapModel, UserFeedRepository>(), FeedListCallback, PraiseListener {
    //是否是自己的Fragment
    private var isPersonal = false
    /**
     * Created in createAdapter and passed to LikeAdapter as its item callback.
     */
    private var likeListener: LikePageHelper? = null

    override fun getHostActivity(): FragmentActivity? = activity
    override fun getHostFragment(): Fragment? = this
    override fun getLifecycleOwner(): LifecycleOwner = FragmentHosts.findLifecycleOwner(this)

    override fun initViews() {
        super.initViews()
        // The title bar is hidden here.
        titleBarCommon.visibility = View.GONE
        initLoadingStatus()
    }

    override fun isCanRefresh(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.community_fragment_like
    }

    override fun createAdapter(): BaseTorreVelAdapter<*>? {
        likeListener = LikePageHelper(this)
        // activity and recyclerView must both be non-null when this runs; otherwise the !! throws.
        return LikeAdapter(activity!!, this, items, recyclerView!!, likeListener!!)
    }

    override fun onRefreshStart() {
        // State is reset before the refresh request is made.
        resetState()
        refresh()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns laid out vertically.
        val layoutManager = CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.setAutoMeasureEnabled(true)
        return layoutManager
    }

    override fun isPersonalLoadingMode(): Boolean {
        var limit = false
        // Only another user's page, hosted by a PersonalViewHost, can be limited. For example,
        // settings.likes = 2 gives true, while a null anywhere along the chain leaves false.
        if (!isCurrentUser() && activity is PersonalViewHost) {
            (activity as? PersonalViewHost)?.personalModel?.user?.settings?.likes?.let {
                limit = it == 2//2限制
            }

        }
        return limit
    }

    override fun getErrorSubtitle(): String? {
        return if (isCurrentUser()) {//是否是自己
            DynamicLangController.getPluginString(R.string.community_no_like)
        } else {
            DynamicLangController.getPluginString(R.string.community_his_like_no_content)
        }
    }

    override fun getLoadingText(): String {
        return DynamicLangController.getPluginString(R.string.community_like_no_permission)
    }

    override fun getLoadMoreParams(): HashMap<String, Any>? {
        return HashMap<String, Any>().also {
            it["userId"] = getUserId()
            // lastId is the paging cursor, while refresh sends only userId.
            it["lastId"] = lastId
        };
    }

    override fun getRefreshParams(): HashMap<String, Any>? {
        return HashMap<String, Any>().also {
            it["userId"] = getUserId()
        }
    }

    /**
     * Matches the from-type LikeAdapter sets on its delegate.
     */
    override val fromType: Int get() {
        return 7
    }

    override fun createViewModel(): BaseFeedsViewModel<CommunityFeedWrapModel, UserFeedRepository> {
        return ViewModelProviders.of(this).get(LikeFeedsViewModel::class.java)
    }

    fun isAutoCheckPermission(): Boolean {
        return false
    }

    override fun onRefreshEnd() {
        // A null recyclerView ends the method. If the list can still scroll up, it is sent back to
        // the first item so the refreshed content shows from the top.
        val canScrollUp = recyclerView?.canScrollVertically(-1) ?: return
        if (canScrollUp) {
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun readArguments() {
        super.readArguments()
        // A missing argument gives false, which makes onBlockEvent ignore every event.
        isPersonal = arguments?.getBoolean("is_personal") ?: false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlockEvent(event: BlockEvent) {
        // 当在个人页，且拉黑的用户就是个人页的用户时才刷新这个页面
        if (!isPersonal || (getUserId() != event.userId) || !event.isSuccess || isCurrentUser()) {
            return
        }
        if (event.status == 0) { // 状态为 0 时重新加载列表
            refresh()
        } else { // 其他状态清空本地列表并重置状态
            items.clear()
            adapter?.notifyDataSetChangedWrap()
            showLoading()
        }
    }

    override fun onPraiseEvent(event: PraiseEvent) {
        if (items.isEmpty()) return
        // items is the list handed to LikeAdapter, so each index is also the adapter position
        // passed to notifyItemChanged.
        val feedsIterator = items.iterator().withIndex()
        while (feedsIterator.hasNext()) {
            val feedItem = feedsIterator.next()
            val feedModel = feedItem.value
            // A match needs the same item_type and content_id. Items already in the event's state
            // are skipped, so the count is not applied twice: with isPraise = true, an item that
            // is already praised is left alone, while an unpraised one gets doPraise(true) and is
            // rebound. Every matching item is updated.
            if (feedModel.item_type != event.item_type) continue
            if (feedModel.content == null || feedModel.content?.content_id != event.contentId) continue
            if (feedModel.content != null && feedModel.content!!.isPraise == event.isPraise) continue
            feedModel.content?.doPraise(event.isPraise)
            adapter?.notifyItemChanged(feedItem.index)
        }
    }
}
