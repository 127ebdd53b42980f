/*
 * Feed adapter for subject tabs that changes only how item views are built. createDelegate returns
 * a SubjectDelegateGroup built from the activity, fragment, recycler view and listener passed to
 * BaseTorreVelAdapter, together with this adapter. Data handling is left to the base adapter.
 */
package com.oblatia.community.ui.subject.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.news.delegate.SubjectDelegateGroup
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.delegate.BaseNewsDelegate
import com.oblatia.community.news.FeedsAdapterCallback

open class CommunitySubjectDoubleFeedsAdapter(
    mActivity: Activity,
    mFragment: Fragment,
    dataList: List<CommunityFeedModel>,
    mRecyclerView: RecyclerView,
    listener: FeedsAdapterCallback<FeedsItem>
) : BaseTorreVelAdapter<CommunityFeedModel>(
    mActivity,
    mFragment,
    dataList,
    mRecyclerView,
    listener
) {
    override fun createDelegate(): BaseNewsDelegate {
        return SubjectDelegateGroup(mActivity, mFragment, recyclerView, this, listener)
    }
}
