package com.oblatia.community.ui.base

abstract class BaseRefreshActivity : CommunityBaseActivity(),RefreshHandler,LoadMoreHandler {

    /**
     * Every flag except loading starts true. A new activity therefore reports refresh and
     * load-more as enabled, both idle, an auto refresh pending, and more data available until a
     * subclass changes them.
     */
    private var loading = false
    private var autoRefresh = true
    private var pendingRefresh = true
    private var canRefresh = true
    private var canLoadMore = true
    private var refreshFinished = true
    private var loadMoreFinished = true
    private var hasMore = true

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

    override fun isCanRefresh(): Boolean {
        return canRefresh
    }

    override fun setEnableLoadMore(canLoadMore: Boolean) {
        // Only stores the flag; nothing here changes a view, so any list behaviour depends on
        // whoever reads isCanLoadMore.
        this.canLoadMore = canLoadMore

    }

    override fun setEnableRefresh(canRefresh: Boolean) {
        this.canRefresh = canRefresh
    }

    /** No refresh request is running. */
    protected fun isRefreshFinished(): Boolean {
        return refreshFinished
    }

    protected fun setRefreshFinished(refreshFinished: Boolean) {
        this.refreshFinished = refreshFinished
    }

    /** No load-more request is running. */
    protected fun isLoadMoreFinished(): Boolean {
        return loadMoreFinished
    }

    protected fun setLoadMoreFinished(loadMoreFinished: Boolean) {
        this.loadMoreFinished = loadMoreFinished
    }

    /** The server said more pages follow the last one loaded. */
    protected fun hasMore(): Boolean {
        return hasMore
    }

    protected fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }
}
