/*
 * Plugs draft topics into the shared community feed list as a double-feed card. The delegate
 * reports its item type and layout to the list, then looks up the card view in that layout. It
 * keeps the card view between calls and hands it the adapter callback as its click listener. Each
 * later bind passes the draft, its position and the extension params to that card.
 */
package com.oblatia.community.ui.draft

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.R
import com.oblatia.community.db.entity.DraftTopicModel
import com.oblatia.community.model.ExtentionParamsModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.CommunityFeedDelegate
import com.oblatia.community.views.DoubleFeedsItemView

/**
 * <p>
 * 草稿箱代理
 * <p>
 */
class DraftFeedDelegate(
    val activity: Activity?,
    fragment: Fragment?,
    val params: ExtentionParamsModel?,
    val recyclerView: RecyclerView?,
    adapter: RecyclerView.Adapter<*>?,
    listener: FeedsAdapterCallback<FeedsItem>?,
) : CommunityFeedDelegate<DraftTopicModel>(adapter, params, listener) {

    /**
     * Fixed type id that the list uses to route draft items to this delegate.
     */
    override fun getItemType(): Int = 52

    override fun getLayoutRes(): Int = R.layout.community_item_layout_doublefeedsview

    /**
     * Keeps the item view found here so bindContent can draw into it. If no view has been set yet,
     * bindContent does nothing.
     */
    override fun updateItemStyle(view: View?, isFirstInit: Boolean) {
        feedsView = view?.findViewById(R.id.doubleFeedsItemView)
        feedsView?.setItemActionClickListener(listener)
    }

    override fun bindContent(item: DraftTopicModel?, position: Int) {
        // The card draws the draft itself, and clicks on it go to the listener attached in
        // updateItemStyle.
        feedsView?.bind(item, position, extParams)
    }

    private var feedsView: DoubleFeedsItemView? = null
}
