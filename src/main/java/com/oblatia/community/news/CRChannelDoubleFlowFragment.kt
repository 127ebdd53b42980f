/*
 * Reports list events for a double-flow channel to WalletHelper through the header callback of the
 * attached CommunityListView. setViewCallback must run first, because every report passes
 * feedsCallback, which is null until then.
 */
package com.oblatia.community.news

import androidx.fragment.app.Fragment
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.CommunityFeedWrapModel

open class CRChannelDoubleFlowFragment : BaseChannelDoubleFlowFragment() {

    override val fragment: Fragment
        get() = feedsCallback?.fragment ?: this

    var feedsCallback: TorreVelTab.TorreVelCallback? = null

    override fun setViewCallback(callBack: CommunityListView?) {
        super.setViewCallback(callBack)
        feedsCallback = callBack?.getHeaderCallback()
        WalletHelper.notifyCategory(feedsCallback, 275)
    }

    override fun onLoadMoreResult(httpResult: CommunityHttpResult<CommunityFeedWrapModel>) {
        // Passes the current item count and the new page size, using 0 when the result data or its
        // items are null.
        WalletHelper.loadMoreData(feedsCallback, items.size, httpResult.data?.items?.size ?: 0)
    }

    override fun onItemsCleared() {
        WalletHelper.refreshData(feedsCallback)
    }

    override fun onRefreshData(httpResult: CommunityHttpResult<CommunityFeedWrapModel>) {
        WalletHelper.loadData(feedsCallback, items.size)

    }
}
