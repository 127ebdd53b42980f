/*
 * Binds the symptom-prediction card, item type 4, for a multi-type RecyclerView adapter that is
 * hosted by an Activity. convert reads the flags on TodayReportSymptomModel and shows one of three
 * states: real data, an empty placeholder, or a premium lock overlay. In every state it then fills
 * the nested symptom list and registers an exposure stat. Each overlay is sized after layout by a
 * posted task that copies the card's height into it. getStatusText supplies the BI status code to
 * both the exposure stat and the lock's click tracking.
 */
package com.quavolix.calendar.todayreport.adapter.delegate

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import callback.ResultCallback
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.todayreport.adapter.TodayReportSymptomAdapter
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController2
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.model.TodayReportSymptomModel
import com.quavolix.calendar.view.DividerVerticalItemDecoration
import com.quavolix.intl.view.SubscribeLockView
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

class TodayReportSymptomActivityDelegate(
    activity: Activity?,
    adapter: RecyclerView.Adapter<*>?
) :
    AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    /**
     * Holds the constructor's activity, which can be null, and passes it to bindExposureStat.
     */
    var activity: Activity? = null

    init {
        this.activity = activity
    }

    /**
     * The adapter sends items of type 4 to this delegate. The fragment delegate uses the same type
     * and the same layout.
     */
    override fun getItemType(): Int = 4

    override fun getLayoutId(): Int = R.layout.activity_intel_today_report_symptom_delegate

    override fun convert(
        viewHolder: BaseViewHolder?,
        item: MultiItemEntity?
    ) {
        // 拿到 View
        val emptyBgV = viewHolder?.getView<View>(R.id.today_report_symptom_empty_bg_v)
        val emptyTagTv = viewHolder?.getView<TextView>(R.id.today_report_symptom_empty_tag_tv)
        val contentRv = viewHolder?.getView<RecyclerView>(R.id.today_report_symptom_list_rv)
        val premiumLockV = viewHolder?.getView<SubscribeLockView>(R.id.today_report_symptom_premium_sv)
        // Items that are not a TodayReportSymptomModel are skipped, so their views keep whatever a
        // previous bind set.
        if (item is TodayReportSymptomModel) {
            // 非 demo 且已购买 Premium 时展示真实数据
            if (!item.isDemoData && item.isBuyPremium) {
                premiumLockV?.visibility = View.GONE
                emptyBgV?.visibility = View.GONE
                emptyTagTv?.visibility = View.GONE
            } else if (item.isUnKnowStatus || item.isBuyPremium) {
                premiumLockV?.visibility = View.GONE
                emptyBgV?.visibility = View.VISIBLE
                emptyTagTv?.visibility = View.VISIBLE
                // The height change is posted so that itemView has been measured by the time it
                // runs. If the holder is null, the height becomes 0.
                emptyBgV?.post { syncEmptyBgHeight(emptyBgV, viewHolder) }
            } else {
                premiumLockV?.visibility = View.VISIBLE
                // The title has two lines, and the second one depends on the cycle mode (see
                // getLockInfoText).
                premiumLockV?.setTitleStr(getLockInfoText())
                premiumLockV?.bindPackage(
                    "quavolix1.5-1",
                    "today_guidance",
                    getPremiumMembershipCode(),
                    "11"
                )
                // A click on the lock reports action 2, using the same status code as the exposure
                // stat.
                premiumLockV?.setBIListener(object : ResultCallback {
                    override fun onResult(any: Any?) {
                        // 埋点
                        trackSymptomEvent(
                            2,
                            getStatusText(item),
                            item.isBuyPremium
                        )
                    }
                })
                // This is posted so the lock overlay covers the card's measured height instead of
                // its layout-time size.
                premiumLockV?.post { syncPremiumLockHeight(premiumLockV, viewHolder) }
                emptyBgV?.visibility = View.GONE
                emptyTagTv?.visibility = View.GONE
            }
            // 给RV创建adapter并填上数据
            val adapter = TodayReportSymptomAdapter()
            // Each bind creates a new layout manager and a new adapter, so no list state carries
            // over from an earlier bind.
            contentRv?.layoutManager = LinearLayoutManager(AppContextHolder.getContext(), RecyclerView.VERTICAL, false)
            contentRv?.adapter = adapter
            contentRv?.addItemDecoration(
                DividerVerticalItemDecoration(
                    R.color.black_e,
                    R.dimen.dp_value_12,
                    R.dimen.dp_value_12
                )
            )
            adapter.updateData(item.sympDescModelList)
            // 埋点
            val itemView = viewHolder?.itemView
            // The stat is tied to the card's item view. It sends the card name, the value 1, the
            // status code, type 4 and the premium flag.
            IntelTodayReportController2.controller.bindExposureStat(
                activity,
                itemView,
                "TodayReportSymptomDelegate",
                1,
                getStatusText(item),
                4,
                "症状预测",
                item.isBuyPremium
            )
        }
    }

    /**
     * Copies the card's current height into the lock's layout params, then requests a layout so
     * the overlay matches.
     */
    private fun syncPremiumLockHeight(premiumLockV: SubscribeLockView?, viewHolder: BaseViewHolder?) {
        val lp = premiumLockV?.layoutParams
        lp?.height = viewHolder?.itemView?.height ?: 0
        premiumLockV?.requestLayout()
    }

    /**
     * Does the same for the placeholder background, so it fills the whole card.
     */
    private fun syncEmptyBgHeight(emptyBgV: View?, viewHolder: BaseViewHolder?) {
        val lp = emptyBgV?.layoutParams
        lp?.height = viewHolder?.itemView?.height ?: 0
        emptyBgV?.requestLayout()
    }

    /** BI 上报用的状态值 */
    private fun getStatusText(model: BaseIntelTodayReportModel): String {
        // This code is fetched on every call, even when the unknown-status path below discards it.
        val syberoSymptomCode = IntelTodayReportController2.controller.getSyberoSymptomCode(model, true)
        // With an unknown status, the result is "19" outside the period cycle and "-1" inside it.
        // With a known status, the controller's symptom code is returned.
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
        // Feed type 3 is fixed for this card. Only the action, the status and the premium flag
        // vary.
        val feedType = 3
        IntelTodayReportController2.controller.sendFeedsViewStat(
            action,
            storeType,
            feedType,
            "症状预测",
            isPremium
        )
    }

    /**
     * The membership code is read through the router stub that ProtocolInterpreter creates.
     */
    private fun getPremiumMembershipCode(): String {
        return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java)
            .premiumMembershipCode
    }

    private fun getLockInfoText(): String {
        var text = ""
        // When the cycle mode is 2, the second line is intl_report_lock_info. Any other mode uses
        // the symptom lock tip.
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
