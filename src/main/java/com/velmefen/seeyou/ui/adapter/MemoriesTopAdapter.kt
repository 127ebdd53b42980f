/*
 * Shows one full-width memories card per item, square at the screen width minus 24 dp. That width
 * is computed once when the adapter is created, so later display-width changes are not reflected.
 * Each bind hands the card to ChatAiBiHelper for exposure tracking together with the row position
 * and the IConsumer given at construction.
 */
package com.velmefen.seeyou.ui.adapter

import android.app.Activity
import app.AppContextHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.ui.helper.ChatAiBiHelper
import com.velmefen.seeyou.ui.model.MemoriesModel
import com.velmefen.seeyou.ui.view.ChatAiMemoriesCard
import com.oblatia.sdk.core.DeviceUtils2
import com.melnerix.ifunctions.IConsumer

class MemoriesTopAdapter(
    var activity: Activity,
    list: ArrayList<MemoriesModel>,
    var consumer: IConsumer<Int>
) :
    BaseMultiItemQuickAdapter<MemoriesModel, BaseViewHolder>(list) {
    private var cardWidth: Int =
        (DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(
            AppContextHolder.getContext(), 24f
        ))

    override fun convert(helper: BaseViewHolder?, item: MemoriesModel?) {
        if (helper == null) return
        if (item == null) return
        val adapterPosition = helper.adapterPosition
        when (getItemViewType(adapterPosition)) {
            TYPE_ITEM -> this.bindTopItem(helper, item)
        }
    }

    private fun bindTopItem(holder: BaseViewHolder, item: MemoriesModel) {
        val memoriesCard = holder.getView<ChatAiMemoriesCard>(R.id.memories_card)
        // Passing cardWidth for both dimensions makes each card square.
        memoriesCard.bindData(item, cardWidth, cardWidth, null, true)
        // adapterPosition is read at bind time and passed to exposure tracking with the consumer.
        ChatAiBiHelper.trackMemoriesExposure(activity, memoriesCard, holder.adapterPosition, consumer)
    }

    init {
        addItemType(TYPE_ITEM, R.layout.layout_chat_ai_memories_top_item)
    }

    companion object {
        const val TYPE_ITEM = 1
    }
}
