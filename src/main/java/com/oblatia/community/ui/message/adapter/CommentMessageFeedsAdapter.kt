/*
 * Binds comment messages to a feed list. The base adapter holds the activity, fragment, rows and
 * callback, and createDelegate supplies a CommentMessageDelegateManager to render them.
 * onInitDelegate then tags that delegate with from-type 12; the fans and like/collect adapters use
 * 13 and 11.
 */
package com.oblatia.community.ui.message.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.delegate.BaseNewsDelegate
import com.oblatia.community.ui.message.model.CommentMessageModel
import community.message.CommentMessageDelegateManager

class CommentMessageFeedsAdapter(
    mActivity: Activity, mFragment: Fragment?,
    dataList: MutableList<CommentMessageModel>,
    mRecyclerView: RecyclerView,
    listener: FeedsAdapterCallback<FeedsItem>
) : BaseTorreVelAdapter<CommentMessageModel>(
    mActivity, mFragment,
    dataList, mRecyclerView, listener
) {
    /**
     * The base setup runs first. If delegate is still null afterwards, the safe call skips the
     * tagging.
     */
    override fun onInitDelegate() {
        super.onInitDelegate()
        delegate?.setFromType(12)
    }

    override fun createDelegate(): BaseNewsDelegate {
        return CommentMessageDelegateManager(
            mActivity,
            mFragment,
            recyclerView, this,
            listener
        )
    }
}
