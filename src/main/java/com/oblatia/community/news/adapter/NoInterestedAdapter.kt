/*
 * Lists not-interested reasons, one text row per model, and reports the tapped row's model and
 * adapter position to the listener set through setNotInterestedListener.
 */
package com.oblatia.community.news.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.community.R
import com.oblatia.community.model.NotInterestedConfigModel
import com.oblatia.community.news.NotInterestedConfigListener

class NoInterestedAdapter() :
    BaseQuickAdapter<NotInterestedConfigModel, BaseViewHolder>(R.layout.community_layout_item_interested_content) {
    private var itemListener: NotInterestedConfigListener? = null
    override fun convert(helper: BaseViewHolder, item: NotInterestedConfigModel) {
        helper.getView<TextView>(R.id.tv_content).text = item.reason
        // Clicks before a listener is set are ignored; the position is read at click time, so it
        // follows later list changes.
        helper.getView<LinearLayout>(R.id.item_content_layout).setOnClickListener {
            itemListener?.onNotInterestedSelected(item, helper.adapterPosition)
        }
    }

    fun setNotInterestedListener(listener: NotInterestedConfigListener) {
        itemListener = listener
    }
}
