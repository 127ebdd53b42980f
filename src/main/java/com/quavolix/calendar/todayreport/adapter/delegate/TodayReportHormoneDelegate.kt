/*
 * Binds a hormone report card in a multi-type RecyclerView list: it registers for item type 3 and
 * fills the card only when the item is a TodayReportHormoneModel. convert sets the chart cursor
 * label right away. It then posts the work that needs measured sizes, which places the cursor,
 * picks the card state and sets the title. When the data is real and the user has premium, it also
 * starts an asynchronous description fetch. Exposure and lock-view callbacks feed statistics
 * through IntelTodayReportController2, using syberoStatus to compute the reported status.
 */
package com.quavolix.calendar.todayreport.adapter.delegate

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController2
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.model.ReportType2
import com.quavolix.calendar.todayreport.model.TodayReportHormoneModel
import com.quavolix.intl.view.SubscribeLockView
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.views.RatioRelativeLayout
import com.third.shimmerlayout.ShimmerLoadingView
import callback.ResultCallback

/**
 * 荷尔蒙信息卡
 * */
class TodayReportHormoneDelegate(
    activity: Activity?,
    adapter: RecyclerView.Adapter<*>?
) : AMultiAdapterDelegate<MultiItemEntity>(adapter) {
    /**
     * Receives the subscribe lock view's callback and reports it as stat action 2; it is only
     * created with an item that already passed the TodayReportHormoneModel check in convert, which
     * both casts rely on.
     */
    private inner class ReportBiListener(
        private val item: MultiItemEntity?
    ) : ResultCallback {
        override fun onResult(o: Any?) {
            trackReportAction(
                2, syberoStatus(item as BaseIntelTodayReportModel), (item as TodayReportHormoneModel).isBuyPremium
            )
        }
    }

    /**
     * Kept only so it can be passed to the exposure statistics in convert.
     */
    var activity: Activity? = null

    init {
        this.activity = activity
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_intel_today_report_hormone_delegate
    }

    override fun convert(viewHolder: BaseViewHolder?, ob: MultiItemEntity?) {
        val hormoneRootView: View? = viewHolder?.getView<View?>(R.id.hormone_root_cv)
        val contentTV: TextView? = viewHolder?.getView<TextView?>(R.id.today_report_hormone_content_tv)
        val chartRootFL: FrameLayout? = viewHolder?.getView<FrameLayout?>(R.id.today_report_hormone_chart_root_fl)
        val chartRL: RatioRelativeLayout? = viewHolder?.getView<RatioRelativeLayout?>(R.id.today_report_hormone_chart_rl)
        val cursorLL: LinearLayout? = viewHolder?.getView<LinearLayout?>(R.id.today_report_hormone_chart_cursor_ll)
        val cursorTV: TextView? = viewHolder?.getView<TextView?>(R.id.today_report_hormone_chart_cursor_tv)
        val cursorBrokenView: View? = viewHolder?.getView<View?>(R.id.cursor_broken_v)
        val hormoneTipLL: LinearLayout? = viewHolder?.getView<LinearLayout?>(R.id.today_report_hormone_tip_ll)
        val tipTitleTV: TextView? = viewHolder?.getView<TextView?>(R.id.today_report_hormone_tip_title_tv)
        val tipContentTV: TextView? = viewHolder?.getView<TextView?>(R.id.today_report_hormone_tip_content_tv)
        val shimmerV: ShimmerLoadingView? = viewHolder?.getView<ShimmerLoadingView?>(R.id.today_report_hormone_shimmer_v)
        val emptyBgV: View? = viewHolder?.getView<View?>(R.id.today_report_hormone_empty_bg_v)
        val emptyTagTV: TextView? = viewHolder?.getView<TextView?>(R.id.today_report_hormone_empty_tag_tv)
        val premiumSV: SubscribeLockView? = viewHolder?.getView<SubscribeLockView?>(R.id.today_report_hormone_premium_sv)

        // Views are looked up before this guard, but non-hormone items return here and leave the
        // card untouched.
        if (ob !is TodayReportHormoneModel) return
        val item: TodayReportHormoneModel = ob
        if (item.reportHomeModel?.type == ReportType2.fourth) {
            cursorTV?.setText(DynamicLangController.getString(R.string.calendar_AnalysisController_string_7))
        } else {
            cursorTV?.setText(DynamicLangController.getString(R.string.calendar_AllRecordController_string_2))
        }

        // Posted so chartRootFL, chartRL and cursorTV have been measured before their widths and
        // heights are read.
        chartRootFL?.post {
            // The chart root is as tall as the chart plus the cursor label, so the label fits
            // below the chart.
            chartRootFL.layoutParams?.height = cursorTV?.height?.let { chartRL?.height?.plus(it) }!!
            chartRootFL.requestLayout()
            val width = chartRootFL.width
            // 按比例定位游标，并限制在图表宽度内
            val cursorOffset = (item.reportHomeModel?.scale!! * width).toInt()
            // The marker's margin adds its own width to the offset and is capped at width minus
            // its width. With width 300 and a marker 10 wide, offset 150 gives margin 160. An
            // offset of 294 gives 304, which is capped to 290.
            val cursorMargin = cursorBrokenView!!.width + cursorOffset
            (cursorBrokenView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                if (cursorMargin > width - cursorBrokenView.width) width - cursorBrokenView.width else cursorMargin
            cursorBrokenView.requestLayout()
            // Centres the label on the marker and then clamps it into the chart. With offset 150,
            // marker 10 and label 40, the margin is 140. The result is kept within 0 to 260.
            var textMargin = cursorOffset + cursorBrokenView.width - cursorTV!!.width / 2
            if (textMargin < 0) {
                textMargin = 0
            } else if (textMargin > width - cursorTV.width) {
                textMargin = width - cursorTV.width
            }
            (cursorTV.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = textMargin
            cursorTV.requestLayout()

            // Real data with premium shows the shimmer and hides the tip until the fetch below
            // finishes. Every other case shows the demo tip text.
            if (!item.isDemoData && item.isBuyPremium) {
                emptyBgV?.visibility = View.GONE
                emptyTagTV?.visibility = View.GONE
                premiumSV?.visibility = View.GONE
                shimmerV?.showLoading()
                hormoneTipLL?.visibility = View.GONE
            } else {
                shimmerV?.hideLoading()
                hormoneTipLL?.visibility = View.VISIBLE
                tipTitleTV?.text = DynamicLangController.getString(R.string.calendar_activity_love_rate_string_3)
                tipContentTV?.text = DynamicLangController.getString(R.string.intel_today_report_demo_data)
                // Only a known status without premium gets the lock overlay. An unknown status, or
                // demo data with premium, gets the empty tag and background.
                if (!item.isUnKnowStatus && !item.isBuyPremium) {
                    premiumSV?.visibility = View.VISIBLE
                    premiumSV?.setTitleStr(lockTitle())
                    premiumSV?.bindPackage("quavolix1.5-1", "today_guidance", premiumMembershipCode(), "10")
                    premiumSV?.setBIListener(ReportBiListener(ob))
                    // A further post, so the overlay is sized to the root card's height after the
                    // card has been laid out.
                    hormoneRootView?.post {
                        premiumSV?.layoutParams?.height = hormoneRootView.height
                        premiumSV?.requestLayout()
                    }
                    emptyTagTV?.visibility = View.GONE
                    emptyBgV?.visibility = View.GONE
                } else {
                    premiumSV?.visibility = View.GONE
                    emptyTagTV?.visibility = View.VISIBLE
                    emptyBgV?.visibility = View.VISIBLE
                    // The empty background is sized to the card's height in the same deferred way
                    // as the lock overlay.
                    hormoneRootView?.post {
                        emptyBgV?.layoutParams?.height = hormoneRootView.height
                        emptyBgV?.requestLayout()
                    }
                }
            }

            // The third and fourth types share one title, and a null or unlisted type falls back
            // to the period title.
            contentTV?.text = when (item.reportHomeModel?.type) {
                ReportType2.first -> DynamicLangController.getString(R.string.today_report_hormone_title_period)
                ReportType2.second -> DynamicLangController.getString(R.string.today_report_hormone_title_pregnancy_up)
                ReportType2.third -> DynamicLangController.getString(R.string.today_report_hormone_title_easy_pregnancy)
                ReportType2.fourth -> DynamicLangController.getString(R.string.today_report_hormone_title_easy_pregnancy)
                ReportType2.fifth -> DynamicLangController.getString(R.string.today_report_hormone_title_pregnancy_down)
                else -> DynamicLangController.getString(R.string.today_report_hormone_title_period)
            }

            // Same condition as the state choice above, so a fetch only runs while the shimmer is
            // showing.
            if (!item.isDemoData && item.isBuyPremium) {
                val controller = IntelTodayReportController2.controller
                val symptomCode = IntelTodayReportController2.controller.getSyberoSymptomCode(ob, false)
                // Success replaces the loading state with the fetched name and efficacy text.
                // Failure calls setNeedVisibleWhenHide(false) before hideLoading and leaves the
                // tip layout hidden.
                controller.fetchSymptomDesc(symptomCode, item.reportHomeModel?.width.toString()) { result ->
                    if (result.isSuccess) {
                        shimmerV?.hideLoading()
                        hormoneTipLL?.visibility = View.VISIBLE
                        tipTitleTV?.text = result.getName2()
                        tipContentTV?.text = result.efficacyContent
                    } else {
                        shimmerV?.setNeedVisibleWhenHide(false)
                        shimmerV?.hideLoading()
                    }
                }
            }
        }

        // Runs synchronously on every bind, outside the posted block, with type 3 and the status
        // from syberoStatus.
        IntelTodayReportController2.controller.bindExposureStat(
            this.activity, hormoneRootView,
            "TodayReportHormoneDelegate",
            1, syberoStatus(item), 3,
            "荷尔蒙变化", item.isBuyPremium
        )
    }

    // 锁定提示文案
    private fun lockTitle(): String {
        // Both texts share the first line; cycle mode 2 picks a different second line from every
        // other mode.
        return if (CalendarController2.getInstance().cycleManager.mode == 2) {
            DynamicLangController.getString(R.string.intl_report_lock_info_0) + "\n" +
                DynamicLangController.getString(R.string.intl_report_lock_info)
        } else {
            DynamicLangController.getString(R.string.intl_report_lock_info_0) + "\n" +
                DynamicLangController.getString(R.string.intel_today_report_hormones_lock_tip)
        }
    }

    /**
     * Resolves the router stub through ProtocolInterpreter on each call instead of caching it.
     */
    private fun premiumMembershipCode(): String {
        return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java).premiumMembershipCode
    }

    // 获取当前荷尔蒙状态
    private fun syberoStatus(baseModel: BaseIntelTodayReportModel): String {
        // Computed before the unknown check, so the symptom code lookup runs even when its value
        // is then discarded.
        val syberoStatus: String = IntelTodayReportController2.controller.getSyberoSymptomCode(baseModel, true)
        // For an unknown status, "19" is returned when the model is outside the period cycle, and
        // "-1" otherwise.
        if (baseModel.isUnKnowStatus) { //状态未知时单独打点
            return if (baseModel.isOutPeriodCircle) {
                "19"
            } else "-1"
        } else return syberoStatus
    }

    // 埋点发送
    private fun trackReportAction(action: Int, status: String, isBuyPremium: Boolean) {
        // Action 2 comes from the lock listener; the fixed 3 and label match those used for the
        // exposure stat.
        IntelTodayReportController2.controller.sendFeedsViewStat(
            action, status,
            3, "荷尔蒙变化", isBuyPremium
        )
    }

    /**
     * Same value passed as the type argument in this card's statistics calls.
     */
    override fun getItemType(): Int {
        return 3
    }

}
