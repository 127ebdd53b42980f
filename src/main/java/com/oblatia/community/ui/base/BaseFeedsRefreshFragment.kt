/*
 * Drives a paged feed list. Pull-to-refresh and load-more requests go through the view model, and
 * each result from its LiveData is routed to onHttpResult or handleLoadMoreResult by isLoadMore.
 * initViews must run before initListeners, because the listeners attach to the view model and
 * RecyclerView that initViews creates. The base class's refresh-idle and load-more-idle flags let
 * only one request of each kind run at a time, and the result handlers clear them. items, page,
 * lastId and lastOffset hold the paging state shared between requests and results, while
 * subclasses supply the adapter, params and views and hook in through the open callbacks.
 */
package com.oblatia.community.ui.base

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.AppContextHolder
import app.api.ApiClient
import app.paging.PagedData
import com.oblatia.community.R
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.repository.PagedRepository
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.viewmodel.BaseFeedsViewModel
import com.oblatia.community.views.StatefulView
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.pullrefresh.SmartRefreshLayout
import com.oblatia.sdk.common.image.GifManager
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import kotlin.math.abs

/**
 * 可复用的基础Fragment类，封装RecyclerView + SmartRefreshLayout + StatefulView的通用逻辑
 * 
 * 此Fragment提供以下功能：
 * 1. 空状态、加载状态显示
 * 2. 下拉刷新和上拉加载更多功能
 * 3. RecyclerView列表显示
 * 4. 网络状态检测
 * 
 * 使用方法：
 * 1. 继承此类并指定三个必需的泛型参数
 * 2. 实现所有抽象方法
 * 3. 在布局中包含必需的组件
 */
abstract class BaseFeedsRefreshFragment<ListItem, ListContain : PagedData<ListItem>, T : PagedRepository<ListContain>> : BaseRefreshFragment() {

    // 状态视图组件
    protected var statefulView: StatefulView? = null

    // 刷新和加载组件
    protected var refreshLayout: SmartRefreshLayout? = null
    protected var recyclerView: RecyclerView? = null
    protected var footer: FooterComponent? = null
    /**
     * Set only by initViews through createViewModel; every use is null-safe, so calls made before
     * that do nothing.
     */
    protected var viewModel: BaseFeedsViewModel<ListContain, T>? = null
    var adapter: BaseTorreVelAdapter<*>? = null

    // 状态管理
    protected var loadFailed = false
    /**
     * Stays true until the first successful refresh; while it is true, refresh failure messages
     * are not toasted.
     */
    protected var firstPage = true
    /**
     * lastId and lastOffset are copied from each non-empty page, whether from a refresh or a
     * load-more, and resetState zeroes them.
     */
    protected var lastId = 0L
    protected var lastOffset = 0
    /**
     * A refresh with data replaces this list wholesale, and each load-more appends to it.
     */
    protected var items = ArrayList<ListItem>()
    /**
     * Main-looper handler used to debounce GIF restarts; onDestroy drops everything still queued
     * on it.
     */
    protected val handler = Handler(Looper.getMainLooper())
    /**
     * Reset to getInitialPage on each load or refresh and incremented before each load-more
     * request; a failed load-more does not roll it back.
     */
    protected var page = 1

    /**
     * Stays null when isCanRefresh is false, because no header is created then.
     */
    protected var headerSpacing: RefreshHeaderSpacing? = null
    /**
     * Set on the first downward scroll (dy > 0) and never cleared in this class.
     */
    protected var scrollTriggered = false
    /**
     * 0f means no start point yet; it is recorded on the first ACTION_MOVE at the list bottom and
     * cleared on up or cancel.
     */
    private var moveStartY = 0f
    private var touchStartY = 0f
    private var touchStartX = 0f
    /**
     * Allows at most one touch-triggered loadMore per gesture; ACTION_UP or ACTION_CANCEL re-arms
     * it.
     */
    private var loadMoreReady = true

    abstract fun createViewModel(): BaseFeedsViewModel<ListContain, T>
    abstract fun createAdapter(): BaseTorreVelAdapter<*>?
    abstract fun createLayoutManager(): RecyclerView.LayoutManager
    /**
     * Passed to viewModel.loadData for first loads and refreshes; getLoadMoreParams goes to
     * refreshData instead.
     */
    abstract fun getRefreshParams(): HashMap<String, Any>?
    abstract fun getLoadMoreParams(): HashMap<String, Any>?
    abstract fun createLoadingView(): View?
    abstract fun createFooter(): FooterComponent
    /**
     * Title and subtitle passed to statefulView.showError by showErrorView.
     */
    abstract fun getErrorTitle(): String?
    abstract fun getErrorSubtitle(): String?

    open fun createRefreshHeader(): RefreshHeaderSpacing {
        // Requires the fragment to be attached, because activity!! throws when it is null.
        return CommunityBaseRefreshView(activity!!)
    }

    override fun initViews() {
        viewModel = createViewModel()
        initRefreshLayout()
        // setupRecyclerView creates the adapter and footer that the listeners and result handlers
        // use.
        setupRecyclerView()
    }

    override fun initListeners() {
        observeViewModel()
        setupRecyclerViewScrollListener()
        setupTouchListener()
    }

    override fun loadData() {
        // When offline and a network is required, this shows the content view and sends no
        // request.
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext()) && isNetworkRequired()) {
            statefulView?.showContent()
        } else {
            statefulView?.showLoading()
            // Marks the refresh as busy, so a pull that arrives before the result only closes the
            // header.
            setRefreshIdle(false)
            page = getInitialPage()
            viewModel?.loadData(getRefreshParams())
        }
    }

    override fun refresh() {
        // If a refresh is already running, this only closes the pull header. onHttpResult
        // sets the idle flag back when that result arrives.
        if (!isRefreshIdle()) {
            finishRefresh(false)
            return
        }

        // Offline path: an optional toast, then the header closes and the load is reported as
        // failed with no data.
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext()) && isNetworkRequired()) {
            if (shouldShowNetworkToast()) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), CommunityHelper.getNetworkBrokenText())
            }
            finishRefresh(false)
            onRefreshComplete(false, false)
        } else {
            setRefreshIdle(false)
            page = getInitialPage()
            viewModel?.loadData(getRefreshParams())
        }
    }

    override fun loadMore() {
        // Load-more can be triggered from both the touch listener and the adapter callback, and
        // this gate drops any call made while one is running.
        if (!isLoadMoreIdle()) {
            return
        }

        // The busy flag is set before the network check, so a second trigger is ignored even on
        // the offline path.
        setLoadMoreIdle(false)
        footer?.resetFooter()

        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext()) && isNetworkRequired()) {
            // Offline path: the idle flag is restored and the footer stops on the UI thread.
            runOnUi {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), CommunityHelper.getNetworkBrokenText())
                setLoadMoreIdle(true)
                footer?.onLoadingEnd()
            }
        } else {
            // The page count goes up before the request is sent.
            page++
            viewModel?.refreshData(getLoadMoreParams())
        }
    }

    private fun setupTouchListener() {
        // With the list unable to scroll further down, an upward finger move starts one load-more
        // per gesture. For example, a first move at rawY 800 records 800, and a move at 780 gives
        // deltaY -20, which calls loadMore. The listener returns false, so the RecyclerView still
        // handles the touch.
        findRecyclerView()?.setOnTouchListener { view, event ->
            if (!recyclerView!!.canScrollVertically(1)) {
                if (hasMoreData() && isCanLoadMore()) {
                    when (event.action) {
                        MotionEvent.ACTION_MOVE -> {
                            if (moveStartY == 0f) moveStartY = event.rawY
                            val deltaY = event.rawY - moveStartY
                            if (deltaY < 0 && hasMoreData() && isCanLoadMore() && loadMoreReady && isLoadMoreIdle()) {
                                if (!recyclerView!!.canScrollVertically(1)) {
                                    loadMoreReady = false
                                    loadMore()
                                }
                            }
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            moveStartY = 0f
                            loadMoreReady = true
                        }
                    }
                }
            }
            handleTouchEvent(view, event)
            false
        }
    }

    private fun setupRecyclerViewScrollListener() {
        // Scroll events are forwarded to the open hooks after the class updates its own state.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                onRecyclerScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0 && !scrollTriggered) {
                    scrollTriggered = true
                }
                // Runs on every scroll event, so GIFs stay stopped while the list moves.
                restartGifDelayed()
                onRecyclerScrolled(recyclerView, dx, dy)
            }
        })
    }

    open fun findRecyclerView(): RecyclerView? = recyclerView

    open fun isNetworkRequired(): Boolean = true

    open fun shouldShowNetworkToast(): Boolean = true

    /**
     * When this returns false, inserts fall back to a full notifyDataSetChangedWrap.
     */
    open fun useRangeInsert(): Boolean = true

    open fun getInitialPage(): Int = 1

    open fun onRecyclerScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    open fun onRecyclerScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

    open fun onItemsReceived(list: List<ListItem>) {}

    open fun onItemsCleared() {}

    open fun onItemsAppended() {}

    open fun onRefreshData(httpResult: CommunityHttpResult<ListContain>) {}

    /**
     * The default failure path sets loadFailed, which canRetryLoad and checkLoadingState read.
     */
    open fun onRefreshFailed(httpResult: CommunityHttpResult<ListContain>) {
        loadFailed = true
        statefulView?.hideLoading()
    }

    open fun onLoadMoreResult(httpResult: CommunityHttpResult<ListContain>) {}

    open fun shouldInterceptTouch(): Boolean = false

    /**
     * Sends no request itself. After a failed load, with no refresh running, it shows loading, and
     * when offline it switches back to content on the UI thread.
     */
    open fun checkLoadingState() {
        if (canRetryLoad()) {
            statefulView?.showLoading()
            if (!CommunityHelper.isNetworkConnected()) {
                runOnUi {
                    statefulView?.showContent()
                }
            }
        }
    }

    open fun showErrorView() {
        statefulView?.showError(getErrorTitle(), getErrorSubtitle())
    }

    open fun restartGifDelayed() {
        GifManager.getInstance().stopGif(context)
        // Drops every pending post on this handler, so GIFs start again only once 100 ms pass with
        // no further scroll event.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            GifManager.getInstance().startGif(context)
        }, 100)
    }

    open fun finishRefresh(isSuccess: Boolean) {
        refreshLayout?.finishRefresh(isSuccess)
    }

    open fun moveRefreshLayout(dis: Float) {
        refreshLayout?.setHeaderInsetStart(dis)
    }

    /**
     * posStart is the adapter count taken before the new items were appended.
     */
    open fun notifyItemsInserted(posStart: Int, dataSize: Int) {
        if (useRangeInsert()) {
            adapter?.notifyItemRangeInsertedWrap(posStart, dataSize)
        } else {
            adapter?.notifyDataSetChangedWrap()
        }
    }

    /**
     * Puts the paging state back to the first page, before a list is loaded again from the top.
     */
    protected open fun resetState() {
        page = getInitialPage()
        lastId = 0L
        lastOffset = 0
    }

    open fun canRetryLoad(): Boolean {
        return loadFailed && isRefreshIdle()
    }

    override fun onDestroy() {
        // Pending GIF restarts are removed before the fragment is destroyed.
        statefulView?.showEmpty()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initRefreshLayout() {
        // The views are found by fixed ids; a missing view or one of the wrong type leaves the
        // field null, and later uses are null-safe.
        refreshLayout = getRootView()?.findViewById<View>(R.id.refresh_layout_id) as? SmartRefreshLayout
        if (isCanRefresh()) {
            headerSpacing = createRefreshHeader()
            refreshLayout?.setRefreshHeader(headerSpacing!!)
            refreshLayout?.setOnRefreshListener {
                refresh()
            }
        }
    }

    open fun setupRecyclerView() {
        recyclerView = getRootView()?.findViewById<View>(R.id.refresh_list_id) as? RecyclerView
        recyclerView?.layoutManager = createLayoutManager()
        
        // The animator is tuned only when it is a SimpleItemAnimator, and each animation is set to
        // 150 ms.
        val animator = recyclerView?.itemAnimator
        if (animator is SimpleItemAnimator) {
            animator.addDuration = 150
            animator.changeDuration = 150
            animator.moveDuration = 150
            animator.removeDuration = 150
            animator.supportsChangeAnimations = true
            recyclerView?.itemAnimator = animator
        }
        
        adapter = createAdapter()
        // The adapter's load-more callback loads only when there is more data, loading is allowed
        // and the device is online; in every other case it just stops the footer.
        adapter?.setLoadMoreListener {
            if (hasMoreData() && isCanLoadMore()) {
                if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext()) && isNetworkRequired()) {
                    footer?.onLoadingEnd()
                } else {
                    loadMore()
                }
            } else {
                footer?.onLoadingEnd()
            }
        }
        
        // Empty view and footer are added before binding, after createAdapter has run.
        addHeaderView()
        setupFooter()
        
        // A binding failure is logged and not rethrown.
        try {
            adapter?.bindToRecyclerView(recyclerView)
        } catch (e: Exception) {
            Logger2.errorWithCause(TAG, "ad safeRun has Exception:", e)
        }
    }

    private fun setupFooter() {
        footer = createFooter()
        // The footer view is added only if an adapter exists.
        footer?.let { adapter?.addFooterView(it.getView()) }
    }

    private fun addHeaderView() {
        createLoadingView()?.let {
            adapter?.setEmptyView(it)
        }
    }

    protected open fun observeViewModel() {
        // A single result stream serves both refreshes and load-mores, and isLoadMore picks the
        // handler.
        viewModel?.result?.observe(this) { httpResult ->
            if (!httpResult.isLoadMore) {
                onHttpResult(httpResult)
            } else {
                handleLoadMoreResult(httpResult)
            }
        }
    }

    protected open fun onHttpResult(httpResult: CommunityHttpResult<ListContain>) {
        val isSuccess = httpResult.isSuccess
        // A null payload is treated as an empty list.
        val datas: List<ListItem> = httpResult.data?.getDatas() ?: ArrayList()
        onItemsReceived(datas)
        val hasData = datas.isNotEmpty()
        
        if (isSuccess) {
            // A missing isMore is treated as true, so load-more stays enabled.
            setHasMoreData(httpResult.data?.isMore ?: true)
            firstPage = false
            if (hasData) {
                loadFailed = false
                lastId = httpResult.data!!.getLastId()
                lastOffset = httpResult.data!!.getLastOffset()
                // The list is replaced and fully redrawn, not inserted by range.
                items.clear()
                items.addAll(datas)
                onItemsCleared()
                adapter?.notifyDataSetChangedWrap()
                statefulView?.showEmpty()
            } else {
                items.clear()
                onItemsCleared()
                adapter?.notifyDataSetChangedWrap()
                if (httpResult.code == ApiClient.getAppVersion()) {
                    onRefreshFailed(httpResult)
                } else {
                    showErrorView()
                }
            }
            // After any successful refresh with no further data, the footer gets onLoadingStart.
            if (!hasMoreData()) {
                footer?.onLoadingStart()
            }
        } else {
            onRefreshFailed(httpResult)
            // The message is toasted only when non-empty and after the first successful page.
            if (StringUtils.isNotEmpty(httpResult.message) && !firstPage) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), httpResult.message)
            }
        }
        
        // Runs on both success and failure, so the header always closes and refresh becomes idle
        // again.
        finishRefresh(isSuccess)
        setRefreshIdle(true)
        onRefreshComplete(isSuccess, hasData)
        if (hasData) {
            // onRefreshData is only called when the page had items.
            onRefreshData(httpResult)
        }
    }

    private fun handleLoadMoreResult(httpResult: CommunityHttpResult<ListContain>) {
        val isSuccess = httpResult.isSuccess
        val datas = httpResult.data?.getDatas()
        val hasData = datas?.isNotEmpty() == true
        
        if (isSuccess) {
            setHasMoreData(httpResult.data?.isMore ?: true)
            if (hasData) {
                lastId = httpResult.data!!.getLastId()
                lastOffset = httpResult.data!!.getLastOffset()
                // The count is read before appending, so the inserted range starts at the old end.
                // For example, an adapter count of 20 plus 10 new items gives an insert at 20 with
                // a size of 10. Without an adapter, items.size is used.
                val count = adapter?.getCount() ?: items.size
                items.addAll(datas!!)
                onItemsAppended()
                notifyItemsInserted(count, datas.size)
                if (hasMoreData()) footer?.onLoadingEnd() else footer?.onLoadingStart()
            } else {
                footer?.onLoadingStart()
            }
        } else {
            // On failure, the footer stops loading and any non-empty message is toasted.
            footer?.onLoadingEnd()
            if (StringUtils.isNotEmpty(httpResult.message)) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), httpResult.message)
            }
        }
        
        // The idle flag is restored on every outcome, so later load-more triggers work again.
        setLoadMoreIdle(true)
        onLoadMoreComplete(isSuccess, hasData)
        if (hasData) {
            onLoadMoreResult(httpResult)
        }
    }

    private fun handleTouchEvent(view: View?, event: MotionEvent?) {
        view ?: return
        event ?: return

        // Runs only when shouldInterceptTouch returns true, which is false by default.
        if (!shouldInterceptTouch()) {
            return
        }

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                if (touchStartY == 0f) touchStartY = event.rawY
                if (touchStartX == 0f) touchStartX = event.rawX

                val deltaX = event.rawX - touchStartX
                val deltaY = event.rawY - touchStartY
                // A mostly vertical drag lets the parent intercept. For example, a move from
                // (100,500) to (110,560) gives 60 > 10, so the parent may take the touch.
                // Horizontal drags leave the parent's state as it is.
                if (abs(deltaY) > abs(deltaX)) {
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchStartY = 0f
                touchStartX = 0f
            }
        }
    }
}
