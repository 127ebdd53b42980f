/*
 * Shows skill cards with a title and subtitle, and reports their exposure and clicks to
 * SkillTracker. Each bind registers the item view with AnalyticsAgent. When that exposure
 * completes, ExposureListener records a card event of type 1, and clicks record type 2. Both use
 * one-based positions shifted by positionOffset, so numbers can continue from an earlier list.
 */
package com.oblatia.home.sybero.skill.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.quavolix.wukong.analytics.entity.QuavolixBiType
import com.oblatia.home.R
import com.oblatia.home.sybero.skill.model.SkillCategoryItemModel
import tracking.SkillTracker

class SkillCardItemAdapter : BaseQuickAdapter<SkillCategoryItemModel, BaseViewHolder>(R.layout.item_list_skill_card) {

    /**
     * Number of cards before this list, set by a caller and added to every tracked position.
     */
    var positionOffset = 0

    private fun trackExposure(viewHolder: BaseViewHolder?, position: Int) {
        if (viewHolder == null) {
            return
        }
        try {
            // Positions that isOrigData rejects are skipped; the rest are mapped through
            // getOrigPos before mData is indexed.
            if (!isOrigData(position)) {
                return
            }
            val pos = getOrigPos(position)
            if (mData.size == 0 || pos >= mData.size) {
                return
            }
            val info = mData[pos]
            // With positionOffset 5 and position 0, curPos is 6.
            val curPos = positionOffset + position + 1
            AnalyticsAgent.trackViewDeprecated(
                viewHolder.itemView,
                ExposureEntityBuilder
                    .newBuilder()
                    .setActivity(mContext as? Activity)
                    .setBiType(QuavolixBiType.TYPE_EXPOSURE_UNIQUE)
                    .setExposureRatio(1f)
                    .setEventName("SkillCardItemAdapter_$curPos" + "_" + info.id)
                    .setPosition(curPos)
                    .setExposureCallback(ExposureListener(curPos, info))
                    .build()
            )
        } catch (e: Exception) {
            // Tracking failures are only printed, so binding still completes.
            e.printStackTrace()
        }
    }


    class ExposureListener(private val position: Int, private val item: SkillCategoryItemModel) : analytics.exposure.ExposureListener {
        override fun onExposureCompelete(isSuccessExposure: Boolean, eventname: String, entity: BiEntity) {
            // Records a type-1 card event whenever it is called, without checking
            // isSuccessExposure.
            SkillTracker.trackCard(1, position, item.tip_id, item.id)
        }

        override fun onInterpectExposure(eventname: String, entity: BiEntity): Boolean {
            // Never intercepts, so every exposure goes through.
            return false
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        holder.itemView.setOnClickListener {
            // Read at click time rather than at creation, so a recycled holder reports its current
            // position.
            val clickPos = holder.clickPosition
            // Clicks at positions beyond mData are ignored.
            if (mData.size > clickPos) {
                var item = mData[clickPos]
                SkillTracker.trackCard(2, positionOffset + clickPos + 1, item.tip_id, item.id)
            }
        }
        return holder
    }

    override fun convert(helper: BaseViewHolder, item: SkillCategoryItemModel) {
        helper.itemView.findViewById<TextView>(R.id.tv_card_title).text = item.title
        helper.itemView.findViewById<TextView>(R.id.tv_card_sub_title).text = item.subtitle

        trackExposure(helper, helper.clickPosition)
    }

}
