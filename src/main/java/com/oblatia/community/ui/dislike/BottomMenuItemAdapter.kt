/*
 * Binds each BottomActionModel to a row with an icon and a text, and registers the row container
 * for child clicks. The bottom menu screen turns those clicks into onItemClick calls.
 */
package com.oblatia.community.ui.dislike

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.community.R
import com.oblatia.community.model.BottomActionModel
import com.oblatia.framework.skin.SkinManager2

/**
 * 描述：底部菜单子菜单Adapter
 *
 */
open class BottomMenuItemAdapter @JvmOverloads constructor(itemRes: Int = R.layout.community_bottom_menu_item) : BaseQuickAdapter<BottomActionModel, BaseViewHolder>(itemRes) {
    override fun convert(helper: BaseViewHolder, item: BottomActionModel) {
        helper.getView<TextView>(R.id.tv_content).text = item.text
        // A textColor of 0 leaves the text colour from the row layout as it is.
        if (item.textColor != 0)
        {
            SkinManager2.getInstance().setTextColor(helper.getView<TextView>(R.id.tv_content),
                item.textColor
            )
        }
        // The icon follows isSelected, so toggling the flag and notifying the item swaps the icon.
        val selectId = if (item.isSelected) {
            item.selectIconId
        } else item.normalIconId
        helper.getView<ImageView>(R.id.iv_icon).apply {
            this.alpha = item.iconAlpha

            SkinManager2.getInstance().setImageResource(this,
                selectId
            )
        }

        helper.addOnClickListener(R.id.layout_content)
    }
}
