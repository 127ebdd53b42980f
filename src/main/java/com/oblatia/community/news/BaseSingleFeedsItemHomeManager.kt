/*
 * Drives a single-column community feed in a RecyclerView, with paging, pull refresh and error
 * states. bindViewModel sets up the status holder and the view model first. It then looks up the
 * RecyclerView and builds the exposure and error helpers, and initRecyclerView wires the layout,
 * animations, adapter, empty view and footer. Paging runs through loadMore, which is reached from
 * scroll events or from an upward drag at the list bottom. Pull refresh runs through
 * loadCommunityFeedsDataOnPull, which is gated by isScrollable. EventBus handlers on the main
 * thread react to the app going to background or foreground and to network changes.
 */
package com.oblatia.community.news

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quavolix.crsdk.manager.OffsetLinearLayoutManager
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.bi.home.feeds.FeedBiDefault
import com.oblatia.community.news.helper.FeedItemActionHelper
import com.oblatia.community.news.helper.FeedsScrollToTopHelper
import com.oblatia.community.news.helper.HomeEmptyViewHelper
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.viewmodel.BaseViewModel
import com.oblatia.community.views.HomeCommunityFooter
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.common.image.GifManager
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import app.AppContextHolder
import app.state.IntValueHolder
import app.state2.TypeHolder
import appstate.AppBackgroundEvent
import appstate.AppForegroundEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply the abstract hooks. bindViewModel calls initStatusHelper and initViewModel2,
 * initRecyclerView calls initAdapter and bindAdapterData, and loadMore calls requestFeedsData.
 */
abstract class BaseSingleFeedsItemHomeManager(
    callback: TorreVelTab.TorreVelCallback
) : BaseFeedsHomeManagerImpl(callback), FeedListCallback {
    val tag = "BaseSingleFeedsItemHomeManager"

    val items = ArrayList<CommunityFeedModel>()
    /**
     * setRefreshType forwards every refresh type to this holder. bindViewModel assigns a new
     * TypeHolder right after initStatusHelper runs.
     */
    var statusHelper: TypeHolder? = null
    var tipsHelper: FeedItemActionHelper? = null
    var adapter: BaseTorreVelAdapter<CommunityFeedModel>? = null
    override var recyclerView: RecyclerView? = null
    /**
     * 0f means no move has been recorded yet in the current gesture. ACTION_UP and ACTION_CANCEL
     * set it back to 0f.
     */
    private var lastRawY: Float = 0f
    /**
     * Set on the first downward scroll and not reset anywhere in this class, so load-more by drag
     * needs at least one earlier scroll.
     */
    var hasScrolled = false
    var exposureHelper: FeedsScrollToTopHelper? = null
    /**
     * Blocks overlapping load-more requests. loadMore clears it, and only the no-network branch
     * restores it here.
     */
    var canLoadMore = true
    var footer: HomeCommunityFooter? = null
    var errorViewHelper: HomeEmptyViewHelper? = null
    /**
     * Shared by delayImageResume and cleared in onDestory.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    var viewModel2: BaseViewModel? = null
    abstract fun initViewModel2()
    abstract fun initStatusHelper()
    abstract fun initAdapter()
    abstract fun bindAdapterData()
    abstract fun requestFeedsData()

    override fun getLayoutId(): Int {
        return R.layout.community_item_community_home
    }

    private fun setupTouchListener() {
        callback?.recyclerView?.setOnTouchListener { v, event ->
            onRecyclerTouch(v, event)
        }
    }

    /**
     * Acts only when the list cannot scroll further down. dy is measured from the first move of
     * the gesture, so a negative value means the finger moved up. For example, a start at rawY 800
     * and a current rawY of 760 give dy -40, which triggers loadMore. Returning false lets the
     * RecyclerView still handle the touch.
     */
    private fun onRecyclerTouch(v: View, event: MotionEvent): Boolean {
        if (!recyclerView!!.canScrollVertically(1)) {
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    if (lastRawY == 0f) {
                        lastRawY = event.rawY
                    }
                    val dy = event.rawY - lastRawY
                    if (dy < 0 && hasScrolled && canLoadMore && !recyclerView!!.canScrollVertically(1)) {
                        loadMore()
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    lastRawY = 0f // 重置状态
                }
            }
        }
        return false
    }

    /**
     * Called on every onScrolled, so GIFs stay stopped while scrolling. Each call cancels the
     * pending resume and posts a new one, so playback restarts 100 ms after the last scroll event.
     */
    private fun delayImageResume() {
        GifManager.getInstance().stopGif(callback.fragment?.context)
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({ resumeImageLoading() }, 100)
    }

    private fun resumeImageLoading() {
        GifManager.getInstance().startGif(callback.fragment?.context)
    }

    /**
     * Without network it shows loading briefly and then falls back to the error state. With
     * network it reloads without a toast.
     */
    private fun onRetryClick(view: View) {
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            errorViewHelper?.showLoading()
            runAfterDelay { errorViewHelper?.updateState(false) }
        } else {
            loadCommunityFeedsDataOnPull(false)
        }
    }

    /**
     * The order matters: initAdapter must create the adapter before the empty view and footer
     * attach to it. A failure in bindToRecyclerView is logged and not rethrown, so setup continues
     * with data binding and the preload helper.
     */
    private fun initRecyclerView() {
        val layoutManager = OffsetLinearLayoutManager(callback.fragment?.context).apply {
            isAutoMeasureEnabled = true
        }
        recyclerView?.layoutManager = layoutManager
        recyclerView?.isNestedScrollingEnabled = true
        recyclerView?.addOnScrollListener(this)
        setupTouchListener()
        val animator = recyclerView?.itemAnimator
        if (animator is SimpleItemAnimator) {
            animator.addDuration = 150
            animator.changeDuration = 150
            animator.moveDuration = 150
            animator.removeDuration = 150
            animator.supportsChangeAnimations = true
            recyclerView?.itemAnimator = animator
        }
        initAdapter()
        setupEmptyView()
        addFooter()
        try {
            adapter?.bindToRecyclerView(recyclerView)
        } catch (e: Exception) {
            Logger2.errorWithCause(tag, "ad safeRun has Exception:", e)
        }
        bindAdapterData()
        feedsPresenter?.initPreloadHelper(recyclerView, adapter)
    }

    /**
     * The Boolean is ignored, and every call sets refresh type 1. It is handed to
     * FeedsScrollToTopHelper as its callback.
     */
    private fun onDataStateChanged(it: Boolean?) {
        setRefreshType(1)
    }

    private fun setupEmptyView() {
        val emptyView = errorViewHelper?.createEmptyView(
            ViewFactory.from(callback.fragment?.context).getLayoutInflater()
        )
        adapter?.setEmptyView(emptyView)
    }

    private fun addFooter() {
        footer = HomeCommunityFooter(callback.fragment?.context)
        adapter?.addFooterView(footer)
    }

    override fun onFeedsReady() {
        // Counts how many times feeds became ready; onAppForgroundEvent resets the count to 0.
        FeedBiDefault.type = FeedBiDefault.type + 1
    }

    fun onPullRefresh() {
        loadCommunityFeedsDataOnPull(noNetWorkShowToast = true)
    }

    /** Shown again (or asked to refresh through onRefresh): back to the top and a fresh first page. */
    override fun onShow() {
        onStart()
        onPullRefresh()
    }

    open fun updateHomeTabStatus() {
        ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java)
            .updateHomeTabNoramlSatus()
    }

    open fun getHeaderView(): View? {
        return adapter?.headerLayout
    }

    override fun onStart() {
        // 停止正在进行的滚动
        recyclerView?.stopScroll()
        // 直接跳转到顶部第一项（无动画，立即到位）
        recyclerView?.scrollToPosition(0)
    }

    fun getFeedsRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun getMinHeight(): Int {
        return DeviceUtils2.dp2px(AppContextHolder.getContext(), 361f)
    }

    /**
     * recyclerView must be found before the helpers are built, because initErrorViewHelper
     * dereferences it with !! and initExposureHelper passes it on. If enabled is set, refresh type
     * 6 is applied right away.
     */
    override fun bindViewModel() {
        initStatusHelper()
        statusHelper = TypeHolder()
        if(enabled){
            statusHelper?.changeType(6)
        }
        initViewModel2()
        recyclerView = rootView.findViewById(R.id.rv_community_home)
        initExposureHelper()
        initErrorViewHelper()
        initRecyclerView()
        rootView.setTag(R.id.kl_item_home_recyclerview, recyclerView)
    }


    open fun initErrorViewHelper() {
        errorViewHelper = HomeEmptyViewHelper(recyclerView!!) {
            onRetryClick(it)
        }
    }

    /**
     * This is separate from the canLoadMore property. It returns false when no exposure helper
     * exists.
     */
    override fun canLoadMore(): Boolean {
        return exposureHelper?.isIdleTimeout() ?: false
    }

    override fun loadCommunityFeedsDataOnPull(
        noNetWorkShowToast: Boolean,
        isShowLoading: Boolean
    ) {
        // isScrollable is cleared before resetFeeds, so repeated pulls are ignored until something
        // sets it true again, such as onNetChangeEvent.
        if (!isScrollable) {
            return
        }
        if (isShowLoading) {
            errorViewHelper?.showShimmer(
            )
        }
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            isScrollable = false
            resetFeeds()
        } else {
            if (noNetWorkShowToast) {
                ToastUtils2.showToastSafe(
                    AppContextHolder.getContext(),
                    CommunityHelper.getNetworkBrokenText()
                )
            }
            // With no network, the error view is updated and the callback toast shows every time;
            // the extra toast appears only if noNetWorkShowToast is true.
            errorViewHelper?.updateState(false)
            callback.showToast(CommunityHelper.getNetworkBrokenText())
        }
    }

    override fun setVisibleState(vis: Boolean) {
        feedsPresenter?.onVisibilityChanged(vis)
    }

    open fun initExposureHelper() {
        exposureHelper = FeedsScrollToTopHelper(
            recyclerView,
            callback,
            feedsPresenter,
            ::onDataStateChanged
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppBackgroundEvent(event: AppBackgroundEvent) {
        // Records when the app left the foreground so the helper can judge idle time later.
        exposureHelper?.lastTime = System.currentTimeMillis()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppForgroundEvent(event: AppForegroundEvent) {
        FeedBiDefault.type = 0
        exposureHelper?.scrollToTopIfIdle()
    }

    /**
     * Clears the helper callbacks, the shimmer and the delayed image resume so that none of them
     * run after destruction.
     */
    override fun onDestory() {
        super.onDestory()
        exposureHelper?.cancelPendingCallbacks()
        errorViewHelper?.hideShimmer()
        mainHandler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onNetChangeEvent(event: IntValueHolder?) {
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            // Reloads when nothing is loaded yet (items empty) or when a pull refresh left
            // isScrollable false. It sets isScrollable back to true first so the reload is not
            // rejected.
            if (hasNextPage() || !isScrollable) {
                isScrollable = true
                loadCommunityFeedsDataOnPull(false, isShowLoading = true)
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0 && !hasScrolled) {
            hasScrolled = true
        }
        // Only downward scrolls that reach the end of the list request the next page.
        if (dy > 0 && hasScrolled && canLoadMore && this.recyclerView?.canScrollVertically(1) != true) {
            loadMore()
        }
        delayImageResume()
    }

    open fun loadMore() {
        if(!canLoadMore) {
            return
        }
        // Type 4 marks a load-more. Footer state 0 shows progress; the no-network branch sets it
        // to 1 after the delay, along with the toast and re-enabling canLoadMore.
        setRefreshType(4)
        canLoadMore = false
        footer?.setState(0)
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            runAfterDelay {
                ToastUtils2.showToastSafe(
                    AppContextHolder.getContext(),
                    CommunityHelper.getNetworkBrokenText()
                )
                canLoadMore = true
                footer?.setState(1)
            }
        } else {
            requestFeedsData()
        }
    }

    override fun loadMoreIfNeeded() {
        feedsPresenter?.checkVisible(recyclerView)
    }

    override fun hasNextPage(): Boolean {
        // True only while items is empty.
        return items.isEmpty()
    }

    override fun setRefreshType(refreshType: Int) {
        statusHelper?.changeType(refreshType)
    }
}
