/*
 * Binds each row of a comments list: the CommentsItemCellView found in the inflated cell layout
 * receives the row's CommunityCommentsItem through bindComment.
 */
package com.oblatia.community.ui.contentdetail.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.community.R
import com.oblatia.community.model.CommunityCommentsItem
import com.oblatia.community.ui.contentdetail.view.comments.CommentsItemCellView
import contentdetail.FeedsContentDetailView

class CommentsCellAdapter(val ctx: FeedsContentDetailView) :
    BaseQuickAdapter<CommunityCommentsItem, BaseViewHolder>(R.layout.community_feedscontentdetail_adapter_cell) {
    override fun convert(
        helper: BaseViewHolder,
        item: CommunityCommentsItem?
    ) {
        // The item is declared nullable here and passed on unchanged, so bindComment gets whatever
        // the data list holds at this position.
        val itemView = helper.getView<CommentsItemCellView>(R.id.commentsItemCellView)
        itemView.bindComment(item)
    }
}
