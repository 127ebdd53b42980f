/*
 * Adapter for the follow/fans list. It hands the user rows to the base adapter and supplies a
 * FollowOrFansDelegate built with this adapter and the shared listener. After base initialisation,
 * it tags the delegate with source type 6.
 */
package com.oblatia.community.ui.followandfans

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.delegate.BaseNewsDelegate

class FollowOrFansFeedsAdapter(
    mActivity: Activity,
    mFragment: Fragment?,
    dataList: List<FollowOrFansFeedModel>,
    mRecyclerView: RecyclerView,
    listener: FeedsAdapterCallback<FeedsItem>,
) : BaseTorreVelAdapter<FollowOrFansFeedModel>(
    mActivity,
    mFragment,
    dataList,
    mRecyclerView,
    listener
) {
    override fun onInitDelegate() {
        super.onInitDelegate()
        // Runs after the base setup so the delegate exists. The ?. call skips the tag when
        // delegate is null.
        delegate?.setFromType(6)
    }

    /**
     * Builds a new delegate on each call and passes this adapter as its adapter argument.
     */
    override fun createDelegate(): BaseNewsDelegate {
        return FollowOrFansDelegate(mActivity, mFragment, mRecyclerView, this, listener)
    }
}
