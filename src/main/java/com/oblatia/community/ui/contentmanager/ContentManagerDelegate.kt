/*
 * Chooses how each row of the content manager grid is drawn. addDelegates registers a single
 * DoubleFeedsDelegate built from this delegate's activity, fragment, params, view and listener.
 * getViewType returns 52 for every item, which is the item type DoubleFeedsDelegate reports, so
 * every row uses the double-feed layout.
 */
package com.oblatia.community.ui.contentmanager

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.news.ui.news_home.adapter.base.MultiItemDelegate
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.BaseNewsDelegate

open class ContentManagerDelegate(
    activity: Activity,
    fragment: Fragment?,
    recyclerView: RecyclerView,
    adapter: RecyclerView.Adapter<*>,
    listener: FeedsAdapterCallback<FeedsItem>
) : BaseNewsDelegate(activity, fragment, recyclerView, adapter, listener) {

    private var doubleFeedsDelegate: DoubleFeedsDelegate? = null

    override fun addDelegates(delegates: MutableList<MultiItemDelegate<*>>) {
        doubleFeedsDelegate = DoubleFeedsDelegate(
            activity,
            fragment,
            params,
            recyclerView,
            adapter,
            listener
        )
        // Every call to addDelegates builds a new DoubleFeedsDelegate and replaces the one stored
        // in the field.
        delegates.add(doubleFeedsDelegate!!)
    }

    override fun getViewType(model: FeedsItem): Int {
        return 52
    }
}
