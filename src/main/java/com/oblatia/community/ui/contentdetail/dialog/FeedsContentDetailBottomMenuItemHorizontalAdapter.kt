/*
 * Renders each ShareOption in the dialog's horizontal share row as an icon plus a label.
 */
package com.oblatia.community.ui.contentdetail.dialog

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.community.R
import com.oblatia.framework.skin.SkinManager2
import app.share.ShareOption

class FeedsContentDetailBottomMenuItemHorizontalAdapter :
    BaseQuickAdapter<ShareOption, BaseViewHolder>(R.layout.community_feedscontentdeatil_bottomactionmenudialog_item_horizontal) {
    override fun convert(
        helper: BaseViewHolder?,
        item: ShareOption
    ) {
        // The helper is nullable, so the view lookup and setText use safe calls; the icon resource
        // goes through SkinManager2's loadImage rather than being set directly.
        SkinManager2.getInstance().loadImage(
            helper?.getView<ImageView>(R.id.iv_icon),
            item.icon
        )
        helper?.setText(R.id.tv_content, item.text)
    }
}
