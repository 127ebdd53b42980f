package com.oblatia.community.ui.base

/**
 * Holds refresh and load-more flags, all true at start. The setters only store a value and trigger
 * nothing.
 */
abstract class BaseRefreshFragment : CommunityBaseFragment(), RefreshHandler, LoadMoreHandler {

    private var loading = false
    private var autoRefresh = true
    private var pendingRefresh = true
    private var canRefresh = true
    private var canLoadMore = true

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
}
