/*
 * Main feed adapter that installs a NewsFeedsDelegateGroup, passes isSmallTopMargin to it after
 * base construction, and starts paging two items from the end.
 */
package com.oblatia.community.news.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.BaseNewsDelegate
import com.oblatia.community.news.delegate.NewsFeedsDelegateGroup

open class TorreVelAdapter(
    mActivity: Activity,
    mFragment: Fragment,
    dataList: List<CommunityFeedModel>,
    mRecyclerView: RecyclerView,
    listener: FeedsAdapterCallback<FeedsItem>,
    val isSmallTopMargin: Boolean = false
) : BaseTorreVelAdapter<CommunityFeedModel>(
    mActivity, mFragment, dataList, mRecyclerView, listener
) {
    /**
     * isSmallTopMargin is assigned before this block runs, so the delegate receives the real value
     * here, not during base construction.
     */
    init {
        delegate?.setSmallTopMargin(isSmallTopMargin)
    }

    override val preloadOffset: Int
        get() = 2

    override fun createDelegate(): BaseNewsDelegate {
        return NewsFeedsDelegateGroup(mActivity, mFragment, mRecyclerView, this, listener)
    }
}
