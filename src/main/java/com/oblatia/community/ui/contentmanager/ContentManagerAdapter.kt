/*
 * Binds the list of CommunityFeedContentModel items to the grid by building a
 * ContentManagerDelegate that receives this adapter and the shared action listener. After the base
 * class initializes the delegate, it sets the delegate's from type to 3, matching the activity's
 * fromType. If delegate is null, that call is skipped.
 */
package com.oblatia.community.ui.contentmanager

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.delegate.BaseNewsDelegate

class ContentManagerAdapter(
    mActivity: Activity,
    mFragment: Fragment?,
    dataList: List<CommunityFeedContentModel>,
    mRecyclerView: RecyclerView,
    listener: FeedsAdapterCallback<FeedsItem>
) :
    BaseTorreVelAdapter<CommunityFeedContentModel>(
        mActivity, mFragment, dataList, mRecyclerView, listener
    ) {
    override fun createDelegate(): BaseNewsDelegate {
        return ContentManagerDelegate(mActivity, mFragment, mRecyclerView, this, listener)
    }

    override fun onInitDelegate() {
        super.onInitDelegate()
        delegate?.setFromType(3)
    }
}
