/*
 * Item-type delegate for the draft list. It registers one DraftFeedDelegate, built from this
 * delegate's activity, fragment, params, recycler view, adapter and listener. It reports view type
 * 52 for every model, so no item is ever routed by content.
 */
package com.oblatia.community.ui.draft

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.news.ui.news_home.adapter.base.MultiItemDelegate
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.BaseNewsDelegate

open class DraftDelegate(
    activity: Activity,
    fragment: Fragment?,
    recyclerView: RecyclerView,
    adapter: RecyclerView.Adapter<*>,
    listener: FeedsAdapterCallback<FeedsItem>,
) : BaseNewsDelegate(
    activity,
    fragment,
    recyclerView,
    adapter,
    listener
) {

    private var draftDelegate: DraftFeedDelegate? = null

    override fun addDelegates(delegates: MutableList<MultiItemDelegate<*>>) {
        draftDelegate =
            DraftFeedDelegate(activity, fragment, params, recyclerView, adapter, listener)
        delegates.add(draftDelegate!!)
    }

    override fun getViewType(model: FeedsItem): Int {
        // The model is not inspected; every item gets the same type.
        return 52
    }

}
