/*
 * Feed adapter for like and collect messages, built like the comment and fans adapters. The base
 * adapter holds the rows and callback, and createDelegate returns a
 * LikeAndCollectMessageDelegateManager. onInitDelegate tags that delegate with from-type 11 once
 * the base setup has run.
 */
package com.oblatia.community.ui.message.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.delegate.BaseNewsDelegate
import com.oblatia.community.ui.message.model.LikeAndCollectMessageModel
import community.message.LikeAndCollectMessageDelegateManager

/**
 * Takes a read-only List, where the sibling adapters take a MutableList.
 */
class LikeAndCollectMessageFeedsAdapter(
    mActivity: Activity, mFragment: Fragment?,
    dataList: List<LikeAndCollectMessageModel>,
    mRecyclerView: RecyclerView,
    listener: FeedsAdapterCallback<FeedsItem>
) : BaseTorreVelAdapter<LikeAndCollectMessageModel>(
    mActivity, mFragment,
    dataList, mRecyclerView, listener
) {
    override fun onInitDelegate() {
        super.onInitDelegate()
        delegate?.setFromType(11)
    }

    override fun createDelegate(): BaseNewsDelegate {
        return LikeAndCollectMessageDelegateManager(
            mActivity,
            mFragment, recyclerView, this,
            listener
        )
    }
}
