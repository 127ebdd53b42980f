/*
 * Double-column feed adapter that installs a SubjectDelegateGroup, applies isSmallTopMargin to it,
 * and keeps the base preload offset of 4.
 */
package com.oblatia.community.news.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.BaseNewsDelegate
import com.oblatia.community.news.delegate.SubjectDelegateGroup

open class TorreVelDoubleFeedsAdapter(
    mActivity: Activity,
    mFragment: Fragment?,
    dataList: List<CommunityFeedModel>,
    mRecyclerView: RecyclerView,
    listener: FeedsAdapterCallback<FeedsItem>,
    val isSmallTopMargin: Boolean
) : BaseTorreVelAdapter<CommunityFeedModel>(
    mActivity, mFragment, dataList, mRecyclerView, listener
) {
    init {
        // the base constructor calls onInitDelegate before isSmallTopMargin is assigned
        delegate?.setSmallTopMargin(isSmallTopMargin)
    }

    /**
     * Called from the base constructor, so it passes false; the init block above then applies the
     * real flag, and the final setting matches the argument.
     */
    override fun onInitDelegate() {
        super.onInitDelegate()
        delegate?.setSmallTopMargin(isSmallTopMargin)
    }

    /**
     * Called from the base constructor; it uses only base properties, which are already set by
     * then.
     */
    override fun createDelegate(): BaseNewsDelegate {
        return SubjectDelegateGroup(mActivity, mFragment, mRecyclerView, this, listener)
    }
}
