/*
 * Drives the community feed embedded in the home page. Construction sets the first-request flag to
 * 1, registers for EventBus and builds the tracking presenter. The first read of view, or a call
 * to onReload, runs the one-time setup: it inflates the root layout, hooks a scroll listener onto
 * the host RecyclerView, fetches the NestedViewModel and starts the first load. Subclasses supply
 * loading, paging and visibility handling through the abstract methods, and scroll callbacks and
 * tab visibility both funnel into loadMoreIfNeeded. onDestory undoes the presenter, EventBus and
 * scroll-listener hookups.
 */
package com.oblatia.community.news

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder;
import app.api.UrlWhitelist
import app.homepage.tracking.PreloadHomePageTracker
import com.chad.library.adapter.base.BaseViewHolder
import com.quavolix.news.ui.knowleage.widget.NestedViewModel
import com.quavolix.news.ui.news_home.constant.DataSaverPrefs
import com.oblatia.common.event.MainTabSwitchEvent
import com.oblatia.community.R
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.util.ProtocolHolder
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.dratevio.base.utils.ViewInflater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页内容管理(内容列表、交互)
 */
abstract class BaseFeedsHomeManagerImpl(val callback: TorreVelTab.TorreVelCallback) :
    TorreVelTab, RefreshableList, RecyclerView.OnScrollListener(), DataChangeListener {
    /**
     * Built in init by createFeedsPresenter, marked ready during the one-time reload and destroyed
     * in onDestory.
     */
    var feedsPresenter: PreloadHomePageTracker? = null
    lateinit var rootView: ViewGroup
    var viewModel: NestedViewModel? = null
    /**
     * Copied from callback.isFeedEmpty when onReload first runs; it is not refreshed afterwards.
     */
    var enabled = false
    /**
     * Set once by onReload; it blocks a second setup and stops setVisibleToUser from publishing
     * the RecyclerView before setup.
     */
    var started = false
    var babyId: Long = 0
    private var lastPosition = -1
    var isScrollable = true
    /**
     * Index of the selected bottom tab, updated by tab-switch events and by setVisibleToUser; only
     * the value 0 makes visibility trigger loadMoreIfNeeded.
     */
    var tabPosition = 0

    /**
     * 滚动监听
     */
    private val scrollListener: RecyclerView.OnScrollListener = object :
        RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            onRecyclerStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            onRecyclerScrolled(recyclerView, dx, dy)
            // Runs on every scroll callback, so subclasses decide whether to page by checking
            // position, not by being called rarely.
            loadMoreIfNeeded()
        }
    }

    /**
     * The constructor's callback is already assigned here, but an override of createFeedsPresenter
     * runs before the subclass's own properties are initialised, so it must not read them.
     */
    init {
        markFirstRequest()
        registerEventBus()
        createFeedsPresenter()
        UrlWhitelist.registerUrls()
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so this guard keeps repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    abstract fun bindViewModel()

    override fun onReload() {
        // started is set before initView runs, so setup is tried once even if initView returns
        // early.
        if (started) return
        started = true
        feedsPresenter?.ready = true
        // Falls back to 0 when the callback has no baby model.
        babyId = callback.babyModel?.babyId ?: 0L
        enabled = callback.isFeedEmpty
        initView()
    }

    private fun initView() {
        val context = callback.fragment?.context ?: return
        val rv: RecyclerView? = callback.recyclerView
        // Inflating against rv without attaching gives the root layout params suited to the
        // RecyclerView, and the cast requires getLayoutId's root element to be a RelativeLayout.
        rootView =
            ViewInflater.getLayoutInflater2().inflate(getLayoutId(), rv, false) as RelativeLayout
        rv?.addOnScrollListener(scrollListener)
        // The view model is fetched before bindViewModel so that subclass bindings can use it.
        initViewModel()
        bindViewModel()
        loadFeeds(1)
        // Passing false suppresses the no-network toast on this automatic load; the loading
        // indicator still shows by default.
        loadCommunityFeedsDataOnPull(false)
    }

    private fun initViewModel() {
        val fragment = callback.fragment
        // The view model is fetched only once, and only when a fragment is present to scope it.
        if (viewModel == null && fragment != null)
            viewModel = ViewModelProviders.of(fragment).get(NestedViewModel::class.java)
    }

    open fun createFeedsPresenter() {
        feedsPresenter = PreloadHomePageTracker(callback)
    }

    /**
     * 数据加载
     *
     * @param loadType 加载类型
     */
    abstract fun loadFeeds(loadType: Int)

    abstract fun loadCommunityFeedsDataOnPull(
        noNetWorkShowToast: Boolean,
        isShowLoading: Boolean = true
    )

    abstract fun resetFeeds()

    override fun setRefreshType(type: Int) {
        //子类实现
    }

    /**
     * Lets the subclass record the refresh type before onShow acts on it.
     */
    override fun onRefresh(refreshType: Int) {
        setRefreshType(refreshType)
        onShow()
    }

    open fun onFeedsReady() {

    }

    /** Hidden: exposure tracking stops, as when the parent fragment turns invisible. */
    override fun onHide() {
        setVisibleState(false)
    }


    /**
     * 设置可见状态
     *
     * @param vis
     */
    abstract fun setVisibleState(vis: Boolean)

    abstract fun loadMoreIfNeeded()

    /**
     * 父fragment可见
     *
     * @param vis
     */
    @SuppressLint("ConcatenateStringAtLog")
    override fun setVisibleToUser(vis: Boolean) {
        Logger2.info("home_bi_log", "====onVisibilityChanged====vis====" + vis)
        if (vis) {
            // Re-reads the bottom tab position on every show, so a missed tab-switch event cannot
            // leave a stale value.
            if (tabPosition != ProtocolHolder.getProtocol().getSeeyouBottomClickPosition()) {
                tabPosition = ProtocolHolder.getProtocol().getSeeyouBottomClickPosition()
            }
            if (tabPosition == 0)
                loadMoreIfNeeded()
        } else {
            // The hide path runs even before setup, because it sits above the started check.
            setVisibleState(vis)
        }
        if (!started) return
        if (vis) {
            publishRecyclerView()
        }
    }

    /**
     * Each call starts a coroutine in a new main-thread scope that is not kept, and block runs
     * about 200 ms later.
     */
    open fun runAfterDelay(block: () -> Unit) {
        // 在主线程启动协程
        CoroutineScope(Dispatchers.Main).launch {
            // 延迟200毫秒
            delay(200)
            // 延迟后执行任务
            block()
        }
    }

    open fun onRecyclerScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }

    open fun onRecyclerStateChanged(recyclerView: RecyclerView, newState: Int) {
    }

    /**
     * 获取主页rootview
     *
     * @return
     */
    override val view: View? get() {
        // Reading view triggers the one-time setup; later reads only mark the feed visible and
        // return the same rootView.
        onReload()
        Logger2.info("home_bi_log", "====getView====do enter====")
        setVisibleState(true)
        return rootView
    }

    open fun getLayoutId(): Int {
        return R.layout.community_layout_home_rootview
    }

    override fun setItemDelegateBackground(backgroundDrawable: Drawable?, position: Int) {
        // findViewHolderForAdapterPosition returns null for items that are not laid out, and then
        // nothing changes.
        val viewHolder = recyclerView?.findViewHolderForAdapterPosition(position)
        val contentContainer =
            (viewHolder as? BaseViewHolder)?.itemView?.findViewById<View>(R.id.contentContainer)
        // With a null drawable the default comes back: position 0 gets the rounded first-feed
        // selector and position 5 gets the all-white selector.
        if (backgroundDrawable == null) {
            if (position == 0) {
                contentContainer?.setBackgroundResource(R.drawable.community_first_feed_radius_selector)
            } else {
                contentContainer?.setBackgroundResource(R.drawable.community_all_white_selector)
            }
        } else {
            contentContainer?.background = backgroundDrawable
        }
    }

    override fun onLoad() {
        publishRecyclerView()
    }


    /**
     * 发布recyclerview
     */
    open fun publishRecyclerView() {
        // Nothing is published while recyclerView is null.
        recyclerView?.let {
            viewModel?.getRecyclerView()?.value = it
        }
    }

    override fun onDestory() {
        feedsPresenter?.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removes the listener from callback.recyclerView, the same view it was added to in
        // initView.
        scrollListener?.let {
            callback.recyclerView?.removeOnScrollListener(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMainTabSwitchEvent(event: MainTabSwitchEvent) {
        // Delivered on the main thread, so tabPosition is only written from the UI thread by
        // EventBus.
        tabPosition = event.newPos
    }

    private fun markFirstRequest() {
        // Writes 1 under the shared key at construction; markNotFirstRequest writes 0 under the
        // same key.
        DataSaverPrefs.getInstance(getAppContext())
            .setHomeFirstRequest("COMMUNITY_FEEDS_FIRST_REQUEST", 1)
    }

    open fun markNotFirstRequest() {
        DataSaverPrefs.getInstance(getAppContext())
            .setHomeFirstRequest("COMMUNITY_FEEDS_FIRST_REQUEST", 0)
    }

    abstract fun hasNextPage(): Boolean

    open fun checkNetworkAndToast() {
        // The toast is shown only when there is no connection; otherwise the call does nothing.
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            ToastUtils2.showToastSafe(
                AppContextHolder.getContext(),
                CommunityHelper.getNetworkBrokenText()
            )
        }
    }

    private fun getAppContext(): Context {
        // Context lookup order: the fragment's context, then its activity, then the activity
        // currently tracked by WatcherManager2.
        var context: Context? = callback.fragment?.context
        if (context == null) {
            context = callback.fragment?.activity
        }
        return context ?: WatcherManager2.getInstance().activityWatcher.activity
    }
}
