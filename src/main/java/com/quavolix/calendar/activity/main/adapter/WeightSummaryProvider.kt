/*
 * Binds SummaryModel items of item type 7 into layout_weight_summary_card. For status 1,
 * objectJson is parsed with Gson into a WeightSummaryModel inside runAsyncWithCallback. In
 * onUiFinish it then writes a change sentence built from last and previous, plus two formatted
 * weight labels. A previous value of 0.0 collapses the previous column and re-anchors the current
 * views. Any other status shows the load view with the weight label.
 */
package com.quavolix.calendar.activity.main.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.quavolix.calendar.R
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.model.SummaryModel
import com.quavolix.calendar.summary.model.WeightSummaryModel
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.quavolix.calendar.view.AnalysisMainSummaryLoadView
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

class WeightSummaryProvider(adapter: RecyclerView.Adapter<*>?) : AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    override fun getItemType(): Int {
        return 7
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_weight_summary_card
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            val itemInfo = item as? SummaryModel ?: return
            val loadView = holder?.getView<View>(R.id.amsl_load_view) as? AnalysisMainSummaryLoadView
            // As in the period card, only status 1 renders, and any other value shows the load
            // view.
            if (itemInfo.status == 1) {
                loadView?.hide()
                loadDetailModel(holder, itemInfo)
                holder?.itemView?.setOnClickListener { onCardClick(it) }
                SummaryGaViewConfig.instance.configAnalysisCard(
                    holder?.itemView,
                    (mAdapter as? AnalysisMainSummaryAdapter)?.activity,
                    7
                )
            } else {
                loadView?.show(DynamicLangController.getPluginString(R.string.summary_weight))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gson returns null for a null objectJson, and the as? cast in onUiFinish then skips
     * rendering.
     */
    private fun loadDetailModel(holder: BaseViewHolder?, summaryModel: SummaryModel) {
        runAsyncWithCallback(
            process = {
                Gson().fromJson(summaryModel.objectJson, WeightSummaryModel::class.java)
            },
            onUiFinish = { detailModel ->
                (detailModel as? WeightSummaryModel)?.also {
                    renderContentText(holder, it)
                    renderCycleViews(holder, it)
                }
            }
        )
    }

    private fun renderContentText(holder: BaseViewHolder?, detailModel: WeightSummaryModel) {
        // Both values go to buildWeightChangeText unchanged, so a previous value of 0.0 still
        // reaches the formatter, even though renderCycleViews treats it as absent.
        holder?.getView<TextView>(R.id.tv_content_txt)?.text =
            SummaryTextFormatter.lazyInstance.value.buildWeightChangeText(
                last = detailModel.last,
                previous = detailModel.previous
            )
    }

    private fun renderCycleViews(
        holder: BaseViewHolder?,
        detailModel: WeightSummaryModel
    ) {
        try {
            // An exact comparison with 0.0 decides whether a previous weight exists. For example,
            // previous 52.5 with last 51.0 shows both labels, while previous 0.0 hides the
            // comparison and shows only the last value.
            if (detailModel.previous != 0.0) {
                // In this layout pv_last_cycle is a TextView that holds the formatted previous
                // weight, not an icon as in the period card.
                holder?.getView<TextView?>(R.id.pv_last_cycle)?.let {
                    it.text = SummaryTextFormatter.lazyInstance.value.buildWeightValueText(detailModel.previous)
                }
            } else {
                // no previous weight: hide the comparison and align the current views to the parent start
                holder?.setGone(R.id.pv_last_cycle,false)
                holder?.setGone(R.id.tv_last_cycle_time,false)
                holder?.setGone(R.id.iv_vs,false)
                (holder?.getView<View>(R.id.cl_day_root) as? ConstraintLayout)?.let {
                    val set = ConstraintSet()
                    // Cloning keeps every existing constraint of cl_day_root, so applyTo changes
                    // only the two start connections.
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
            // The current label is always written from last, even when last is 0.0 and whether or
            // not the previous column was hidden.
            holder?.getView<TextView?>(R.id.pv_current_cycle)?.let {
                it.text = SummaryTextFormatter.lazyInstance.value.buildWeightValueText(detailModel.last)
            }
        } catch (e: Exception) {
            // Rendering failures are printed and swallowed here, so they do not propagate out of
            // onUiFinish.
            e.printStackTrace()
        }
    }

    /**
     * The clicked view is ignored; an AnalysisMainSummaryAdapter owner is asked to move to summary
     * position 7.
     */
    private fun onCardClick(v: View) {
        (mAdapter as? AnalysisMainSummaryAdapter)?.updateSummaryPosition(7)
    }
}
