/*
 * Renders the "not interested" card for a feed item: a list of reasons to choose from plus an undo
 * button. updateItemStyle finds the views and attaches a fresh NoInterestedAdapter, and
 * bindContent must run after it because it uses those fields to wire the clicks and load the
 * item's not_interested_configs. Undo reports onItemInserted for the card. Choosing a reason
 * reports onItemDisliked with both the card position and the reason's index.
 */
package com.oblatia.community.news.delegate

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.ExtentionParamsModel
import com.oblatia.community.model.NotInterestedConfigModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.NotInterestedConfigListener
import com.oblatia.community.news.adapter.NoInterestedAdapter

class NoInterestedDelegate(
    val activity: Activity?,
    fragment: Fragment?,
    val params: ExtentionParamsModel?,
    val recyclerView: RecyclerView?,
    adapter: RecyclerView.Adapter<*>?,
    listener: FeedsAdapterCallback<FeedsItem>?
) : CommunityFeedDelegate<CommunityFeedModel>(adapter, params, listener) {
    private var undoView: TextView? = null
    private var contentList: RecyclerView? = null
    private var noInterestedAdapter: NoInterestedAdapter? = null

    /**
     * Undo hands this card's bound position and item back to the feed callback as an insertion.
     */
    private fun onUndoClick(position: Int, item: CommunityFeedModel?, view: View) {
        listener?.onItemInserted(position, item)
    }

    // view type of the "not interested" card
    override fun getItemType(): Int = 21

    override fun getLayoutRes(): Int = R.layout.community_layout_nointerested_delegate

    /**
     * Each run builds a new inner adapter, so the reason list has no listener or data until
     * bindContent fills them.
     */
    override fun updateItemStyle(view: View, isFirstInit: Boolean) {
        undoView = view.findViewById(R.id.tv_undo)
        contentList = view.findViewById(R.id.list_content)
        contentList?.layoutManager = LinearLayoutManager(context)
        // With nested scrolling off, the inner reason list does not scroll on its own inside the
        // feed's RecyclerView.
        contentList?.isNestedScrollingEnabled = false
        noInterestedAdapter = NoInterestedAdapter()
        contentList?.adapter = noInterestedAdapter
    }

    /**
     * Both click lambdas capture this bind's position and item, so each rebind replaces the
     * listeners and stale positions are not reported.
     */
    override fun bindContent(item: CommunityFeedModel?, position: Int) {
        undoView?.setOnClickListener { onUndoClick(position, item, it) }
        noInterestedAdapter?.setNotInterestedListener(object : NotInterestedConfigListener {
            override fun onNotInterestedSelected(data: NotInterestedConfigModel, pos: Int) {
                // position is the card's place in the feed, and pos is the chosen reason's index
                // within the inner list.
                listener?.onItemDisliked(position, item, data, pos)
            }
        })
        val list = item?.content?.not_interested_configs
        // A null reason list counts as size 0.
        val size = list?.size?:0
        noInterestedAdapter?.setNewData(list)
        // If there are no reasons, for example when the list is null or has 0 entries, the list is
        // hidden instead of showing an empty area.
        contentList?.visibility = if(size <=0) (View.GONE) else (View.VISIBLE)
    }
}
