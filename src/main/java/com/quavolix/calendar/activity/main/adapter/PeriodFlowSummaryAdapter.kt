/*
 * Renders the flow comparison card of the analysis summary list. When a SummaryModel arrives with
 * status 1, convert hides the loading view and parses the model's object JSON into a
 * PeriodFlowTongjingSummaryModel through runAsyncWithCallback. The callback then fills the
 * description text and the last and current cycle icons. Any other status shows the loading view
 * with the card's title. The item type, the analytics setup and the click handler all use the
 * number 4, so these values must stay in step.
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

class PeriodFlowSummaryAdapter : AMultiAdapterDelegate<MultiItemEntity> {

    constructor(adapter: RecyclerView.Adapter<*>?) : super(adapter)

    /**
     * The host adapter uses this type key to pick this delegate, and the same 4 is passed on click
     * and to the analytics card setup.
     */
    override fun getItemType(): Int {
        return 4
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            // Items that are not a SummaryModel are skipped and the holder is left untouched.
            val model = item as? SummaryModel ?: return
            val loadView = holder?.getView<View>(R.id.amsl_load_view) as? AnalysisMainSummaryLoadView
            // Status 1 means the data is ready, and any other value keeps the card in its loading
            // state.
            if (model.status == 1) {
                loadView?.hide()
                bindSummary(holder, model)
                holder?.itemView?.setOnClickListener(this::onCardClick)
                // The activity is passed only when the parent adapter is an
                // AnalysisMainSummaryAdapter; otherwise null goes in.
                SummaryGaViewConfig.instance.configAnalysisCard(holder?.itemView, (mAdapter as? AnalysisMainSummaryAdapter)?.activity, 4)
            } else {
                loadView?.show(DynamicLangController.getPluginString(R.string.summary_period_follow))
            }
        } catch (e: Exception) {
            // Any exception during binding is printed and swallowed, so the card keeps whatever it
            // showed before.
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_flow_summary_card
    }
    /**
     * The first block does the parsing and the callback gets the result untyped, so it is cast
     * back, and a null or other-typed result binds nothing.
     */
    private fun bindSummary(holder: BaseViewHolder?, summaryModel: SummaryModel?) {
        runAsyncWithCallback({
            summaryModel?.let {
                JSON.parseObject(it.getObjectJson(), PeriodFlowTongjingSummaryModel::class.java)
            }
        }) {
            (it as? PeriodFlowTongjingSummaryModel)?.let { detailModel ->
                holder.applyDetailText(detailModel)
                holder.applyCycleIcons(detailModel)

            }
        }
    }

    /**
     * Builds the content text from the current and last data, and a null detail sets the text to
     * null.
     */
    private fun BaseViewHolder?.applyDetailText(detailModel: PeriodFlowTongjingSummaryModel?) {
        this?.getView<TextView>(R.id.tv_content_txt)?.let {
            it.text = detailModel?.let { detail ->
                SummaryTextFormatter.lazyInstance.value.buildFlowDiffText(detail.currentData, detail.lastData)
            }
        }
    }

    private fun BaseViewHolder?.applyCycleIcons(detailModel: PeriodFlowTongjingSummaryModel?) {
        // When the last data fails nonNegativeFilter, the last-cycle icon, its label and the
        // comparison icon are hidden, and the current-cycle views are anchored to the parent's
        // start edge.
        detailModel?.let { detail ->
            SummaryPeriodDaysManager2.lazyInstance.value.nonNegativeFilter.invoke(detail.lastData).let { isValid ->
                if (isValid) {
                    // 上次
                    this?.getView<TextView>(R.id.tv_last_cycle_time)?.text =
                            DynamicLangController.getPluginString(R.string.calendar_last_time)

                    this?.getView<ImageView>(R.id.pv_last_cycle)
                            ?.setImageResource(
                                    SummaryTextFormatter.lazyInstance.value.getIconRes(
                                            detail.dataType,
                                            detail.lastData,
                                    )
                            )
                } else {
                    this?.setGone(R.id.pv_last_cycle, false)
                    this?.setGone(R.id.tv_last_cycle_time, false)
                    this?.setGone(R.id.iv_vs, false)
                    (this?.getView<View>(R.id.cl_flow_root) as? ConstraintLayout)?.let {
                        // Cloning the live constraints first keeps all other constraints as they
                        // are, so only the two start edges change before applyTo.
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(it)
                        constraintSet.connect(R.id.pv_current_cycle, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        constraintSet.connect(R.id.tv_current_cycle_time, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        constraintSet.applyTo(it)
                    }
                }
            }


        }
        // 本次
        this?.getView<TextView>(R.id.tv_current_cycle_time)?.text =
                DynamicLangController.getPluginString(R.string.chartview_MeetHhPeriodCycleChartView_string_1)
        // The current-cycle label is set even without detail data, but the icon changes only when
        // a detail model exists. It falls back to the empty placeholder drawable when the current
        // data fails the filter.
        this?.getView<ImageView>(R.id.pv_current_cycle)
                ?.let { iv_pv_current_cycle ->
                    detailModel?.let { detail ->
                        SummaryPeriodDaysManager2.lazyInstance.value.nonNegativeFilter.invoke(detail.currentData).let { isValid ->
                            if (isValid) {
                                iv_pv_current_cycle.setImageResource(
                                        SummaryTextFormatter.lazyInstance.value.getIconRes(
                                                detail.dataType,
                                                detail.currentData
                                        )
                                )
                            } else {
                                iv_pv_current_cycle.setImageResource(R.drawable.jkty_icon_ll_kong)
                            }
                        }
                    }
                }
    }

    /**
     * Switches the parent adapter to summary position 4, matching this card's item type.
     */
    private fun onCardClick(view: View) {
        (mAdapter as? AnalysisMainSummaryAdapter)?.updateSummaryPosition(4)
    }

}
