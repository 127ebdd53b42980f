/*
 * Supplies the post list's view types and its sub-delegates. An item flagged as a draft entry gets
 * CommunityItemType.ITEM_TYPE_2 and every other item gets 52. addDelegates registers a
 * DoubleFeedsDelegate and a DraftDelegate built from the same host objects.
 */
package com.oblatia.community.ui.personal.post

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.feeds.constants.CommunityItemType
import com.quavolix.news.ui.news_home.adapter.base.MultiItemDelegate
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.BaseNewsDelegate
import com.oblatia.community.ui.contentmanager.DoubleFeedsDelegate

/**
 * 帖子列表适配器代理
 */
open class PostListDelegate(
    activity: Activity,
    fragment: Fragment?,
    recyclerView: RecyclerView,
    adapter: RecyclerView.Adapter<*>,
    listener: FeedsAdapterCallback<FeedsItem>
) : BaseNewsDelegate(activity, fragment, recyclerView, adapter, listener) {

    /**
     * Keeps the created sub-delegates reachable after addDelegates; both are null until it runs.
     */
    private var firstDelegate: DoubleFeedsDelegate? = null
    private var secondDelegate: DraftDelegate? = null

    override fun getViewType(model: FeedsItem): Int {
        // Only isFeedsDraftEnter decides the type; no other field of the item is read.
        return if (model.isFeedsDraftEnter) CommunityItemType.ITEM_TYPE_2 else 52
    }

    override fun addDelegates(delegates: MutableList<MultiItemDelegate<*>>) {
        firstDelegate = DoubleFeedsDelegate(activity, fragment, params, recyclerView, adapter, listener)
        secondDelegate = DraftDelegate(activity, fragment, params, recyclerView, adapter, listener)
        delegates.add(firstDelegate!!)
        delegates.add(secondDelegate!!)
    }
}
