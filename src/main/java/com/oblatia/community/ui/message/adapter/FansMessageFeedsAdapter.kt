/*
 * Wires follower messages the same way as the comment adapter. FansMessageModel rows go to the
 * base adapter, and createDelegate builds a FansMessageDelegateManager, handing it this adapter
 * and the callback. onInitDelegate tags the delegate with from-type 13 after the base
 * initialisation.
 */
package com.oblatia.community.ui.message.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.delegate.BaseNewsDelegate
import com.oblatia.community.ui.message.model.FansMessageModel
import community.message.FansMessageDelegateManager

class FansMessageFeedsAdapter(
    mActivity: Activity, mFragment: Fragment?,
    dataList: MutableList<FansMessageModel>,
    mRecyclerView: RecyclerView,
    listener: FeedsAdapterCallback<FeedsItem>
) : BaseTorreVelAdapter<FansMessageModel>(
    mActivity, mFragment,
    dataList, mRecyclerView, listener
) {
    override fun onInitDelegate() {
        super.onInitDelegate()
        delegate?.setFromType(13)
    }

    /**
     * Passing this gives the delegate manager a reference to the adapter that owns it.
     */
    override fun createDelegate(): BaseNewsDelegate {
        return FansMessageDelegateManager(
            mActivity,
            mFragment, recyclerView, this,
            listener
        )
    }
}
