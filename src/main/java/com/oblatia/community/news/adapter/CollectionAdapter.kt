/*
 * Collection feed adapter whose mIsForceUseDoubleFeeds flag (passed as isPersonal) picks both the
 * delegate and the paging distance. True gives SubjectDelegateGroup with from type 9 and preload
 * offset 4; false gives DoubleFeedsSwitchDelegate with from type 2 and offset 2.
 */
package com.oblatia.community.news.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.BaseNewsDelegate
import com.oblatia.community.news.delegate.DoubleFeedsSwitchDelegate
import com.oblatia.community.news.delegate.SubjectDelegateGroup

class CollectionAdapter(
    mActivity: Activity,
    mFragment: Fragment?,
    dataList: List<CommunityFeedModel>,
    mRecyclerView: RecyclerView,
    listener: FeedsAdapterCallback<FeedsItem>,
    isPersonal: Boolean = false
) : BaseTorreVelAdapter<CommunityFeedModel>(
    mActivity, mFragment, dataList, mRecyclerView, listener, isPersonal
) {
    /**
     * Runs after the base init has built the delegate, so setFromType reaches it unless creation
     * failed and left it null.
     */
    init {
        delegate?.setFromType(
            if (mIsForceUseDoubleFeeds) 9 else 2)
    }

    override val preloadOffset: Int
        get() = if (mIsForceUseDoubleFeeds) 4 else 2

    override fun createDelegate(): BaseNewsDelegate {
        return if (mIsForceUseDoubleFeeds) {
            SubjectDelegateGroup(mActivity, mFragment, mRecyclerView, this, listener)
        } else {
            DoubleFeedsSwitchDelegate(mActivity, mFragment, mRecyclerView, this, listener)
        }
    }
}
