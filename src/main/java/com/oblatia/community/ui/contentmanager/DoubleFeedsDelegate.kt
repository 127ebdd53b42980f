/*
 * Renders each content item in a DoubleFeedsItemView inside the
 * community_item_layout_doublefeedsview layout. updateItemStyle finds that view in the row and
 * attaches the adapter's listener to its action clicks. bindContent then passes the item, its
 * position and extParams to the view. The item type 52 must match
 * ContentManagerDelegate.getViewType, or rows would not reach this delegate.
 */
package com.oblatia.community.ui.contentmanager

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.model.ExtentionParamsModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.CommunityFeedDelegate
import com.oblatia.community.views.DoubleFeedsItemView

class DoubleFeedsDelegate(
    val activity: Activity?,
    fragment: Fragment?,
    val params: ExtentionParamsModel?,
    val recyclerView: RecyclerView?,
    adapter: RecyclerView.Adapter<*>?,
    listener: FeedsAdapterCallback<FeedsItem>?
) : CommunityFeedDelegate<CommunityFeedContentModel>(adapter, params, listener) {

    /**
     * The delegate keeps one field for all rows, and each updateItemStyle call overwrites it.
     * bindContent therefore binds whichever view was styled most recently, so the two calls must
     * run in pairs for the same row.
     */
    private var feedsView: DoubleFeedsItemView? = null
    override fun getItemType(): Int {
        return 52
    }

    override fun getLayoutRes(): Int {
        return R.layout.community_item_layout_doublefeedsview
    }

    override fun updateItemStyle(view: View?, isFirstInit: Boolean) {
        feedsView = view?.findViewById(R.id.doubleFeedsItemView)
        feedsView?.setItemActionClickListener(listener)
    }

    override fun bindContent(item: CommunityFeedContentModel?, position: Int) {
        // A null item is passed to the view unchanged. If no DoubleFeedsItemView was found,
        // nothing is bound.
        feedsView?.bind(item, position, extParams)
    }
}
