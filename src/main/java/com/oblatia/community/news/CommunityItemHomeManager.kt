/*
 * Drives a single home feed list: a HomeFeedsViewModel scoped to the host fragment publishes
 * cached items and network results, and this manager copies them into the shared items list and
 * pushes them to a TorreVelAdapter. The cache observer fills the list first and sets cacheLoaded,
 * which turns on pull-to-refresh. Network results then split into a refresh path that replaces
 * items and a load-more path that appends them. Both paths report a refresh id through
 * FeedBiDefault and pass item counts to WalletHelper. Collection, dislike and revoke events arrive
 * on the main thread and go to helpers that edit the same items list and adapter.
 */
package com.oblatia.community.news

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.AppContextHolder;
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.event.CollectionEvent
import com.oblatia.community.event.RevokeEvent
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.model.NotInterestedConfigModel
import com.oblatia.community.news.adapter.TorreVelAdapter
import com.oblatia.community.news.bi.home.feeds.FeedBiDefault
import com.oblatia.community.news.helper.FeedItemActionHelper
import com.oblatia.community.ui.collection.CollectionFeedback
import com.oblatia.community.ui.dislike.CommunityDislikeEvent
import com.oblatia.community.viewmodel.HomeFeedsViewModel
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommunityItemHomeManager(callback: TorreVelTab.TorreVelCallback) :
    BaseSingleFeedsItemHomeManager(callback) {

    /**
     * Does nothing when viewModel2 is not a HomeFeedsViewModel, as does resetFeeds below.
     */
    override fun requestFeedsData() {
        (viewModel2 as? HomeFeedsViewModel)?.onBbidRemoved(babyId)
    }

    override fun resetFeeds() {
        (viewModel2 as? HomeFeedsViewModel)?.onBbidAdded(babyId)
    }


    /**
     * Set in initStatusHelper; until then the event and click handlers below do nothing because of
     * the safe calls.
     */
    private var feedEventHandler: FeedDislikeHandler? = null

    override fun initAdapter() {
        // Needs a non-null fragment context, recyclerView and tipsHelper; tipsHelper is assigned
        // in initStatusHelper, so that must run first or the !! throws.
        adapter =
            TorreVelAdapter(
                this.callback.fragment?.context as Activity,
                this.callback.fragment!!, items, recyclerView!!, tipsHelper!!, false
            )
        this.adapter!!.setLoadMoreListener {
            // Load more is ignored until the user has scrolled and while the network is
            // unavailable, so no page is requested offline.
            if (!hasScrolled) {
                return@setLoadMoreListener
            }
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                return@setLoadMoreListener
            }
            loadMore()
        }
    }

    /**
     * Appends one page. The footer goes to state 2 on an empty page and to 1 on a filled page or a
     * failure. canLoadMore is set back to true in every case.
     */
    private fun handleLoadMoreResult(httpResult: CommunityHttpResult<CommunityFeedWrapModel>) {
        if (httpResult.isSuccess) {
            //网络请求成功，按网络为主
            if (httpResult.data?.items.isNullOrEmpty()) {
                footer?.setState(2)
            } else {
                items.addAll(httpResult.data?.items!!)
                adapter?.notifyDataSetChangedWrap()
                footer?.setState(1)
            }

            onFeedsReady()
            sendRefresh(FeedBiDefault.type)

            // Passes the new total and the page size; 20 items shown plus a page of 10 gives 30
            // and 10, and an empty page gives 20 and 0.
            WalletHelper.loadMoreData(
                callback,
                items.size,
                httpResult.data?.items?.size ?: 0
            )
        } else {
            footer?.setState(1)
            sendRefresh(0)
            if (StringUtils.isNotEmpty(httpResult.message)) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), httpResult.message)
            }
        }
        canLoadMore = true
    }

    /**
     * The refresh id is FeedBiDefault.type on success and 0 on failure; the status type falls back
     * to 1 when there is no statusHelper.
     */
    private fun sendRefresh(refreshId: Int) {
        FeedBiDefault.sendRefresh(20, refreshId, statusHelper?.type ?: 1)
    }

    /**
     * Handles a result that is not load-more by replacing items. An empty success, or a failure
     * while no items are shown, falls back to loadFeeds(2). Whatever the outcome, scrolling is
     * re-enabled and the refresh state and home tab are updated.
     */
    private fun handleRefreshResult(httpResult: CommunityHttpResult<CommunityFeedWrapModel>) {
        if (httpResult.isSuccess) {
            //网络请求成功，按网络为主
            if (httpResult.data?.items.isNullOrEmpty()) {
                loadFeeds(2)
            } else {
                // A filled refresh counts like loaded cache: it turns on pull-to-refresh and ends
                // the first-load state.
                cacheLoaded = true
                firstLoad = false
                items.clear()
                items.addAll(httpResult.data!!.items)
                adapter?.notifyDataSetChangedWrap()
                errorViewHelper?.hideShimmer()
            }
            onFeedsReady()
            sendRefresh(FeedBiDefault.type)
            markNotFirstRequest()

            WalletHelper.loadData(
                callback, items.size
            )
        } else {
            // 如果没有数据
            if (items.isEmpty()) {
                loadFeeds(2)
            }
            // The error toast is held back until the first load is over.
            if (StringUtils.isNotEmpty(httpResult.message) && !firstLoad) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), httpResult.message)
            }
            sendRefresh(0)
        }

        isScrollable = true
        callback.onRefreshReset()
        updateHomeTabStatus()
    }

    /**
     * Pull-to-refresh stays off until the cache or a refresh has delivered items.
     */
    override val isRefreshEnabled: Boolean get() {
        return cacheLoaded
    }

    override fun loadFeeds(type: Int) {
        (viewModel2 as? HomeFeedsViewModel)?.loadFeeds(type)
    }

    override fun initViewModel2() {
        // Scoped to the host fragment, so callback.fragment must be non-null here.
        viewModel2 = ViewModelProviders.of(callback.fragment!!).get(HomeFeedsViewModel::class.java)
        (viewModel2 as HomeFeedsViewModel).cache.observe(callback.fragment!!) { it ->
            if (it == null) {
                return@observe
            }

            // Only a non-empty cache replaces items; an empty cache whose loadType is not 1
            // updates the error view instead.
            if (!it.datas.isNullOrEmpty()) {
                cacheLoaded = true
                Logger2.i(tag, "pagerHeight缓存回来设置")

                // 同步一下viewpager高度
                viewModel?.position?.value =
                    callback.nestedLayout?.measuredHeight
                // loadType 1 ends the first-load state and runs the network check, so later
                // refresh failures can show their toast.
                if ((it.loadType == 1)) {
                    firstLoad = false
                    checkNetworkAndToast()
                }
                items.clear()
                items.addAll(it.datas!!)
                adapter?.notifyDataSetChangedWrap()
                errorViewHelper?.hideShimmer()
            } else if (it.loadType != 1) {
                errorViewHelper?.updateState(false)
            }
        }

        (viewModel2 as HomeFeedsViewModel).resultLiveData.observe(callback.fragment!!) { httpResult ->
            if (!httpResult.isLoadMore) {
                handleRefreshResult(httpResult)
            } else {
                handleLoadMoreResult(httpResult)
            }
        }
    }

    /**
     * cacheLoaded backs isRefreshEnabled; firstLoad holds back refresh-failure toasts.
     */
    private var cacheLoaded: Boolean = false
    private var firstLoad: Boolean = true

    override val fromType: Int
        get() = 1

    override fun getHostActivity(): FragmentActivity? {
        return callback.fragment?.activity
    }

    override fun getHostFragment(): Fragment? {
        return callback.fragment
    }

    override fun getLifecycleOwner(): androidx.lifecycle.LifecycleOwner = ui.host.FragmentHosts.getHostOwner(this)

    override fun initStatusHelper() {
        feedEventHandler = FeedDislikeHandler()
        tipsHelper = FeedItemActionHelper(this)
    }

    override fun bindAdapterData() {

    }

    /**
     * EventBus calls these on the main thread, so they can change items and adapter directly, but
     * only while this object is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionEvent(event: CollectionEvent) {
        CollectionFeedback.updateCollectState(adapter, items, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDislikeEvent(event: CommunityDislikeEvent) {
        feedEventHandler?.handleDislikeEvent(adapter, items, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRevokeEvent(event: RevokeEvent) {
        feedEventHandler?.handleFeedbackUpdate(items, event)
    }

    override fun onRevokeClick(position: Int, t: CommunityFeedModel) {
        this.feedEventHandler?.handleRevokeEvent(adapter, items, position, t)
    }

    override fun onNoInterestedContentClick(
        position: Int,
        t: CommunityFeedModel,
        configModel: NotInterestedConfigModel?,
        contentPos: Int
    ) {
        feedEventHandler?.handleDislikeContent(
            adapter,
            items,
            position,
            t,
            configModel,
            contentPos
        )
    }

    companion object FACTORY {
        @JvmStatic
        fun create(callBack: TorreVelTab.TorreVelCallback): CommunityItemHomeManager {
            return CommunityItemHomeManager(callBack)
        }
    }
}
