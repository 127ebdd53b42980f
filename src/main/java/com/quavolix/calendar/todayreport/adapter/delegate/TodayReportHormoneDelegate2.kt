/*
 * Binds the "hormone change" card in a report RecyclerView. convert picks the cursor label from
 * the report type, the V3 style flag and the premium/demo state, then posts a ChartLayoutRunnable
 * to the chart frame so that layoutChartElements runs once the views have real sizes.
 * layoutChartElements places the cursor by the model's scale and switches between the locked/demo
 * overlay and the shimmer-while-loading state. For premium real data it then fetches the tip text
 * asynchronously and may scroll the list to its end. Exposure tracking takes one of two paths,
 * depending on whether the adapter is a ReportHost; mRecyclerView is only filled once the adapter
 * is attached.
 */
package com.quavolix.calendar.todayreport.adapter.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController2
import com.quavolix.calendar.todayreport.fragment.IntelTodayReportV2Fragment
import com.quavolix.calendar.todayreport.fragment.IntelTodayReportV3Fragment
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.model.ReportType2
import com.quavolix.calendar.todayreport.model.TodayReportHormoneModel
import com.quavolix.calendar.todayreport.util.FeedsExposureTracker
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.intl.DateFormatUtil
import com.quavolix.intl.view.SubscribeLockView
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.views.RatioRelativeLayout
import com.oblatia.sdk.core.Logger2
import com.oblatia.common.utils.dpToPx
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import analytics.exposure.ExposureListener
import analytics.exposure.ExposureListenerAdapter
import app.AppContextHolder
import app.net.event.NameEfficacyEvent
import com.third.shimmerlayout.ShimmerLoadingView
import java.util.Calendar
import java.util.HashMap

/**
 * Description 卡片"荷尔蒙变化"
 *
 */
class TodayReportHormoneDelegate2(
    fragment: Fragment?,
    adapter: RecyclerView.Adapter<*>?,
    private var mPosition: Int,
    private var mIsV3Style: Boolean = false
) : TodayReportDelegate<MultiItemEntity>(adapter) {
    private var mFragment: Fragment? = fragment
    /**
     * Resolved once at construction from mAdapter. It is null when the adapter is not a
     * ReportHost, and that null selects the fallback tracking and lock-icon paths in convert and
     * layoutChartElements.
     */
    private var reportAdapter: ReportHost? = mAdapter as? ReportHost
    /**
     * Set in onAttachedToRecyclerView; until then scrollRecyclerToEnd does nothing.
     */
    private var mRecyclerView: RecyclerView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_intel_today_report_hormone_delegate
    }

    override fun getItemType(): Int {
        return 3
    }

    override fun convert(
        helper: BaseViewHolder?,
        item: MultiItemEntity?
    ) {
        // All views are looked up before the type check, so items that are not
        // TodayReportHormoneModel leave the holder's views as they were.
        val rootView = helper?.getView<CardView>(R.id.hormone_root_cv)
        val contentTV = helper?.getView<TextView>(R.id.today_report_hormone_content_tv)
        val chartRootFl = helper?.getView<FrameLayout>(R.id.today_report_hormone_chart_root_fl)
        val chartRL = helper?.getView<RatioRelativeLayout>(R.id.today_report_hormone_chart_rl)
        val cursorLL = helper?.getView<LinearLayout>(R.id.today_report_hormone_chart_cursor_ll)
        val cursorTV = helper?.getView<TextView>(R.id.today_report_hormone_chart_cursor_tv)
        val cursorV = helper?.getView<View>(R.id.cursor_broken_v)
        val hormoneTipLL = helper?.getView<LinearLayout>(R.id.today_report_hormone_tip_ll)
        val tipTitleTV = helper?.getView<TextView>(R.id.today_report_hormone_tip_title_tv)
        val tipContentTV = helper?.getView<TextView>(R.id.today_report_hormone_tip_content_tv)
        val shimmerV = helper?.getView<ShimmerLoadingView>(R.id.today_report_hormone_shimmer_v)
        val emptyBgV = helper?.getView<View>(R.id.today_report_hormone_empty_bg_v)
        val emptyTagTV = helper?.getView<TextView>(R.id.today_report_hormone_empty_tag_tv)
        val premiumSV = helper?.getView<SubscribeLockView>(R.id.today_report_hormone_premium_sv)
        val biView = helper?.getView<View>(R.id.bi_view)

        if (item !is TodayReportHormoneModel) return
        val model = item
        // V3 style rounds the card to 12dp and gives the top tag a background with a matching
        // top-left corner.
        if (mIsV3Style) {
            rootView?.setRadius(dpToPx(12).toFloat())
            val topView = helper?.getView<View>(R.id.today_report_hormone_tag_tv)
            topView?.setBackgroundResource(R.drawable.period_report_tag_bg_top_left_12)
        }

        val reportHomeModel = model.reportHomeModel
        // The fourth report type always gets the same cursor string, whatever the style or premium
        // state.
        if (reportHomeModel?.type == ReportType2.fourth) {
            cursorTV?.text = DynamicLangController.getPluginString(
                R.string.calendar_AnalysisController_string_7
            )
        } else {
            if (mIsV3Style) {
                // In V3 style, only real data with premium shows live values: the fixed string
                // when the fragment has report data, otherwise the fragment's report date.
                if (!model.isDemoData && model.isBuyPremium) {
                    if (hasReportData(mFragment)) {
                        cursorTV?.text =
                            DynamicLangController.getPluginString(R.string.calendar_AllRecordController_string_2)
                    } else {
                        cursorTV?.text = DateFormatUtil.formatDateTimeMedium(getReportDate(mFragment))
                    }
                } else {
                    // Demo or non-premium V3 cards show a fixed sample date. Calendar months are
                    // zero-based, so set(year, 4, 2) gives May 2 of the current year.
                    val calendar_4h = Calendar.getInstance()
                    calendar_4h.set(calendar_4h.get(Calendar.YEAR), 4, 2)
                    cursorTV?.text = DateFormatUtil.formatDateTimeMedium(calendar_4h)
                }
            } else {
                if (hasReportData(mFragment)) {
                    cursorTV?.text =
                        DynamicLangController.getPluginString(R.string.calendar_AllRecordController_string_2)
                } else {
                    cursorTV?.text = DateFormatUtil.formatDateTimeMedium(getReportDate(mFragment))
                }
            }
        }
        // In V3 style the tip title is hidden before layout; layoutChartElements can fill its text
        // later but does not set it visible again.
        if (mIsV3Style) {
            tipTitleTV?.visibility = View.GONE
        }

        // Posting defers chart layout until after the next layout pass, so the widths and heights
        // that layoutChartElements reads are measured values rather than zero.
        chartRootFl?.post(
            ChartLayoutRunnable(
                chartRootFl, cursorTV, model, cursorV, shimmerV, hormoneTipLL, this,
                tipTitleTV, tipContentTV, emptyTagTV, emptyBgV, premiumSV, contentTV, chartRL
            )
        )

        // 卡片自动展现埋点
        reportAdapter?.let {
            // Cached models are not reported as exposed; only fresh binds with a bi_view record
            // the feed exposure.
            if (!model.isCache) {
                if (biView != null) {
                    val baseFragment = it.getBaseFragment()
                    // Uses the host's fragment activity as context, falling back to the
                    // application context when the fragment or activity is missing.
                    val context = baseFragment?.activity ?: AppContextHolder.getContext()
                    FeedsExposureTracker(context, mFragment).trackExposure(
                        biView,
                        FeedsExposureTracker.eventName,
                        buildExposureParams(helper!!.adapterPosition, model)
                    )
                }
            }
        } ?: run {
            // Without a ReportHost the controller's exposure tracking is used instead. In V3 style
            // the reported position is one less than firstPositionOfSameType, and days is the gap
            // from today to the fragment's report date.
            IntelTodayReportController.instance.trackExposure(
                    mFragment,
                    rootView,
                    "TodayReportHormoneDelegate",
                    1,
                    getPeriodState(model),
                    if (mIsV3Style) firstPositionOfSameType - 1 else firstPositionOfSameType,
                    "荷尔蒙变化",
                    model.isBuyPremium,
                    CalendarHelper.daysBetween(
                        Calendar.getInstance(),
                        getReportDate(mFragment)
                    )
                )
            // Real data without premium also arms the premium-dialog exposure on the empty tag
            // view.
            if (!model.isBuyPremium && !model.isDemoData) {
                showPremiumDialog(emptyTagTV)
            }
        }
    }

    private fun layoutChartElements(
        chartRootFl: FrameLayout?,
        cursorTV: TextView?,
        model: MultiItemEntity,
        cursorV: View?,
        shimmerV: ShimmerLoadingView?,
        hormoneTipLL: LinearLayout?,
        tipTitleTV: TextView?,
        tipContentTV: TextView?,
        emptyTagTV: TextView?,
        emptyBgV: View?,
        premiumSV: SubscribeLockView?,
        contentTV: TextView?,
        chartRL: RatioRelativeLayout?
    ) {
        chartRootFl?.layoutParams?.let {
            // The frame height becomes cursor label height plus chart height, e.g. 40px + 300px =
            // 340px, so the label fits under the chart.
            it.height = cursorTV?.height?.let { cursorHeight -> chartRL?.height?.plus(cursorHeight) } as Int
        }
        chartRootFl?.requestLayout()
        val width = chartRootFl!!.width
        if (model !is TodayReportHormoneModel) return
        val reportHomeModel = model.reportHomeModel
        // scale times frame width gives the cursor's pixel offset, e.g. 0.3 × 1000 = 300.
        val location = (reportHomeModel?.scale!! * width).toInt()
        // The cursor margin adds one cursor width to the offset and is capped so the cursor stays
        // inside the frame. With width 1000 and cursor width 20: 20 + 300 = 320; an offset of 990
        // would give 1010, capped to 980.
        var premarginLeft = cursorV?.width!! + location

        if (premarginLeft > width - cursorV.width) {
            premarginLeft = width - cursorV.width
        }
        (cursorV.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = premarginLeft
        cursorV.requestLayout()
        val endMarginLeft = location + cursorV.width
        // The label is centred on endMarginLeft by subtracting half its width (shr 1). With label
        // width 100: 320 - 50 = 270, then clamped to the range 0 to 1000 - 100 = 900.
        var textMarginLeft = endMarginLeft - (cursorTV?.width!! shr 1)
        if (textMarginLeft < 0) textMarginLeft = 0 else {
            if (textMarginLeft > width - cursorTV.width) {
                textMarginLeft = width - cursorTV.width
            }
        }
        (cursorTV.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = textMarginLeft
        cursorTV.requestLayout()
        // Premium real data hides every lock overlay and the tip, and shows the shimmer until the
        // asynchronous fetch below answers.
        if (!model.isDemoData && model.isBuyPremium) {
            emptyBgV?.visibility = View.GONE
            emptyTagTV?.visibility = View.GONE
            premiumSV?.visibility = View.GONE
            shimmerV?.startShimmerAnimation()
            hormoneTipLL?.visibility = View.GONE
        } else {
            // Demo or non-premium: stop the shimmer and show the static tip with demo wording in
            // place of fetched data.
            shimmerV?.stopShimmerAnimation()
            hormoneTipLL?.visibility = View.VISIBLE
            if (reportAdapter != null) {
                tipTitleTV?.visibility = View.GONE
            } else {
                tipTitleTV?.visibility
            }
            tipTitleTV?.setText(DynamicLangController.getPluginString(R.string.calendar_activity_love_rate_string_3))
            // Cycle mode three gets its own demo text.
            if (CalendarController2.getInstance().getCycleManager().isModeThree()) {
                tipContentTV?.setText(DynamicLangController.getPluginString(R.string.intel_today_report_demo_data_v3))
            } else {
                tipContentTV?.setText(DynamicLangController.getPluginString(R.string.intel_today_report_demo_data))
            }
            emptyTagTV?.visibility = View.VISIBLE
            emptyBgV?.visibility = View.VISIBLE
            premiumSV?.visibility = View.GONE
            reportAdapter?.let {
                // Demo and non-premium cards both show the lock icon above the tag; only the
                // non-premium case also arms the dialog exposure.
                if (model.isDemoData) {//示例
                    emptyTagTV?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        R.drawable.icon_mygj_dy_suo,
                        0,
                        0
                    )
                } else if (!model.isBuyPremium) {//权限不足
                    emptyTagTV?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        R.drawable.icon_mygj_dy_suo,
                        0,
                        0
                    )
                    // The key includes the model's hashCode, so each model gets its own exposure
                    // record. Exposure is intercepted at 50% visibility: onInterpectExposure opens
                    // the host's premium dialog and returns true.
                    AnalyticsAgent.trackClick(
                        emptyBgV,
                        ExposureEntityBuilder.newBuilder().setFragment(it.getBaseFragment())
                            .setExposureKey("empty_bg_view_premium_${model.hashCode()}").setEnabled(true)
                            .setExposureRatio(0.5f)
                            .setInterceptExposure(true)
                            .setExposureListener(object : ExposureListener {
                                override fun onExposureCompelete(
                                    isLegalExposure: Boolean,
                                    eventName: String,
                                    exposureEntity: BiEntity
                                ) {
                                }

                                override fun onInterpectExposure(
                                    eventName: String,
                                    exposureEntity: BiEntity
                                ): Boolean {
                                    //弹窗交互
                                    Logger2.errorLegacy(
                                        "TodayReportHormoneV2Delegate" +
                                                " 50% empty bg view exposure show premium"
                                    )
                                    it.showPremiumDialog()
                                    return true
                                }
                            }).build()
                    )
                } else {
                    emptyTagTV?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            } ?: run {
                // Without a ReportHost the lock icon is always shown in this branch.
                emptyTagTV?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    R.drawable.icon_mygj_dy_suo,
                    0,
                    0
                )
            }
        }

        contentTV?.let {
            val type = model.reportHomeModel?.type
            // The title depends on the report type. For first, third, fourth and any other type,
            // the "other" wording is used only when the fragment has no report data and the card
            // is not demo.
            when (type) {
                ReportType2.fifth -> {
                    it.text = DynamicLangController.getPluginString(
                        R.string.today_report_hormone_title_pregnancy_down
                    )
                }

                ReportType2.fourth, ReportType2.third -> {
                    // ko is true only for real data with no report data on the fragment.
                    val ko = !hasReportData(mFragment) && !model.isDemoData
                    it.text = if (ko)
                        DynamicLangController.getPluginString(R.string.today_report_hormone_title_easy_pregnancy_other)
                    else
                        DynamicLangController.getPluginString(R.string.today_report_hormone_title_easy_pregnancy)
                }

                ReportType2.second -> {
                    it.text = DynamicLangController.getPluginString(
                        R.string.today_report_hormone_title_pregnancy_up
                    )
                }

                ReportType2.first -> {
                    val ko = !hasReportData(mFragment) && !model.isDemoData
                    it.text = if (ko)
                        DynamicLangController.getPluginString(R.string.today_report_hormone_title_period_other)
                    else
                        DynamicLangController.getPluginString(R.string.today_report_hormone_title_period)
                }

                else -> {
                    val ko = !hasReportData(mFragment) && !model.isDemoData
                    it.text = if (ko)
                        DynamicLangController.getPluginString(R.string.today_report_hormone_title_period_other)
                    else
                        DynamicLangController.getPluginString(R.string.today_report_hormone_title_period)
                }
            }
        }


        //异步数据请求
        if (!model.isDemoData && model.isBuyPremium) {
            val controller = IntelTodayReportController.instance
            //异步查询荷尔蒙数据
            val periodState = IntelTodayReportController.instance.getPeriodType(model, false)
            val width_ = model.reportHomeModel?.width.toString()
            // On success the loaded name and efficacy text replace the tip, the shimmer stops and
            // the list may scroll to its end. On failure the shimmer is told not to stay visible
            // before stopping, and the tip stays hidden.
            IntelTodayReportController2.controller.fetchSymptomDesc(periodState, width_) { value: NameEfficacyEvent? ->
                if (value!!.isSuccess) {
                    shimmerV?.stopShimmerAnimation()
                    hormoneTipLL?.visibility = View.VISIBLE
                    tipTitleTV?.text = value.getName2()
                    tipContentTV?.text = value.efficacyContent
                    scrollRecyclerToEnd()
                } else {
                    shimmerV?.setNeedVisibleWhenHide(false)
                    shimmerV?.stopShimmerAnimation()
                }
            }
        }
    }

    /**
     * 构建激素卡片曝光埋点参数(feeds信息流)
     */
    private fun buildExposureParams(
        position: Int,
        model: TodayReportHormoneModel
    ): HashMap<String, Any> {
        // Parameters for the feed exposure event. period_type prefers the host's period state
        // model and falls back to getPeriodState, and is always sent as a string.
        val params = HashMap<String, Any>()
        val periodStateModel = reportAdapter?.getPeriodStateModel()
        params["period_type"] =
            "" + (if (periodStateModel != null) periodStateModel.periodState else getPeriodState(model))
        params["position"] = 106
        val extras = reportAdapter?.getPositionExtras(position)
        // floor comes from the host's per-position extras when present; otherwise it is the
        // 1-based position, e.g. adapter position 0 gives floor 1.
        if (extras != null && extras.containsKey("floor")) {
            params["floor"] = extras["floor"]!!
        } else {
            params["floor"] = position + 1
        }
        params["info_tag"] = "荷尔蒙变化"
        // days counts from today to the host's selected date rather than the fragment's report
        // date.
        params["days"] = CalendarHelper.daysBetween(Calendar.getInstance(), reportAdapter?.getSelectedDate())
        return params
    }

    private fun getLockTip(): String {
        // Cycle mode 2 takes a different second line; both variants share the first lock line,
        // joined by a newline.
        return if (CalendarController2.getInstance().getCycleManager().getMode() == 2) {
            DynamicLangController.getPluginString(R.string.intl_report_lock_info_0) + "\n" + DynamicLangController.getPluginString(
                R.string.intl_report_lock_info
            )
        } else {
            DynamicLangController.getPluginString(R.string.intl_report_lock_info_0) + "\n" + DynamicLangController.getPluginString(
                R.string.intel_today_report_hormones_lock_tip
            )
        }
    }
    private fun getPremiumCode(): String {
        // Asks the router stub created by ProtocolInterpreter for the premium membership code.
        return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java)
            .getPremiumMembershipCode();
    }

    private fun getPeriodState(model: BaseIntelTodayReportModel): String {
        val state = IntelTodayReportController.instance.getPeriodType(model, true)
        // Unknown status maps to "19" when the model is outside the period cycle and to "-1"
        // otherwise; known status uses the controller's period type.
        return if (model.isUnKnowStatus) {
            if (model.isOutPeriodCircle) "19" else "-1"
        } else {
            state
        }
    }

    private fun trackCardAction(action: Int, periodType: String, isSubscribe: Boolean) {
        // Sends a feed action with fixed type 3 and the card name; days is counted from today to
        // the fragment's report date.
        IntelTodayReportController.instance.trackFeedsView(
                action,
                periodType,
                3,
                "荷尔蒙变化",
                isSubscribe,
                CalendarHelper.daysBetween(Calendar.getInstance(), getReportDate(mFragment))
            )
    }

    /**
     * Holds the bound views and the model so that the posted layout step works on the views
     * captured at bind time.
     */
    private class ChartLayoutRunnable(
        private val chartRootFl: FrameLayout?, private val cursorTV: TextView?, private val model: MultiItemEntity, private val cursorV: View?,
        private val shimmerV: ShimmerLoadingView?,
        private val hormoneTipLL: LinearLayout?,
        private val helperAdapter: TodayReportHormoneDelegate2?,
        private val tipTitleTV: TextView?,
        private val tipContentTV: TextView?,
        private val emptyTagTV: TextView?, private val emptyBgV: View?,
        private val premiumSV: SubscribeLockView?,
        private val contentTV: TextView?,
        private val chartRL: RatioRelativeLayout?
    ) : Runnable {
        override fun run() {
            // A null delegate makes the run a no-op.
            helperAdapter?.layoutChartElements(
                chartRootFl, cursorTV, model, cursorV, shimmerV, hormoneTipLL, tipTitleTV, tipContentTV,
                emptyTagTV, emptyBgV, premiumSV, contentTV, chartRL
            )
        }
    }

    private fun scrollRecyclerToEnd() {
        // Only a V2 fragment that asked to scroll to the symptom, and whose selected position
        // equals this delegate's mPosition, scrolls. A null item count falls back to 1, which
        // scrolls to position 0.
        mFragment?.let { fragment ->
            if (fragment is IntelTodayReportV2Fragment) {
                val activeFragment = fragment as IntelTodayReportV2Fragment
                val shouldScrollToBottom = activeFragment.scrollToSymptom
                if (shouldScrollToBottom && activeFragment.selectPosition == mPosition) {
                    mRecyclerView?.let { recyclerView ->
                        val count = recyclerView.adapter?.itemCount ?: 1
                        recyclerView.smoothScrollToPosition(count - 1)
                    }
                }
            }
        }
    }

    private fun showPremiumDialog(emptyBgV: View?) {
        // The exposure key uses the view's hashCode, or 0 when the view is null. Once exposure
        // completes, whether it is flagged successful or not, the V3 or V2 fragment, checked in
        // that order, decides whether to show the premium dialog.
        AnalyticsAgent.trackClick(
            emptyBgV,
            ExposureEntityBuilder.newBuilder().setFragment(mFragment)
                .setExposureKey("showPremiumDialog_${emptyBgV?.hashCode() ?: 0}").setEnabled(true)
                .setExposureRatio(0.5f)
                .setExposureCallback(object : ExposureListenerAdapter() {
                    override fun onExposureCompleted(
                        isSuccessExposure: Boolean,
                        eventname: String?,
                        entity: BiEntity?
                    ) {
                        if (getFragment() is IntelTodayReportV3Fragment) {
                            (getFragment() as IntelTodayReportV3Fragment).showPremiumDialogIfNeeded()
                        } else if (getFragment() is IntelTodayReportV2Fragment) {
                            (getFragment() as IntelTodayReportV2Fragment).showPremiumDialogIfNeeded()
                        }
                    }
                }).build()
        )
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView?) {
        super.onAttachedToRecyclerView(recyclerView)
        // Keeps the RecyclerView so that scrollRecyclerToEnd can scroll after data loads.
        mRecyclerView = recyclerView
    }

    fun getFragment(): Fragment? {
        return mFragment
    }

    fun setFragment(mFragment: Fragment?) {
        // Replaces the fragment read by later binds and by callbacks that have not fired yet.
        this.mFragment = mFragment
    }

    fun getPosition(): Int {
        return mPosition
    }

    fun setPosition(
        mPosition: Int
    ) {
        // Changes the position compared against selectPosition in scrollRecyclerToEnd.
        this.mPosition = mPosition
    }

    fun isV3Style(): Boolean {
        return mIsV3Style
    }

    fun setV3Style(
        mIsV3Style: Boolean
    ) {
        // Takes effect on the next convert; cards that are already bound keep their styling.
        this.mIsV3Style = mIsV3Style
    }
}
