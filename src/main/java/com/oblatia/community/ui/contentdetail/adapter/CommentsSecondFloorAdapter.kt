/*
 * Binds each row of the second-floor comment list by handing its CommunityCommentsItem to the
 * CommentsSecondFloorCellView inside the row layout.
 */
package com.oblatia.community.ui.contentdetail.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.community.R
import com.oblatia.community.model.CommunityCommentsItem
import com.oblatia.community.ui.contentdetail.view.cell.CommentsSecondFloorCellView

class CommentsSecondFloorAdapter() :
    BaseQuickAdapter<CommunityCommentsItem, BaseViewHolder>(R.layout.community_feedscontentdetail_adapter_cell_secondfloor_view) {
    override fun convert(
        helper: BaseViewHolder,
        item: CommunityCommentsItem
    ) {
        // Unlike CommentsCellAdapter, the item parameter here is non-null before it reaches
        // bindModel.
        val itemView = helper.getView<CommentsSecondFloorCellView>(R.id.commentsSecondFloorCellView)
        itemView.bindModel(item)
    }
}
