/*
 * Renders one card in a multi-type RecyclerView adapter and binds it at most once per delegate
 * instance. convert accepts only the first GoldGestationalModel it sees, stores it, then runs
 * bindGoldView before updateGoldModel. bindGoldView finds the card view and reports an exposure
 * event. updateGoldModel writes the route into the model and hands it to the view with a callback
 * that reports an action event. Any exception during binding is caught and dropped, so a failing
 * bind leaves the card as it was.
 */
package com.quavolix.calendar.periodreport.adapter.delegate

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.adapter.PeriodAnalyzeAdapter
import com.quavolix.calendar.periodreport.controller.PeriodAnalysisBiController
import com.quavolix.calendar.periodreport.model.GoldGestationalModel
import com.quavolix.calendar.periodreport.view.PayGoldGestationalView

class GoldGestationalDelegate(adapter: RecyclerView.Adapter<*>?) :
    AMultiAdapterDelegate<MultiItemEntity>(adapter) {
    private var goldView: PayGoldGestationalView? = null
    /**
     * Also acts as the bound-once flag: nothing shown here clears it, so every later convert call
     * skips binding, even with a different holder.
     */
    private var goldModel: GoldGestationalModel? = null
    override fun getItemType(): Int = 13

    override fun getLayoutId(): Int = R.layout.delegate_pay_analyze_main_period_gold_gestational

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        try {
            if (item is GoldGestationalModel && goldModel == null) {
                goldModel = item
                bindGoldView(helper)
                updateGoldModel()
            }
        } catch (e: Exception) {
        }


    }

    private fun bindGoldView(helper: BaseViewHolder) {
        goldView = helper.getView(R.id.view_pay_gold_gestational)
        // The cast requires the owning adapter to be a PeriodAnalyzeAdapter; otherwise it throws
        // and convert swallows the exception. goldModel is already set by then, so no later call
        // retries the bind.
        PeriodAnalysisBiController.instance.trackExposure(
            helper.itemView,
            (mAdapter as PeriodAnalyzeAdapter).activity,
            "黄金受孕期",
            1,
            1
        )
    }

    private fun updateGoldModel() {
        // The route must be in the model before bindModel so the view receives it; a null goldView
        // still gets the model mutated.
        goldModel?.proto = "periodapp:///record/vip/analyze/ovulate"
        goldModel?.let {
            // The trailing lambda goes to bindModel and reports an action with the same label and
            // 1, 1 arguments as the exposure call.
            goldView?.bindModel(it) {
                PeriodAnalysisBiController.instance.trackActionTwo(
                    "黄金受孕期", 1, 1
                )
            }
        }
    }
}
