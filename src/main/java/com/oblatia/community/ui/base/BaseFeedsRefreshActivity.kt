/*
 * Runs a paged feed screen with pull-to-refresh and load-more. initUI builds the view model,
 * refresh header and list, and initListener then observes the view model's results, so initUI must
 * run first. Each result goes to the refresh handler or the load-more handler, chosen by its
 * isLoadMore flag. refresh and loadData reset pageIndex and request the first page. loadMore
 * increments pageIndex and is started by the adapter's load-more listener or by an upward drag at
 * the list bottom. The refresh-finished and load-more-finished flags guard against overlapping
 * requests: each request clears its flag and the matching handler sets it again.
 */
package com.oblatia.community.ui.base

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.AppContextHolder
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

abstract class BaseFeedsRefreshActivity<ListItem, ListContain : PagedData<ListItem>, T : PagedRepository<ListContain>> : BaseRefreshActivity() {
    /**
     * Set to true on the first downward scroll (dy > 0) and never reset in this class.
     */
    protected var scrolled = false

    /**
     * Runs on the main looper and holds the delayed GIF restart; onDestroy clears it.
     */
    protected val handler = Handler(Looper.getMainLooper())

    /**
     * When false, refresh, loadMore, loadData and the load-more listener skip the connectivity
     * check.
     */
    open fun isNeedCheckNetWork() = true

    abstract fun getEmptyBtnText(): String?

    abstract fun getEmptyWarnText(): String?

    open fun pageFirstValue(): Int {
        // Page index that refresh and loadData assign to pageIndex before requesting the first
        // page.
        return 1
    }

    open fun setHeaderInsertStart(dis: Float) {
        refreshLayout?.setHeaderInsetStart(dis)
    }

    /**
     * Called on every onScrolled. Stopping the GIFs, dropping every pending message on handler and
     * posting a new restart means steady scrolling keeps pushing the restart back: events at 0, 50
     * and 90 ms restart GIFs at about 190 ms.
     */
    open fun handleImageGif() {
        GifManager.getInstance().stopGif(context)
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            GifManager.getInstance().startGif(context)
        }, 100)
    }

    /**
     * Only hides the loading state; items and the footer are left as they were.
     */
    open fun refreshComplteAndError() {
        statusView?.hideLoading()
    }

    // 数据为空
    open fun refreshComplteAndDataEmpty() {
        statusView?.showError(getEmptyBtnText(), getEmptyWarnText())
    }

    /**
     * When false, appended pages trigger a full data-set change instead of a range insert.
     */
    open fun notifyInsertedUpdate(): Boolean {
        return true
    }

    open fun finishRefresh(isSuccess: Boolean) {
        refreshLayout?.finishRefresh(isSuccess)
    }

    /**
     * Replaces the list with the first page on success, or empties it and shows the empty state.
     * It then stops the header, re-arms the refresh guard and calls onRefreshComplete, in that
     * order.
     */
    private fun handleRefreshResult(httpResult: CommunityHttpResult<ListContain>) {
        val isSucess = httpResult.isSuccess
        var isDatasNotEmpty = httpResult.data?.getDatas()?.isNotEmpty() == true
        if (isSucess) {
            // A missing isMore flag is treated as more pages being available.
            setHasMore(httpResult.data?.isMore ?: true)
            if (isDatasNotEmpty) {
                // firstLoad turns false only after a non-empty successful page; until then,
                // failure messages are not toasted.
                firstLoad = false
                lastId = httpResult.data!!.getLastId()
                items.clear()
                items.addAll(httpResult.data!!.getDatas()!!)
                adapter?.notifyDataSetChangedWrap()
                statusView?.showEmpty()
            } else {
                items.clear()
                adapter?.notifyDataSetChangedWrap()
                refreshComplteAndDataEmpty()
            }
            // With no more pages, the footer gets onLoadingStart, the same call load-more uses in
            // that case.
            if (!hasMore()) {
                footer?.onLoadingStart()
            }
        } else {
            refreshComplteAndError()
            if (StringUtils.isNotEmpty(httpResult.message) && !firstLoad) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), httpResult.message)
            }
        }
        finishRefresh(isSuccess = isSucess)
        setRefreshFinished(true)
        onRefreshComplete(isSucess, isDatasNotEmpty)
    }

    /**
     * Appends the next page. On failure the existing items stay and the footer returns to
     * onLoadingEnd.
     */
    private fun handleLoadMoreResult(httpResult: CommunityHttpResult<ListContain>) {
        val isSucess = httpResult.isSuccess
        var isDatasNotEmpty = httpResult.data?.getDatas()?.isNotEmpty() == true
        if (isSucess) {
            setHasMore(httpResult.data?.isMore ?: true)
            if (isDatasNotEmpty) {
                lastId = httpResult.data!!.getLastId()
                // The position is read before addAll. With 20 items and 10 new ones, the adapter
                // is told of 10 items inserted at position 20.
                val insertStartPos = items.size
                val datas = httpResult.data?.getDatas()!!
                items.addAll(datas)
                if (notifyInsertedUpdate()) {
                    adapter?.notifyItemRangeInserted(insertStartPos, datas.size)
                } else {
                    adapter?.notifyDataSetChangedWrap()
                }
                if (hasMore()) {
                    footer?.onLoadingEnd()
                } else {
                    footer?.onLoadingStart()
                }
            } else {
                // A successful but empty page is handled like a last page.
                footer?.onLoadingStart()
            }
        } else {
            footer?.onLoadingEnd()
            if (StringUtils.isNotEmpty(httpResult.message)) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), httpResult.message)
            }
        }
        // The guard is re-armed on failure too, so the next load-more attempt can proceed.
        setLoadMoreFinished(true)
        onLoadMoreComplete(isSucess, isDatasNotEmpty)
    }


    private fun initRefresh() {
        // The safe cast gives null if the view is missing or of another type, and the later calls
        // are null-safe.
        refreshLayout = findViewById<View>(R.id.refresh_layout_id) as? SmartRefreshLayout
        if (isCanRefresh()) {
            refreshView = initRefreshView()
            // initRefreshView returns a non-null header, so the assertion holds unless a subclass
            // changes that.
            refreshLayout?.setRefreshHeader(refreshView!!)
            refreshLayout?.setOnRefreshListener {
                refresh()
            }
        }
    }

    // 设置空页面
    private fun setEmptyView() {
        val emptyView = initEmptyView()
        if (emptyView != null) {
            adapter?.setEmptyView(emptyView)
        }
    }

    private fun initFooterView() {
        // Needs the adapter, so it runs after initAdapter in initRecyclerView.
        footer = initFooter()
        adapter?.addFooterView(footer?.getView())
    }

    private fun initRecyclerView() {
        recyclerView = findViewById<View>(R.id.refresh_list_id) as? RecyclerView
        recyclerView?.layoutManager = initLayoutManager()
        val itemAnimator = recyclerView?.itemAnimator
        // The 150 ms durations are applied only when the current animator is a SimpleItemAnimator.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.addDuration = 150
            itemAnimator.changeDuration = 150
            itemAnimator.moveDuration = 150
            itemAnimator.removeDuration = 150
            itemAnimator.supportsChangeAnimations = true
            recyclerView?.itemAnimator = itemAnimator
        }
        // init Adapter
        adapter = initAdapter()
        // Makes no request when no more pages exist, when load-more is disabled, or when the
        // device is offline with the check enabled. In those cases the footer is set to
        // onLoadingEnd.
        adapter?.setLoadMoreListener {
            if (hasMore() && isCanLoadMore()) {
                if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext()) && isNeedCheckNetWork()) {
                    footer?.onLoadingEnd()
                    return@setLoadMoreListener
                }
                loadMore()
            } else {
                footer?.onLoadingEnd()
            }
        }
        // 设置空页面
        setEmptyView()
        // 设置尾部加载中页面
        initFooterView()
        // A failure to bind the adapter is logged, not rethrown, leaving the screen without a
        // bound list.
        try {
            adapter?.bindToRecyclerView(recyclerView)
        } catch (e: Exception) {
            Logger2.errorWithCause("VelmefenActivity", "ad safeRun has Exception:", e)
        }
    }

    protected var footer: FooterComponent? = null
    /**
     * 0f means no start point yet; it is set from the first MOVE event seen while the list cannot
     * scroll further down.
     */
    private var touchStartY = 0f
    /**
     * Lets each gesture start at most one loadMore; it is re-armed on UP or CANCEL.
     */
    private var touchLoadArmed = true
    private fun bindTouchListener() {
        recyclerView?.setOnTouchListener { v, event ->
            if (!recyclerView!!.canScrollVertically(1)) {
                if (hasMore() && isCanLoadMore()) {
                    when (event.action) {
                        MotionEvent.ACTION_MOVE -> {
                            if (touchStartY == 0f) {
                                touchStartY = event.rawY
                            }
                            // An upward drag lowers rawY. A start at 800 and a move to 790 gives
                            // -10, which starts loadMore once if the previous load has finished.
                            if (event.rawY - touchStartY < 0f && hasMore() && isCanLoadMore() && touchLoadArmed && isLoadMoreFinished() && !recyclerView!!.canScrollVertically(1)) {
                                touchLoadArmed = false
                                loadMore()
                            }
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            touchStartY = 0f
                            touchLoadArmed = true
                        }
                        else -> {
                        }
                    }
                }
            }
            false // 返回false响应点击事件等
        }
    }

    protected var refreshLayout: SmartRefreshLayout? = null

    /**
     * Set in initUI. Its result stream feeds dispatchResult.
     */
    protected var viewModel: BaseFeedsViewModel<ListContain, T>? = null

    protected var recyclerView: RecyclerView? = null

    protected var adapter: BaseTorreVelAdapter<*>? = null

    protected var refreshView: RefreshHeaderSpacing? = null

    protected var statusView: StatefulView? = null

    /**
     * Backing list: replaced on refresh, appended on load-more, and announced to the adapter after
     * each change.
     */
    protected var items: ArrayList<ListItem> = arrayListOf()

    /**
     * Taken from the last successful non-empty page, whether from a refresh or a load-more.
     */
    protected var lastId: Long = 0

    protected var firstLoad = true

    //当前页 用于加载更多
    protected var pageIndex = 1


    // 空页面
    abstract fun initEmptyView(): View?

    abstract fun getLoadParamsMap(): HashMap<String, Any>?

    abstract fun getLoadMoreParamsMap(): HashMap<String, Any>?

    abstract fun initLayoutManager(): RecyclerView.LayoutManager

    /**
     * Called once from initUI, before the list and refresh header are set up.
     */
    abstract fun initViewModel(): BaseFeedsViewModel<ListContain, T>

    abstract fun initAdapter(): BaseTorreVelAdapter<*>?

    abstract fun initFooter(): FooterComponent
    /**
     * The view model comes first because the refresh listener and the adapter's load-more path use
     * it.
     */
    override fun initUI() {
        viewModel = initViewModel()
        initRefresh()
        initRecyclerView()
    }

    override fun initListener() {
        // Observing with this activity as lifecycle owner ties delivery to its lifecycle.
        viewModel?.result?.observe(this) { httpResult ->
            dispatchResult(httpResult);
        }
        bindTouchListener()
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    if (!scrolled) {
                        scrolled = true
                    }
                }
                handleImageGif()
            }
        })
    }

    open fun initRefreshView(): RefreshHeaderSpacing {
        return CommunityBaseRefreshView(this)
    }

    /**
     * While a refresh is running, a second pull only stops the header with failure, so requests
     * never overlap. When offline, it toasts, stops the header and reports
     * onRefreshComplete(false, false) without calling the view model.
     */
    override fun refresh() {
        if (!isRefreshFinished()) {
            finishRefresh(false)
            return
        }
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext()) && isNeedCheckNetWork()) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), CommunityHelper.getNetworkBrokenText())
            finishRefresh(false)
            onRefreshComplete(false, false)
            return
        }
        // Cleared before the request; handleRefreshResult sets it again.
        setRefreshFinished(false)
        pageIndex = pageFirstValue()
        viewModel?.loadData(getLoadParamsMap())
    }


    /**
     * Clears the load-more guard before the network check. When offline, the guard is restored
     * only inside the task given to delayTask, which blocks repeat attempts until that task runs.
     */
    override fun loadMore() {
        if (!isLoadMoreFinished()) {
            return
        }
        setLoadMoreFinished(false)
        footer?.resetFooter()
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext()) && isNeedCheckNetWork()) {
            delayTask {
                ToastUtils2.showToastSafe(
                    AppContextHolder.getContext(),
                    CommunityHelper.getNetworkBrokenText()
                )
                setLoadMoreFinished(true)
                footer?.onLoadingEnd()
            }
            return
        }
        // Incremented only once the request is about to be made; handleLoadMoreResult never
        // changes pageIndex.
        pageIndex++;
        viewModel?.refreshData(getLoadMoreParamsMap())
    }

    /**
     * Initial load. When offline it shows content without requesting; otherwise it shows loading,
     * and handleRefreshResult later resolves that state.
     */
    override fun loadData() {
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext()) && isNeedCheckNetWork()) {
            statusView?.showContent()
            return
        }
        statusView?.showLoading()
        setRefreshFinished(false)
        pageIndex = pageFirstValue()
        viewModel?.loadData(getLoadParamsMap())
    }

    private fun dispatchResult(result: CommunityHttpResult<ListContain>) {
        // Results flagged as load-more append; all others replace the list.
        if (!result.isLoadMore) {
            handleRefreshResult(result)
        } else {
            handleLoadMoreResult(result)
        }
    }

    /**
     * Removes any pending GIF restart so it does not run after destruction.
     */
    override fun onDestroy() {
        statusView?.showEmpty()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
