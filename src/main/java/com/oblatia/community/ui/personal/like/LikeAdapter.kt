/*
 * Adapts liked-post feed items for the list, rendering each one through a SubjectDelegateGroup
 * built in createDelegate. onInitDelegate tags that delegate with from-type 7, the same value
 * LikeFragment.fromType returns.
 */
package com.oblatia.community.ui.personal.like

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.delegate.BaseNewsDelegate
import com.oblatia.community.news.delegate.SubjectDelegateGroup

class LikeAdapter(
    mActivity: Activity,
    mFragment: Fragment?,
    dataList: List<CommunityFeedModel>,
    mRecyclerView: RecyclerView,
    listener: FeedsAdapterCallback<FeedsItem>
) : BaseTorreVelAdapter<CommunityFeedModel>(mActivity, mFragment, dataList, mRecyclerView, listener) {
    override fun onInitDelegate() {
        // super runs first so the delegate exists before it is tagged; the safe call skips tagging
        // if there is none.
        super.onInitDelegate()
        delegate?.setFromType(7)
    }
    override fun createDelegate(): BaseNewsDelegate {
        return SubjectDelegateGroup(mActivity, mFragment, recyclerView, this, listener)
    }
}
