/*
 * Renders a community feed model as a double-feeds card for view type 52, the value
 * DoubleFeedsSwitchDelegate and SubjectDelegateGroup return from getViewType. updateItemStyle
 * finds the DoubleFeedsItemView in the inflated layout and attaches the listener. bindContent then
 * binds the item's content into that view, so it draws nothing until updateItemStyle has stored a
 * view.
 */
package com.oblatia.community.news.delegate

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.ExtentionParamsModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.views.DoubleFeedsItemView

class DoubleFeedsDelegate(
    val activity: Activity?,
    fragment: Fragment?,
    val params: ExtentionParamsModel?,
    val recyclerView: RecyclerView?,
    adapter: RecyclerView.Adapter<*>?,
    listener: FeedsAdapterCallback<FeedsItem>?
) : CommunityFeedDelegate<CommunityFeedModel>(adapter, params, listener) {
    /**
     * Holds only the view found by the latest updateItemStyle call, and bindContent draws into
     * that view.
     */
    private var doubleFeedsItemView: DoubleFeedsItemView? = null
    override fun getItemType(): Int {
        return 52
    }

    override fun getLayoutRes(): Int {
        return R.layout.community_item_layout_doublefeedsview
    }

    override fun updateItemStyle(view: View?, isFirstInit: Boolean) {
        doubleFeedsItemView = view?.findViewById(R.id.doubleFeedsItemView)
        doubleFeedsItemView?.setItemActionClickListener(listener)
    }

    override fun bindContent(
        item: CommunityFeedModel?,
        position: Int
    ) {
        // Copies the feed's channelId onto its content, using -1 when the item or its channelId is
        // null. The assignment is skipped entirely when content is null.
        item?.content?.channelId = item?.channelId ?: -1
        doubleFeedsItemView?.bind(item?.content, position, extParams)
    }
}
