package com.oblatia.community.ui.base

import android.os.Handler
import android.os.Looper

abstract class BaseRefreshFragment : CommunityBaseFragment(), RefreshHandler, LoadMoreHandler {

    /**
     * Every flag except loading starts true: refresh and load-more are enabled and idle, an auto
     * refresh is pending, and more data is assumed.
     */
    private var loading = false
    private var autoRefresh = true
    private var pendingRefresh = true
    private var canRefresh = true
    private var canLoadMore = true
    private var refreshIdle = true
    private var loadMoreIdle = true
    private var hasMoreData = true

    /**
     * Taken from the runtime class, so each subclass logs under its own class name and not under
     * this base.
     */
    protected val TAG: String = javaClass.simpleName

    protected val isAutoRefresh: Boolean
        get() = autoRefresh
    protected val isLoading: Boolean
        get() = loading

    protected fun isPendingRefresh(): Boolean {
        return pendingRefresh
    }


    protected fun setAutoRefresh(autoRefresh: Boolean) {
        this.autoRefresh = autoRefresh
    }

    protected fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    protected fun setPendingRefresh(pendingRefresh: Boolean) {
        this.pendingRefresh = pendingRefresh
    }

    override fun isCanLoadMore(): Boolean {
        return canLoadMore
    }

    override fun setEnableLoadMore(canLoadMore: Boolean) {
        this.canLoadMore = canLoadMore
    }

    override fun setEnableRefresh(canRefresh: Boolean) {
        this.canRefresh = canRefresh

    }

    override fun isCanRefresh(): Boolean {
        return canRefresh
    }

    /** No refresh request is running. */
    protected fun isRefreshIdle(): Boolean {
        return refreshIdle
    }

    protected fun setRefreshIdle(refreshIdle: Boolean) {
        this.refreshIdle = refreshIdle
    }

    /** No load-more request is running. */
    protected fun isLoadMoreIdle(): Boolean {
        return loadMoreIdle
    }

    protected fun setLoadMoreIdle(loadMoreIdle: Boolean) {
        this.loadMoreIdle = loadMoreIdle
    }

    /** The server said more pages follow the last one loaded. */
    protected fun hasMoreData(): Boolean {
        return hasMoreData
    }

    protected fun setHasMoreData(hasMoreData: Boolean) {
        this.hasMoreData = hasMoreData
    }

    /** Runs block on the main thread: at once when already there, else posted to it. */
    protected fun runOnUi(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            // A new Handler is made on each call. Off the main thread, block runs later, so code
            // after runOnUi may run before block does.
            Handler(Looper.getMainLooper()).post { block() }
        }
    }
}
