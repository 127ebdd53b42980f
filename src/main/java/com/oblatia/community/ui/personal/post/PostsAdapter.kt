/*
 * Adapter for the posts list that hands item rendering to PostListDelegate. In init it tags the
 * delegate with a from-type chosen by mySelf. If delegate is still null at that point, no
 * from-type is set.
 */
package com.oblatia.community.ui.personal.post

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.delegate.BaseNewsDelegate

class PostsAdapter(
    mActivity: Activity, mFragment: Fragment?, dataList: List<CommunityFeedContentModel>,
    mRecyclerView: RecyclerView, listener: FeedsAdapterCallback<FeedsItem>,
    val mySelf: Boolean = true
) : BaseTorreVelAdapter<CommunityFeedContentModel>(mActivity, mFragment, dataList, mRecyclerView, listener) {


    init {
        delegate?.apply {
            // The value is 8 for the viewer's own posts and 10 for another user's, the same choice
            // PostsFragment.fromType makes.
            setFromType(if (mySelf) 8 else 10)
        }
    }

    /**
     * Posts are drawn by PostListDelegate, which is given this adapter and the click listener.
     */
    override fun createDelegate(): BaseNewsDelegate {
        return PostListDelegate(mActivity, mFragment, mRecyclerView, this, listener)
    }

}
