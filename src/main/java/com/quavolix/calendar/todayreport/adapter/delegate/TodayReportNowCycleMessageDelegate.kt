/*
 * Renders the current-cycle card in a multi-type RecyclerView list: the date line, the period
 * ring, the period-delay tip, the sybero info area, the demo-data overlay and an error state.
 * convert stores the holder and model in fields, and resetPeriodCircle and onRelease read them
 * later to reset or re-drive the ring without rebinding. The ring is driven only when this
 * delegate's position matches the adapter's selected position; other positions get a reset, static
 * ring. getPeriodTypeCode reduces the model's layout type and flags to one string code. That code
 * is passed to exposure tracking, click tracking and the delay-tip request, whose callback fills
 * the tip through updateSyberoResult.
 */
package com.quavolix.calendar.todayreport.adapter.delegate

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.net.event.NameEfficacyEvent
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.todayreport.adapter.IntelTodayReportV2Adapter
import com.quavolix.calendar.todayreport.sybero_report.SyberoFlowerAbTest
import com.quavolix.calendar.todayreport.sybero_report.manager.IntlSyberoReportManager
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController2
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController
import com.quavolix.calendar.todayreport.model.ReportLayoutConfig
import com.quavolix.calendar.todayreport.model.ReportType2
import com.quavolix.calendar.todayreport.model.TodayReportNowCycleMessageModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.view.TodayReportPeriodCircleView
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.quavolix.intl.DateFormatUtil
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import com.third.shimmerlayout.ShimmerLoadingView
import java.util.Calendar

/**
 * 当前周期消息
 */
class TodayReportNowCycleMessageDelegate(var fragment: Fragment, adapter: RecyclerView.Adapter<*>?, var position: Int) : TodayReportDelegate<MultiItemEntity>(adapter) {

    /**
     * Copied from the model on each convert, and read again by onRelease, so it reflects the last
     * bound model rather than being re-read at release time.
     */
    var demoData = false // 是否为演示数据
    // 用于缓存ViewHolder
    var viewHolder: BaseViewHolder? = null
    // 绑定的数据模型
    var boundModel: MultiItemEntity? = null
    /**
     * Initialised from the device screen width once, when the delegate is constructed.
     */
    var mCycleDayType = DeviceUtils2.getScreenWidth(AppContextHolder.getContext())

    override fun getLayoutId(): Int {
        return R.layout.activity_intel_today_report_now_cycle_v2_delegate
    }

    /**
     * Fixed view type 1, under which the adapter routes entries to this delegate.
     */
    override fun getItemType(): Int {
        return 1
    }

    /**
     * 重置周期环进度
     */
    fun resetPeriodCircle() {
        // Does nothing until convert has stored a holder and a TodayReportNowCycleMessageModel;
        // demo models keep their current ring.
        if (viewHolder != null && boundModel != null && boundModel is TodayReportNowCycleMessageModel) {
            val model = boundModel as TodayReportNowCycleMessageModel
            if (!model.isDemoData) {
                val periodCircleView = viewHolder?.getView<TodayReportPeriodCircleView>(R.id.circle_view)
                periodCircleView?.resetProgress()
            }
        }
    }

    /**
     * 重新设置周期环进度
     */
    override fun onRelease() {
        // Same guard as resetPeriodCircle: nothing happens before a matching model has been bound.
        if (viewHolder == null || boundModel == null || boundModel !is TodayReportNowCycleMessageModel) return
        val model = boundModel as TodayReportNowCycleMessageModel
        
        // 获取配置数据
        val reportLayoutConfig = model.reportHomeModel
        val isLater = model.isPeriodLater
        val periodCircleView = viewHolder?.getView<TodayReportPeriodCircleView>(R.id.circle_view)
        if (reportLayoutConfig != null) {
            periodCircleView?.setIsPeriodLater(isLater)
            try {
                // 设置动画
                if (demoData) {
                    // In this branch demoData is true, so the third argument is always false.
                    periodCircleView?.updateProgress(reportLayoutConfig.scale, reportLayoutConfig.type, !demoData)
                } else {
                    // Animation is skipped while the sybero info still shows the loading marker,
                    // so the ring settles without motion under the shimmer.
                    val animate = !demoData && !isSyberoLoading(model)
                    // Because demoData is false here, animate reduces to the negation of
                    // isSyberoLoading; for example, with the test on and syberoInfo equal to
                    // "LOADING", animate is false.
                    periodCircleView?.setProgressWithDate(reportLayoutConfig.scale, reportLayoutConfig.type, getReportDate(fragment), animate)
                }
            } catch (e: Exception) {
                // Fallback if setProgressWithDate or getReportDate throws; the ring is still set
                // to the same scale and type, and the third argument is true for non-demo data.
                periodCircleView?.updateProgress(reportLayoutConfig.scale, reportLayoutConfig.type, !demoData)
            }
        }
    }

    override fun convert(viewHolder: BaseViewHolder?, model: MultiItemEntity?) {
        // Models of other types are ignored, and the cached holder and model from the previous
        // binding stay in place.
        if (model !is TodayReportNowCycleMessageModel) return
        // Cached for onRelease and resetPeriodCircle; a later convert on another holder overwrites
        // them, so only the last bound card is tracked.
        this.viewHolder = viewHolder
        this.boundModel = model

        // 获取所有视图
        val cardLL = viewHolder?.getView<View>(R.id.card_ll)
        val delayLL = viewHolder?.getView<View>(R.id.period_delay_ll)
        val dayTitleTv = viewHolder?.getView<TextView>(R.id.day_title_tv)
        val circleView = viewHolder?.getView<TodayReportPeriodCircleView>(R.id.circle_view)
        // The holder may be recycled from an error binding, so the ring is shown and the error
        // area hidden before the branches below decide again.
        circleView?.visibility = View.VISIBLE
        val noDetailAreaLl = viewHolder?.getView<LinearLayout>(R.id.cycle_error_ll)
        noDetailAreaLl?.visibility = View.GONE
        val periodSyberoLoadingView = viewHolder?.getView<ShimmerLoadingView>(R.id.sybero_loading_view)
        val tvSyberoInfo = viewHolder?.getView<TextView>(R.id.tv_sybero_info)

        // 无网视图
        val ll_no_net_view = viewHolder?.getView<LinearLayout>(R.id.ll_no_net_view)
        // The attached handler is empty, so taps on the no-network view produce no action.
        ll_no_net_view?.setOnClickListener { onNoNetClicked(it) }
        ll_no_net_view?.visibility = View.GONE


        // 设置备孕信息
        if (SyberoFlowerAbTest.isFlowerSyberoEnabled() && !StringUtils.isEmpty(model.syberoInfo) && !model.isError) {
            // The literal "LOADING" marks pending sybero info, the same test isSyberoLoading
            // applies when deciding whether to animate the ring.
            if (model.syberoInfo == "LOADING") {
                // 检查网络状态
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    // 显示无网视图
                    ll_no_net_view?.visibility = View.VISIBLE
                    tvSyberoInfo?.visibility = View.GONE
                    periodSyberoLoadingView?.hide()
                } else {
                    // 有网络，显示加载动画
                    tvSyberoInfo?.visibility = View.GONE
                    periodSyberoLoadingView?.show()
                }
            } else {
                // Any value other than the loading marker is shown as the info text itself.
                tvSyberoInfo?.visibility = View.VISIBLE
                tvSyberoInfo?.text = model.syberoInfo
                periodSyberoLoadingView?.hide()
            }
        } else {
            tvSyberoInfo?.visibility = View.GONE
            periodSyberoLoadingView?.hide()
        }

        // 设置日期和星期
        viewHolder?.getView<TextView>(R.id.date_tv)?.apply {
            // Both parts come from the current time, not the report date, and are joined by a
            // single space.
            val monthDay = DateFormatUtil.formatMonthDayShortLocalized(Calendar.getInstance())
            val weekday = DateFormatUtil.formatWeekdayFull(Calendar.getInstance())
            text = "$monthDay $weekday"
        }

        // 获取空状态背景
        val norteVelEmptyBg = viewHolder?.getView<View>(R.id.love_rate_empty_bg_v)
        val norteVelEmptyTagTv = viewHolder?.getView<TextView>(R.id.love_rate_empty_tag_tv)
        
        val shimmerLoadingView = viewHolder?.getView<ShimmerLoadingView>(R.id.today_report_shimmer_v)
        // Set before the ring logic below so the demo/animation branches use this model's flag.
        demoData = (model as TodayReportNowCycleMessageModel).isDemoData
        if (model.isDemoData) {
            norteVelEmptyBg?.visibility = View.VISIBLE
            norteVelEmptyTagTv?.visibility = View.VISIBLE
            // 空状态背景高度与卡片一致
            cardLL?.post { syncEmptyBgHeight(norteVelEmptyBg, cardLL) }
        } else {
            norteVelEmptyBg?.visibility = View.GONE
            norteVelEmptyTagTv?.visibility = View.GONE
        }

        // The error state hides the ring, the delay tip and the shimmer, and always reports the
        // fixed code "17" for exposure, whatever the layout type.
        if (model.isError) {
            noDetailAreaLl?.visibility = View.VISIBLE
            circleView?.visibility = View.GONE
            delayLL?.visibility = View.GONE
            shimmerLoadingView?.hide()
            dayTitleTv?.text = DynamicLangController.getPluginString(R.string.today_cycle_error_tip_title)

            // 曝光
            IntelTodayReportController.instance.trackExposure(
                fragment,
                noDetailAreaLl,
                "TodayReportNowCycleMessageDelegate_error",
                1,
                "17",
                1,
                "当前处于推迟期",
                isSubscribeEnabled(model),
                CalendarHelper.daysBetween(Calendar.getInstance(), getReportDate(fragment))
            )
        } else {

            // 设置数据
            val mReportLayoutConfig = model.reportHomeModel
            val isPeriodLater: Boolean = model.isPeriodLater
            // map配置 父layout type -> bi type
            val biPeriodTypeCode = getPeriodTypeCode(mReportLayoutConfig, model)
            if (mReportLayoutConfig != null) {
                // Requires the adapter to be an IntelTodayReportV2Adapter, otherwise the cast
                // throws; only the selected position gets the progress/animation path.
                if ((mAdapter as IntelTodayReportV2Adapter).getActivitySelectPosition() == position) { // 是选中项
                    // 设置环的状态
                    circleView?.setIsPeriodLater(isPeriodLater)
                    try {
                        if (demoData) {
                            // 演示数据直接设置进度
                            circleView?.updateProgress(mReportLayoutConfig.scale, mReportLayoutConfig.type, !demoData)
                        } else {
                            // 不是demo数据，设置动画
                            val animate = !demoData && !isSyberoLoading(model)
                            circleView?.setProgressWithDate(mReportLayoutConfig.scale, mReportLayoutConfig.type, getReportDate(fragment), animate)
                        }
                    } catch (e: Exception) {
                        // 异常时直接设置进度
                        circleView?.updateProgress(mReportLayoutConfig.scale, mReportLayoutConfig.type, !demoData)
                    }
                } else {
                    circleView?.resetProgress()
                    // Unselected items get a reset ring with just the late state; demo data passes
                    // no date.
                    circleView?.setPeriodState(isPeriodLater, if (demoData) null else getReportDate(fragment))
                }
                // The title comes from the layout config, replacing the error title a recycled
                // holder may still show.
                dayTitleTv?.text = mReportLayoutConfig.title
                // 当前为月经推迟
                try {
                    // The delay tip is requested only when the period is late; its texts are
                    // filled asynchronously by updateSyberoResult.
                    if (model.isPeriodLater) { // 设置可见
                        // 展示月经推迟提示
                        delayLL?.visibility = View.VISIBLE
                        val delayTitleTv = viewHolder?.getView<TextView>(R.id.delay_title_tv)
                        val delayContentTv = viewHolder?.getView<TextView>(R.id.delay_content_tv)

                        // 请求推迟提示内容
                        IntelTodayReportController2.controller.fetchSymptomDesc(biPeriodTypeCode, model.reportHomeModel?.width.toString()) { event ->
                            updateSyberoResult(shimmerLoadingView, delayTitleTv, delayContentTv, event)
                        }
                    } else { // 隐藏推迟提示区域
                        delayLL?.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    // Any exception while filling the delay area is printed and does not stop the
                    // listeners and exposure calls that follow.
                    e.printStackTrace()
                }
            }

            // 周期天的点击
            cardLL?.setOnClickListener { onCycleDayClick(this, biPeriodTypeCode, model, it) }
            // 推迟期内容点击
            delayLL?.setOnClickListener { onDelayClick(this, biPeriodTypeCode, model, it) }

            // 周期天展示曝光
            IntelTodayReportController.instance.trackExposure(
                fragment,
                cardLL,
                "TodayReportNowCycleMessageDelegate_card",
                1,
                biPeriodTypeCode,
                1,
                "周期第几天",
                isSubscribeEnabled(model),
                CalendarHelper.daysBetween(Calendar.getInstance(), getReportDate(fragment))
            )
            // 月经推迟区展示曝光
            IntelTodayReportController.instance.trackExposure(
                fragment,
                delayLL,
                "TodayReportNowCycleMessageDelegate_delay",
                1,
                biPeriodTypeCode,
                2,
                "月经推迟知识点",
                isSubscribeEnabled(model),
                CalendarHelper.daysBetween(Calendar.getInstance(), getReportDate(fragment))
            )
        }
    }

    /**
     * The handler receives the model passed from convert, which is a non-null
     * TodayReportNowCycleMessageModel, so the cast and the not-null assertion hold.
     */
    private fun onCycleDayClick(delegate: TodayReportNowCycleMessageDelegate, biPeriodTypeCode: String, boundModel: MultiItemEntity?, view: View?) {
        // 点击埋点
        delegate.trackReportClick(3, biPeriodTypeCode, "周期第几天", delegate.isSubscribeEnabled((boundModel as TodayReportNowCycleMessageModel?)!!))
    }

    /**
     * Same tracking as the cycle-day click, differing only in the info tag.
     */
    private fun onDelayClick(delegate: TodayReportNowCycleMessageDelegate, biPeriodTypeCode: String, boundModel: MultiItemEntity?, view: View?) {
        // 点击埋点
        delegate.trackReportClick(3, biPeriodTypeCode, "月经推迟知识点", delegate.isSubscribeEnabled((boundModel as TodayReportNowCycleMessageModel?)!!))
    }

    private fun onNoNetClicked(view: View?) {
        // 不需要做任何处理，点击后无任何响应
    }

    /**
     * Run through post from convert, after layout has given the card its measured height; cardLL
     * is non-null there because post was called on it.
     */
    private fun syncEmptyBgHeight(norteVelEmptyBg: View?, cardLL: View?) {
        val params = norteVelEmptyBg?.layoutParams
        params?.height = cardLL!!.height
        norteVelEmptyBg?.requestLayout()
    }

    private fun updateSyberoResult(
        shimmerView: ShimmerLoadingView?,
        nameView: TextView?,
        efficacyView: TextView?,
        event: NameEfficacyEvent
    ) {
        // On success the shimmer is hidden, and each text is replaced only when the event value is
        // non-empty; otherwise the view keeps its previous text.
        if (event.isSuccess) {
            shimmerView?.hide()

            if (!StringUtils.isEmpty(event.getName2()) && nameView != null) {
                nameView.text = event.getName2()
            }

            if (!StringUtils.isEmpty(event.efficacyContent) && efficacyView != null) {
                efficacyView.text = event.efficacyContent
            }

        } else {
            // 请求失败，隐藏加载动画
            shimmerView?.setNeedVisibleWhenHide(false)
            // On failure the shimmer's need-visible flag is cleared before hiding, and the delay
            // texts are left unchanged.
            shimmerView?.hide()
        }
    }

    // 卡片类型映射
    private fun getPeriodTypeCode(reportHomeModel: ReportLayoutConfig?, model: TodayReportNowCycleMessageModel): String {
        // map配置 父layout type -> bi type
        var biPeriodTypeCode = "13"
        // The default "13" covers a null config and any type not listed; the fourth type maps to
        // "15", like the third.
        val type = reportHomeModel?.type
        if (type == ReportType2.first) {
            biPeriodTypeCode = "13"
        } else if (type == ReportType2.second) {
            biPeriodTypeCode = "14"
        } else if (type == ReportType2.third) {
            biPeriodTypeCode = "15"
        } else if (type == ReportType2.fifth) {
            biPeriodTypeCode = "16"
        } else if (type == ReportType2.fourth) {
            biPeriodTypeCode = "15"
        }
        // 若Bi点定义有【推迟期】 则无论类型，都展示此类型
        if (model.isPeriodLater) {
            biPeriodTypeCode = "17"
        } else if (model.isNextPeriodStart) {
            // The loop body runs exactly once, so this is a plain assignment.
            do {
                biPeriodTypeCode = "18"
            } while (false)
        }
        // Unknown status overrides everything above: "-1", or "19" when out of the period circle;
        // e.g. second type with isPeriodLater and unknown status gives "-1", not "17".
        if (model.isUnKnowStatus) {
            biPeriodTypeCode = "-1"
            if (model.isOutPeriodCircle) { // 超周期
                biPeriodTypeCode = "19"
            }
        }
        return biPeriodTypeCode
    }

    /**
     * 点击埋点
     */
    private fun trackReportClick(action: Int, periodType: String, infoTag: String, isSubscribe: Boolean) {
        // Both click handlers pass action 3; the day count is from today to the fragment's report
        // date, as in the exposure calls.
        IntelTodayReportController.instance.trackFeedsView(
            action,
            periodType,
            1,
            infoTag,
            isSubscribe,
            CalendarHelper.daysBetween(Calendar.getInstance(), getReportDate(fragment))
        )
    }

    /**
     * Same loading test as convert's sybero branch, but without the isError condition.
     */
    private fun isSyberoLoading(model: TodayReportNowCycleMessageModel): Boolean {
        return SyberoFlowerAbTest.isFlowerSyberoEnabled() && !StringUtils.isEmpty(model.syberoInfo) && (model.syberoInfo == "LOADING")
    }

    private fun isSubscribeEnabled(model: TodayReportNowCycleMessageModel): Boolean {
        // With the sybero test on, the subscribe flag comes from the premium guidance check rather
        // than from the model.
        return if (SyberoFlowerAbTest.isFlowerSyberoEnabled()) {
            // The subscribe flag passed to exposure and click tracking comes from this choice.
            IntlSyberoReportManager.canShowPremiumGuidance()
        } else {
            model.isBuyPremium
        }
    }
}
