/*
 * Binds SummaryModel items of item type 5 into layout_tongjing_summary_card. For status 1, convert
 * hides the load view and sets up the click and the analysis-card config. It then passes the
 * holder to loadDetailModel, which parses objectJson into a PeriodFlowTongjingSummaryModel in the
 * process lambda of runAsyncWithCallback and renders it in the onUiFinish lambda. Rendering fills
 * the comparison text, then the previous and current cycle icons, and collapses the previous
 * column when its data fails positiveFilter.
 */
package com.quavolix.calendar.activity.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager2
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.model.PeriodFlowTongjingSummaryModel
import com.quavolix.calendar.summary.model.SummaryModel
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.quavolix.calendar.view.AnalysisMainSummaryLoadView
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

class PeriodFlowSummaryProvider(adapter: RecyclerView.Adapter<*>?) :
    AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    override fun getItemType(): Int = 5

    override fun getLayoutId(): Int = R.layout.layout_tongjing_summary_card

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            // Items that are not a SummaryModel end binding here without touching any view.
            val itemInfo = item as? SummaryModel ?: return
            val loadView = holder?.getView<View>(R.id.amsl_load_view) as? AnalysisMainSummaryLoadView
            // Only status 1 takes the rendering path; any other value leaves the detail views as
            // they are and shows the load view with a label.
            if (itemInfo.status == 1) {
                loadView?.hide()
                loadDetailModel(holder, itemInfo)
                holder?.itemView?.setOnClickListener { onCardClick(it) }
                // Passes the owning adapter's activity when the adapter is an
                // AnalysisMainSummaryAdapter, or null otherwise, along with the same number 5.
                SummaryGaViewConfig.instance.configAnalysisCard(
                    holder?.itemView,
                    (mAdapter as? AnalysisMainSummaryAdapter)?.activity,
                    5
                )
            } else {
                loadView?.show(DynamicLangController.getPluginString(R.string.summary_period_menalgia))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null summaryModel makes process produce null, and the as? cast in onUiFinish drops it, so
     * nothing is rendered.
     */
    private fun loadDetailModel(holder: BaseViewHolder?, summaryModel: SummaryModel?) {
        runAsyncWithCallback(
            process = {
                summaryModel?.let {
                    JSON.parseObject(it.objectJson, PeriodFlowTongjingSummaryModel::class.java)
                }
            },
            onUiFinish = { detailModel ->
                (detailModel as? PeriodFlowTongjingSummaryModel)?.also {
                    renderContentText(holder, it)
                    renderCycleViews(holder, it)
                }
            }
        )
    }

    private fun renderContentText(
        holder: BaseViewHolder?,
        detailModel: PeriodFlowTongjingSummaryModel?
    ) {
        val tvContentTxt = holder?.getView<TextView>(R.id.tv_content_txt)
        tvContentTxt?.text = detailModel?.let {
            // A null detailModel sets the text to null; otherwise the text is built from the
            // current data and the last data.
            SummaryTextFormatter.lazyInstance.value.buildTongjingDiffText(
                current = it.currentData,
                last = it.lastData,
            )
        }
    }

    private fun renderCycleViews(
        holder: BaseViewHolder?,
        detailModel: PeriodFlowTongjingSummaryModel?
    ) {
        // With a null model, the previous column is left unchanged, the current label is still
        // set, and the current icon is not touched.
        if (detailModel != null) {
            //上次经期
            if (SummaryPeriodDaysManager2.lazyInstance.value.positiveFilter.invoke(detailModel.lastData)) {
                // Reached only when positiveFilter accepts lastData; the previous icon is then
                // picked by getIconRes from dataType and lastData.
                holder?.getView<TextView>(R.id.tv_last_cycle_time)?.text =
                    DynamicLangController.getPluginString(R.string.calendar_last_time)
                holder?.getView<ImageView?>(R.id.pv_last_cycle)?.setImageResource(
                    SummaryTextFormatter.lazyInstance.value.getIconRes(
                        detailModel.dataType,
                        detailModel.lastData
                    )
                )
            } else {
                // no previous data: hide the comparison and align the current views to the parent start
                holder?.setGone(R.id.pv_last_cycle, false)
                holder?.setGone(R.id.tv_last_cycle_time, false)
                holder?.setGone(R.id.iv_vs, false)
                (holder?.getView<View>(R.id.cl_tongjing_root) as? ConstraintLayout)?.let {
                    // Cloning copies every existing constraint of the root first, so applyTo
                    // changes only the two start connections and keeps the rest of the layout.
                    val set = ConstraintSet()
                    set.clone(it)
                    set.connect(
                        R.id.pv_current_cycle,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START
                    )
                    set.connect(
                        R.id.tv_current_cycle_time,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START
                    )
                    set.applyTo(it)
                }
            }
        }

        //本次经期
        holder?.getView<TextView>(R.id.tv_current_cycle_time)?.text =
            DynamicLangController.getPluginString(R.string.chartview_MeetHhPeriodCycleChartView_string_1)
        holder?.getView<ImageView?>(R.id.pv_current_cycle)?.let {
            if (detailModel != null) {
                // Current data that passes positiveFilter gets the icon that matches dataType;
                // data that fails it gets the empty jkty_icon_tj_kong drawable.
                if (SummaryPeriodDaysManager2.lazyInstance.value.positiveFilter.invoke(detailModel.currentData)) {
                    it.setImageResource(
                        SummaryTextFormatter.lazyInstance.value.getIconRes(
                            detailModel.dataType,
                            detailModel.currentData
                        )
                    )
                } else {
                    it.setImageResource(R.drawable.jkty_icon_tj_kong)
                }
            }
        }
    }

    /**
     * The clicked view is unused; the adapter is moved to summary position 5, the same number as
     * getItemType, and nothing happens if the adapter is any other type.
     */
    private fun onCardClick(v: View) {
        (mAdapter as? AnalysisMainSummaryAdapter)?.updateSummaryPosition(5)
    }

}
