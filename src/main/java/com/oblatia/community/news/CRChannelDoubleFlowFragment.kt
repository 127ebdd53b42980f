package com.oblatia.community.news

import androidx.fragment.app.Fragment
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.CommunityFeedWrapModel

open class CRChannelDoubleFlowFragment : BaseChannelDoubleFlowFragment() {

    override fun getFragment(): Fragment {
        return feedsCallback?.fragment ?: this;
    }

    var feedsCallback: TorreVelTab.TorreVelCallback? = null

    override fun setViewCallback(callBack: CommunityListView?) {
        super.setViewCallback(callBack)
        // Read after super so the header callback comes from the new view; a null view leaves
        // feedsCallback null.
        feedsCallback = callBack?.getHeaderCallback()
        WalletHelper.notifyCategory(feedsCallback, 275)
    }

    override fun h4(httpResult: CommunityHttpResult<CommunityFeedWrapModel>) {
        // Passes the current list size and the number of new items, 0 when data or items is null.
        WalletHelper.loadMoreData(feedsCallback, E3().size, httpResult.data?.items?.size ?: 0)
    }

    override fun o4() {
        WalletHelper.refreshData(feedsCallback)
    }

    override fun p4(httpResult: CommunityHttpResult<CommunityFeedWrapModel>) {
        WalletHelper.loadData(feedsCallback, E3().size)

    }
}
