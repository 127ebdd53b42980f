/*
 * Lists months of memories, one row per MemoriesAssembleModel, each holding a month label and a
 * nested five-column grid filled by MemoriesAssembleChildAdapter from that model's memories. Each
 * row is bound in renderAssembleItem and registered for click and exposure tracking. The exposure
 * listener compares the row's position with the last index of the adapter data and runs the
 * RefreshCallback when the final row's exposure completes.
 */
package com.velmefen.seeyou.ui.adapter

import android.app.Activity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.ui.model.MemoriesAssembleModel
import com.velmefen.seeyou.ui.model.MemoriesModel
import com.velmefen.seeyou.ui.util.DateFormatUtil
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.quavolix.wukong.analytics.entity.QuavolixBiType
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.core.DeviceUtils2
import analytics.exposure.ExposureListener
import refresh.RefreshCallback

class MemoriesAssembleAdapter(
    var activity: Activity,
    list: ArrayList<MemoriesAssembleModel>,
    var callback: RefreshCallback,
) : BaseMultiItemQuickAdapter<MemoriesAssembleModel, BaseViewHolder>(list) {
    /**
     * Set in init to 60 by 80 dp.
     */
    private var imageOptions: ImageOptions? = null

    override fun convert(
        helper: BaseViewHolder?,
        item: MemoriesAssembleModel?
    ) {
        // Binding is skipped for a null holder or item, leaving the recycled views as they were.
        if (helper == null) return
        if (item == null) return
        val adapterPosition = helper.adapterPosition
        // Only TYPE_ITEM is registered, so items with any other type bind nothing.
        when (getItemViewType(adapterPosition)) {
            TYPE_ITEM -> renderAssembleItem(helper, item)
        }
    }

    private fun renderAssembleItem(holder: BaseViewHolder, item: MemoriesAssembleModel) {
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        val rvMemoriesAssemble =
            holder.getView<RecyclerView>(R.id.rv_memories_assemble)
        // A new child adapter and grid layout manager are created on every bind, so a recycled row
        // never keeps the previous month's cells; the child adapter receives item.memories
        // directly.
        val memoriesAssembleChildAdapter: BaseQuickAdapter<MemoriesModel, BaseViewHolder> =
            MemoriesAssembleChildAdapter(item.memories)
        rvMemoriesAssemble.layoutManager = GridLayoutManager(holder.itemView.context, 5)
        rvMemoriesAssemble.adapter = memoriesAssembleChildAdapter
        memoriesAssembleChildAdapter.notifyDataSetChangedWrap()
        try {
            // item.month is read as yyyy-MM: the label is the localized month name followed by the
            // text before the first dash, which is the year.
            val monthDay =
                String.format(
                    "%s %s",
                    DateFormatUtil.monthName(item.month, "yyyy-MM"),
                    item.month.split("-")[0]
                )
            tvTime.text = monthDay
        } catch (e: Exception) {
            tvTime.text = item.month
        }
        // The exposure position is 1-based (clickPosition + 1), while the exposure key carries the
        // 0-based position.
        AnalyticsAgent.trackClick(
            holder.getView<ConstraintLayout>(R.id.cl_content_layout),
            ExposureEntityBuilder.newBuilder()
                .setActivity(activity)
                .setExposureRatio(0.7f)
                .setPosition(holder.clickPosition + 1)
                .setBiType(QuavolixBiType.TYPE_EXPOSURE_REPEAT)
                .setExposureKey("chat_ai_memories_assemble_item=" + holder.clickPosition)
                .setExposureListener(ItemExposureListener(holder, this))
                .build()
        )
    }

    init {
        addItemType(TYPE_ITEM, R.layout.layout_chat_ai_memories_assemble_item)
        imageOptions = ImageOptions()
        imageOptions!!.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 60f)
        imageOptions?.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 80f)
    }

    /**
     * Holds the view holder and adapter so the completion check can read the row's current
     * position against the adapter's current size.
     */
    class ItemExposureListener(
        private val holder: BaseViewHolder,
        private val adapter: MemoriesAssembleAdapter
    ) : ExposureListener {
        override fun onExposureCompelete(
            exposed: Boolean,
            s: String,
            quavolixBiEntity: BiEntity
        ) {
            // Notify the callback once the last item has been exposed
            if (holder.clickPosition == adapter.data.size - 1) {
                // The exposed flag is not checked, so the callback runs on every completed
                // exposure of the final row; with an empty list no row exists and it never runs.
                adapter.callback.run()
            }
        }

        override fun onInterpectExposure(
            s: String,
            quavolixBiEntity: BiEntity
        ): Boolean {
            // Returns false for every exposure.
            return false
        }
    }

    companion object {
        const val TYPE_ITEM = 1
    }
}
