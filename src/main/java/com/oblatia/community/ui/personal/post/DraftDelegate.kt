/*
 * Renders the drafts entry row in a feed list. It supplies the layout and item type, caches the
 * count TextView and the arrow ImageView when the item view is styled, and writes a capped count
 * into the text on bind. updateItemStyle must run before bindContent, because bindContent writes
 * through the cached tvDraftCount and does nothing while it is null.
 */
package com.oblatia.community.ui.personal.post

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.feeds.constants.CommunityItemType
import app.helpers.AppHelper
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.model.ExtentionParamsModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.CommunityFeedDelegate

class DraftDelegate(
    val draftActivity: Activity?, fragment: Fragment?, val draftParams: ExtentionParamsModel?,
    val draftRecyclerView: RecyclerView?,
    adapter: RecyclerView.Adapter<*>?,
    listener: FeedsAdapterCallback<FeedsItem>?
) : CommunityFeedDelegate<CommunityFeedContentModel>(adapter, draftParams, listener) {

    private var tvDraftCount: TextView? = null
    private var ivArrow: ImageView? = null


    override fun getLayoutRes(): Int {
        return R.layout.community_layout_draft_delegate
    }

    override fun getItemType(): Int {
        return CommunityItemType.ITEM_TYPE_2
    }


    override fun updateItemStyle(itemView: View, isFirstInit: Boolean) {
        tvDraftCount = itemView.findViewById(R.id.tv_draft_count)
        ivArrow = itemView.findViewById(R.id.iv_arrow);
        // Mirror the arrow for right-to-left layouts
        ((ivArrow?.getDrawable())?.setAutoMirrored(true))
    }

    override fun bindContent(item: CommunityFeedContentModel?, position: Int) {
        val tmpDraftCount = if (null != item) {
            item.draftCount
        } else {
            0
        }
        // Counts above 99 are capped. For example, 150 shows "99+" and 42 shows "42". A null item
        // counts as 0, so it shows "0".
        val countText = if (tmpDraftCount <= 99) {
            tmpDraftCount.toString()
        } else {
            "99+"
        }
        tvDraftCount?.let {
            it.text = AppHelper.getFormattedString(R.string.community_draft_post_count, countText)
        }
    }

}
