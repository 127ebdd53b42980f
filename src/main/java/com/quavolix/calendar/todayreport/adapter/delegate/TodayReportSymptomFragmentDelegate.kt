/*
 * Binds the symptom-prediction card, item type 4, for an adapter hosted by a Fragment, and reuses
 * the activity delegate's layout. It has only two states. Premium users without demo data see the
 * content text, and every other case sees a placeholder with a lock icon. The premium lock view is
 * always hidden. Exposure tracking also sends the number of days between today and the report date
 * that getReportDate(fragment) returns.
 */
package com.quavolix.calendar.todayreport.adapter.delegate

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.todayreport.adapter.TodayReportSymptomAdapter
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.model.TodayReportSymptomModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.view.DividerVerticalItemDecoration
import com.quavolix.intl.view.SubscribeLockView
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import java.util.Calendar

/**
 * 症状预测
 * */
class TodayReportSymptomFragmentDelegate(
    fragment: Fragment?, adapter: RecyclerView.Adapter<*>?
) :
    TodayReportDelegate<MultiItemEntity>(adapter) {

    /**
     * Holds the fragment that hasReportData, getReportDate and the exposure call receive. It can
     * be null.
     */
    var fragment: Fragment? = null

    init {
        this.fragment = fragment
    }

    override fun getItemType(): Int {
        return 4
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_intel_today_report_symptom_delegate
    }

    override fun convert(
        viewHolder: BaseViewHolder?, model: MultiItemEntity?
    ) {
        val contentV = viewHolder?.getView<TextView>(R.id.today_report_symptom_content_tv)
        val emptyBgV = viewHolder?.getView<View>(R.id.today_report_symptom_empty_bg_v)
        val emptyTagTv = viewHolder?.getView<TextView>(R.id.today_report_symptom_empty_tag_tv)
        val contentRv = viewHolder?.getView<RecyclerView>(R.id.today_report_symptom_list_rv)
        val premiumLockV = viewHolder?.getView<SubscribeLockView>(R.id.today_report_symptom_premium_sv)
        if (model is TodayReportSymptomModel) {
            // 非 demo 且已购买 Premium 时展示真实数据
            if (!model.isDemoData && model.isBuyPremium) {
                premiumLockV?.visibility = View.GONE
                emptyBgV?.visibility = View.GONE
                emptyTagTv?.visibility = View.GONE
                // In this branch isDemoData is already false, so the choice depends only on
                // hasReportData. Without report data the text is
                // today_report_symptom_content_other; otherwise it is
                // today_report_symptom_content.
                contentV?.text = DynamicLangController.getPluginString(
                    if (!hasReportData(fragment) && !model.isDemoData) R.string.today_report_symptom_content_other
                    else R.string.today_report_symptom_content
                )
            } else {
                // Demo data, or a missing premium purchase, both show the placeholder instead of
                // the lock overlay.
                premiumLockV?.visibility = View.GONE
                emptyBgV?.visibility = View.VISIBLE
                emptyTagTv?.visibility = View.VISIBLE
                // The lock icon goes in the top drawable slot, so it sits above the placeholder
                // text.
                emptyTagTv?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, R.drawable.icon_mygj_dy_suo, 0, 0
                )
            }
            // 给RV创建adapter并填上数据
            val adapter = TodayReportSymptomAdapter()
            // A new layout manager and adapter are set on every bind, so the list always reflects
            // this model.
            contentRv?.layoutManager = LinearLayoutManager(AppContextHolder.getContext(), RecyclerView.VERTICAL, false)
            contentRv?.adapter = adapter
            contentRv?.addItemDecoration(
                DividerVerticalItemDecoration(
                    R.color.black_e,
                    R.dimen.dp_value_12,
                    R.dimen.dp_value_12
                )
            )
            // The exposure stat that follows adds a day offset from CalendarHelper.daysBetween,
            // computed between the current Calendar and the report date.
            adapter.updateData(model.sympDescModelList)
            // 埋点
            IntelTodayReportController.instance.trackExposure(
                fragment,
                viewHolder?.itemView,
                "TodayReportSymptomDelegate",
                1,
                getStatusText(model),
                4,
                "症状预测",
                model.isBuyPremium,
                CalendarHelper.daysBetween(Calendar.getInstance(), getReportDate(fragment)),
            )
        }
    }

    /** BI 上报用的状态值 */
    private fun getStatusText(model: BaseIntelTodayReportModel): String {
        // getPeriodType(model, true) is used only when the status is known. Otherwise "19"
        // (outside the cycle) or "-1" (inside it) is returned.
        val syberoSymptomCode = IntelTodayReportController.instance.getPeriodType(model, true)
        return if (model.isUnKnowStatus) {
            if (model.isOutPeriodCircle) {
                "19"
            } else {
                "-1"
            }
        } else {
            syberoSymptomCode
        }
    }

    private fun trackSymptomEvent(action: Int, storeType: String, isPremium: Boolean) {
        // Feed type 3 is fixed. As with exposure, the event also carries the day offset to the
        // report date.
        val feedType = 3
        IntelTodayReportController.instance.trackFeedsView(
            action,
            storeType,
            feedType,
            "症状预测",
            isPremium,
            CalendarHelper.daysBetween(Calendar.getInstance(), getReportDate(fragment)),
        )
    }

    /**
     * The membership code comes from the router stub that ProtocolInterpreter creates.
     */
    private fun getPremiumMembershipCode(): String {
        return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java)
            .premiumMembershipCode
    }

    private fun getLockInfoText(): String {
        var text = ""
        // Mode 2 selects intl_report_lock_info as the second line. Any other mode selects the
        // symptom lock tip after the shared first line.
        val phase = CalendarController2.getInstance().cycleManager.mode
        text = if (phase == 2) {
            DynamicLangController.getPluginString(R.string.intl_report_lock_info_0) + "\n" +
                    DynamicLangController.getPluginString(R.string.intl_report_lock_info)
        } else {
            DynamicLangController.getPluginString(R.string.intl_report_lock_info_0) + "\n" +
                    DynamicLangController.getPluginString(R.string.intel_today_report_symptom_lock_tip)
        }
        return text
    }

}
