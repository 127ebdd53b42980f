/*
 * Shows the revoke card, whose title is the item's feedback message and whose undo button reports
 * the item back through onItemUpdated. updateItemStyle finds the two text views, and bindContent
 * fills them afterwards.
 */
package com.oblatia.community.news.delegate

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.ExtentionParamsModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem

class RevokeDelegate(
    val activity: Activity?,
    fragment: Fragment?,
    val params: ExtentionParamsModel?,
    val recyclerView: RecyclerView?,
    adapter: RecyclerView.Adapter<*>?,
    listener: FeedsAdapterCallback<FeedsItem>?
) : CommunityFeedDelegate<CommunityFeedModel>(adapter, params, listener) {
    private var titleView: TextView? = null
    private var undoView: TextView? = null

    /**
     * Unlike the not-interested card, undo here reports an update of the same position rather than
     * an insertion.
     */
    private fun onUndoClick(position: Int, item: CommunityFeedModel, view: View) {
        listener?.onItemUpdated(position, item)
    }

    // view type of the revoke card
    override fun getItemType(): Int = 53

    override fun getLayoutRes(): Int = R.layout.community_layout_revoke_delegate

    override fun updateItemStyle(view: View, isFirstInit: Boolean) {
        titleView = view.findViewById(R.id.tv_title)
        undoView = view.findViewById(R.id.tv_undo)
    }

    /**
     * item is non-null in this delegate, so only content and revokeModel need null checks.
     */
    override fun bindContent(item: CommunityFeedModel, position: Int) {
        undoView?.setOnClickListener { onUndoClick(position, item, it) }
        val revokeModel = item.content?.revokeModel
        // Without a revokeModel the title is not touched and keeps whatever text the view already
        // had.
        if (revokeModel != null) {
            titleView?.text = revokeModel.feedback_message
        }
    }
}
