/*
 * A base fragment for one community feed channel shown inside a host list. It reads the channel
 * and flags from its arguments, sets up the recycler view and item animations, and loads cached
 * feeds through HomeChannelFeedsViewModel. Scroll, pin and refresh events are passed to the
 * CommunityListView callback. initViews calls prepareViews, the superclass setup, the
 * first-request flag, the TypeHolder and the list hookup, and only then loadFeeds(1), so
 * readArguments must already have filled channel and createdFromMotherBabyTab. Cached data reaches
 * the LiveData observer, which replaces items. Refresh and load-more results update hasData, the
 * shared FeedBiDefault counter and the refresh statistics.
 */
package com.oblatia.community.news

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.AppContextHolder
import app.news.widget.PullRefreshHost
import app.state2.TypeHolder
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.news.ui.news_home.constant.DataSaverPrefs
import com.oblatia.community.R
import com.oblatia.community.event.DislikeEvent
import com.oblatia.community.model.ChannelModel
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.bi.home.feeds.FeedBiDefault
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.community.repository.CommunityFeedRepository
import com.oblatia.community.ui.base.DefaultBaseFeedsRefreshFragment
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.viewmodel.BaseFeedsViewModel
import com.oblatia.community.viewmodel.HomeChannelFeedsViewModel
import com.oblatia.community.views.TorreVelRecyclerview
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.host.FragmentHosts

abstract class BaseCommunityChannelFragment : DefaultBaseFeedsRefreshFragment<CommunityFeedModel, CommunityFeedWrapModel, CommunityFeedRepository>(),
    TorreVelView,
    PullRefreshHost {

    protected var channel: ChannelModel? = null
    protected var babyId: Long = 0//宝宝id
    protected var callBack: CommunityListView? = null
    /**
     * Set to true by the cache observer or by a successful non-empty refresh, and never set back
     * to false in this class.
     */
    protected var hasData = false//是否有数据缓存
    /**
     * Holds the current refresh type that reportFeedsStat sends. It is null until initViews runs,
     * and reportFeedsStat falls back to type 1 while it is null.
     */
    protected var pageLoader: TypeHolder? = null
    protected var isDoubleFlow = false//是否是双流类型
    protected var createdFromMotherBabyTab = false//是否由母婴tab切换创建


    override fun setPinned(isPinner: Boolean) {
        callBack?.setPinned(isPinner)
    }

    /**
     * Reports hasData rather than a live loading state, so it stays true once any data has
     * arrived.
     */
    override val isRefreshing: Boolean
        get() = hasData

    override val listView: RecyclerView?
        get() = recyclerView

    override fun setViewCallback(callBack: CommunityListView?) {
        this.callBack = callBack
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

    fun getPinnedRecyclerView() = callBack?.recyclerView2


    override fun getLifecycleOwner(): LifecycleOwner {
        return FragmentHosts.getHostOwner(this)
    }

    abstract fun prepareViews()

    /**
     * 当前的Fragmen是否在集团频道holder内
     */
    fun isCurrentChannel() = callBack?.channelId == channel?.id

    /**
     * 确保网络的存在
     */
    open fun ensureNetworkOrToast() {
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            ToastUtils2.showToastSafe(
                AppContextHolder.getContext(),
                CommunityHelper.getNetworkBrokenText()
            );
        }
    }

    override fun onScrolled2(recyclerView: RecyclerView, dx: Int, dy: Int) {
        callBack?.resetState()
    }

    open fun buildFirstRequestKey(): String {
        // The key depends on the channel id. A null channel yields a key ending in "null", so
        // every fragment without a channel shares one key.
        return "COMMUNITY_FEEDS_FIRST_REQUESTchannelId==" + channel?.id
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        recyclerView?.isNestedScrollingEnabled = true
        val itemAnimator = recyclerView?.itemAnimator
        // Only a SimpleItemAnimator exposes these durations and the change-animation switch. Any
        // other animator is left untouched.
        if (itemAnimator != null && itemAnimator is SimpleItemAnimator) {
            val simpleItemAnimator: SimpleItemAnimator = itemAnimator as SimpleItemAnimator
            simpleItemAnimator.addDuration = 150L
            simpleItemAnimator.changeDuration = 150L
            simpleItemAnimator.moveDuration = 150L
            simpleItemAnimator.removeDuration = 150L
            simpleItemAnimator.supportsChangeAnimations = true
            recyclerView?.itemAnimator = simpleItemAnimator
        }
        // The fragment becomes the pinned refresh callback only when the list is the custom
        // TorreVelRecyclerview type.
        if (recyclerView is TorreVelRecyclerview) {
            (recyclerView as TorreVelRecyclerview).pinnedRefreshCallback = this
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        (viewModel as HomeChannelFeedsViewModel).cache.observe(this, Observer {
            if (null == it) {
                return@Observer
            }
            // An empty cache keeps the current items. For loadType 1 the loading view also stays
            // up; for any other type it is hidden.
            if (it.datas.isNullOrEmpty()) {
                if (it.loadType != 1)
                    statefulView?.hideLoading()
                return@Observer
            }
            hasData = true
            Logger2.debug(TAG, "pagerHeight缓存回来设置")
            callBack?.onPageSelected2()
            // A cache marked loadType 1 turns off pull-to-refresh and shows the network toast when
            // the device is offline.
            if (it.loadType == 1) {
                setEnableRefresh(false)
                ensureNetworkOrToast()
            }
            // The cache replaces the list as a whole; it is not merged with what is already shown.
            items.clear()
            items.addAll(it.datas!!)
            val listView = recyclerView ?: return@Observer
            // The adapter notify, the empty-state update and finishRefresh run together in one
            // posted runnable, after items has already changed. With no recycler view, items still
            // change but nothing is notified.
            listView.post(Runnable {
                adapter?.notifyDataSetChangedWrap()
                statefulView?.showEmpty()
                finishRefresh(true)
            })
        })
    }

    override fun initViews() {
        prepareViews()
        super.initViews()
        // 默认为首次请求
        reportChannelEnter(true)

        pageLoader = TypeHolder()
        // A fragment created by switching from the mother-baby tab starts with refresh type 6
        // instead of TypeHolder's own default.
        if (createdFromMotherBabyTab) {
            pageLoader!!.changeType(6)
        }
        initLoadingStatus()
        callBack?.getNestedViewModel()?.recyclerView?.value = recyclerView
        callBack?.setupList(recyclerView, adapter as BaseTorreVelAdapter<CommunityFeedModel>)
        // The load comes last, so callBack already holds the list and adapter when cached data
        // arrives.
        loadFeeds(1)
    }

    override fun readArguments() {
        channel = arguments?.getSerializable("extra_param_channel") as? ChannelModel
        // A missing arguments bundle and a missing key both give 0.
        babyId = arguments?.getLong("extra_param_babyid", 0) ?: 0
        createdFromMotherBabyTab = arguments?.getBoolean("extra_param_create_from_mother_baby_tab_change") ?: false
        isDoubleFlow = arguments?.getBoolean("extra_param_is_doubleflow", false) ?: false
    }

    open fun loadFeeds(loadType: Int) {
        val ivm = viewModel
        // Subclasses whose view model is of another type load nothing here unless they override
        // this method.
        if (ivm is HomeChannelFeedsViewModel) {
            ivm.refreshCache(loadType)
        }
    }

    override fun isCanRefresh(): Boolean {
        return false
    }

    /**
     * Setting type 4 before super.loadMore means onLoadMoreComplete reports its statistics with
     * type 4.
     */
    override fun loadMore() {
        if (hasMoreData()) {
            refreshWithType(4)
        }
        super.loadMore()
    }

    override fun onRecyclerScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        callBack?.resetState()
    }

    open fun reportChannelEnter(isFirst: Boolean) {
        // Stores 1 on first entry (from initViews) and 0 after a successful refresh, under the
        // per-channel key.
        DataSaverPrefs.getInstance(activity).setHomeFirstRequest(buildFirstRequestKey(), if (isFirst) 1 else 0)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDislikeEvent(event: DislikeEvent) {
        // Walks items with a running index and removes only the first model whose content id
        // matches. The loop breaks right after removeAt, so the iterator is never used on the
        // changed list.
        if (items.isEmpty() || adapter == null) return
        var index = 0
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val model = iterator.next()
            if (model.content?.content_id == event.contentId) {
                // The list index is mapped to the adapter position before removal. For example, a
                // match at index 3 notifies position getOrigPos(3), not 3.
                val realPos = adapter!!.getOrigPos(index)
                items.removeAt(index)
                CRLogUtils.e("测试删除", "realPos = $realPos, index = $index")
                val listView = recyclerView ?: return
                listView.post {
                    adapter?.notifyItemRemovedWrap(realPos)
                    // The range change starts at the removed position and covers the adapter
                    // count, so positions bound below it are refreshed.
                    adapter?.notifyItemRangeChanged(realPos, adapter?.count ?: 0)
                }
                break
            }
            index++
        }
    }

    /**
     * A success first increments the shared counter and then reports it. A failure reports 0 as
     * the refresh id.
     */
    override fun onLoadMoreComplete(isHttpSuccess: Boolean, isDataNotEmpty: Boolean) {
        if (isHttpSuccess) {
            increaseFeedsCounter()
            reportFeedsStat(FeedBiDefault.type)
        } else {
            reportFeedsStat(0)
        }
    }

    /**
     * Only a successful, non-empty refresh marks data as present. Success also clears the
     * first-request flag, and the callback and home tab are updated on both success and failure.
     */
    override fun onRefreshComplete(isHttpSuccess: Boolean, isDataNotEmpty: Boolean) {
        if (isHttpSuccess) {
            if (isDataNotEmpty) {
                hasData = true
                callBack?.onPageSelected2()
            }
            increaseFeedsCounter()
            reportFeedsStat(FeedBiDefault.type)
            reportChannelEnter(false)
        } else {
            reportFeedsStat(0)
        }
        callBack?.onRefreshComplete()
        updateHomeTabStatus()
    }

    open fun increaseFeedsCounter() {
        // FeedBiDefault.type is a shared counter, not a per-fragment value. If it is 2, one
        // successful load makes it 3, and 3 is the value reported.
        FeedBiDefault.type += 1
    }

    override fun refreshWithType(type: Int) {
        if (pageLoader != null) {
            pageLoader!!.changeType(type)
        }
    }

    private fun reportFeedsStat(refreshId: Int) {
        // The third argument is the current pageLoader type, or 1 before initViews has created the
        // loader.
        FeedBiDefault.sendRefresh(20, refreshId, if (pageLoader != null) pageLoader!!.type else 1)
    }

    open fun updateHomeTabStatus() {
        ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java).updateHomeTabNoramlSatus()
    }

    override fun createViewModel(): BaseFeedsViewModel<CommunityFeedWrapModel, CommunityFeedRepository> {
        // The view model is scoped to this fragment, so each channel fragment gets its own
        // instance and cache.
        return ViewModelProviders.of(this).get<HomeChannelFeedsViewModel>(HomeChannelFeedsViewModel::class.java)
    }

    /**
     * No separate pinned refresh view is provided.
     */
    override val pinnedRefreshView: View?
        get() = null

    override fun getHostActivity(): FragmentActivity? {
        return activity
    }

    override fun getHostFragment(): Fragment? {
        return this
    }

    protected override fun getLayout(): Int {
        return R.layout.community_fragment_layout_community_channel
    }
}
