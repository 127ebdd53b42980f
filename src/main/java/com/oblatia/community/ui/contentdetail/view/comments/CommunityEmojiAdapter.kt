/*
 * Binds each emoji string into a list cell whose width is one eighth of the screen width, read
 * once when the adapter is created. For example, 1080 px gives 135 px per cell, so the eight
 * entries of CommunityEmojiUtils fill one screen-wide row.
 */
package com.oblatia.community.ui.contentdetail.view.comments

import android.widget.LinearLayout
import android.widget.TextView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.community.R
import com.oblatia.sdk.core.DeviceUtils2

class CommunityEmojiAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.commuinty_layout_item_list_emoji) {
    private var screenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val emojiLayout = helper?.getView<LinearLayout>(R.id.layout_item_emoji_contain)
        val layoutParams = emojiLayout?.layoutParams
        layoutParams?.width = screenWidth / 8
        emojiLayout?.layoutParams = layoutParams
        val textView = helper?.getView<TextView>(R.id.tv_emoji_content)
        textView?.text = item ?: ""
        // Registers the cell as a child click target, so the adapter's item-child click listener
        // receives the tap.
        helper?.addOnClickListener(R.id.layout_item_emoji_contain)
    }
}
