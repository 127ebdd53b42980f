/*
 * Draft list adapter that keeps BaseTorreVelAdapter's behaviour but builds item views through
 * DraftDelegate. After the base initialisation it sets from-type 4 on that delegate, the same
 * value DraftActivity reports as its fromType.
 */
package com.oblatia.community.ui.draft

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.db.entity.DraftTopicModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.delegate.BaseNewsDelegate

class DraftAdapter(
    mActivity: Activity,
    mFragment: Fragment?,
    dataList: MutableList<DraftTopicModel>,
    mRecyclerView: RecyclerView,
    listener: FeedsAdapterCallback<FeedsItem>
) : BaseTorreVelAdapter<DraftTopicModel>(
    mActivity,
    mFragment,
    dataList,
    mRecyclerView,
    listener
) {

    override fun onInitDelegate() {
        super.onInitDelegate()
        // Runs after super so the delegate created by the base class is set up before the
        // from-type is applied.
        delegate?.setFromType(4)
    }

    override fun createDelegate(): BaseNewsDelegate {
        return DraftDelegate(mActivity, mFragment, mRecyclerView, this, listener)
    }

}
