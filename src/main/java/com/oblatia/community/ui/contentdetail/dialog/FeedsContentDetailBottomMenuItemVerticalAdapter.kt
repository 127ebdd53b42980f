/*
 * Styles the dialog's vertical action rows after the base BottomMenuItemAdapter binds them,
 * varying the divider and the background by row position.
 */
package com.oblatia.community.ui.contentdetail.dialog

import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.community.R
import com.oblatia.community.model.BottomActionModel
import com.oblatia.community.ui.dislike.BottomMenuItemAdapter

class FeedsContentDetailBottomMenuItemVerticalAdapter :
    BottomMenuItemAdapter(R.layout.community_feedscontentdeatil_bottomactionmenudialog_item_vertical) {
    override fun convert(
        helper: BaseViewHolder,
        item: BottomActionModel
    ) {
        super.convert(helper, item)
        // The flag is true for every row except the last, so the last row's divider is set
        // differently from all the others.
        helper.setGone(
            R.id.view_divider,
            helper.adapterPosition != itemCount - 1
        )
        helper.setBackgroundRes(
            R.id.layout_content, when (helper.adapterPosition) {
                0 -> {
                    R.drawable.community_bottommenudialog_bg_white_menuitem_top
                }
                itemCount - 1 -> {
                    R.drawable.community_bottommenudialog_bg_white_menuitem_bottom
                }
                else -> {
                    R.drawable.community_bottommenudialog_bg_white_menuitem_center
                }
            }
        )
    }
}
