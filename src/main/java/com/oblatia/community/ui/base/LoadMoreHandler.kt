/*
 * Load-more contract: check and toggle availability, trigger loading, and receive its outcome.
 */
package com.oblatia.community.ui.base

interface LoadMoreHandler {
    fun isCanLoadMore(): Boolean

    fun setEnableLoadMore(isCanLoadMore: Boolean)

    fun loadMore()

    fun onLoadMoreComplete(isHttpSuccess: Boolean, isDataNotEmpty: Boolean)
}
