/*
 * Renders the "this cycle" summary item of the paid period-analysis list: a score ring with a
 * number, a percentile line, a grid of indicator cards, a radar chart, a
 * score-versus-previous-cycle line and a written cycle summary. convert binds the views once, then
 * calls refreshContent. refreshContent either shows an empty state or starts loading and asks
 * PeriodReportController for health detail, whose callback reaches applyHealthDetail. When the
 * item is not in analyze mode (isAnalyzeEnabled false), fixed demo data fills the same views. The
 * inherited expandedFlag and emptyFlag decide whether a refresh may run, and every card update
 * goes through the one shared HealthCardAdapter.
 */
package com.quavolix.calendar.periodreport.adapter.delegate

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.ui.activity.community.views.LinearGridV2
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.adapter.PayPeriodAnalyzeCycleListAdapter
import com.quavolix.calendar.periodreport.controller.PeriodReportBiController
import com.quavolix.calendar.periodreport.controller.PeriodReportController
import com.quavolix.calendar.periodreport.controller.PeriodReportEntranceManager
import com.quavolix.calendar.periodreport.model.HealthRadarDataModel
import com.quavolix.calendar.periodreport.model.PayAnalyzeIndicatorModel
import com.quavolix.calendar.periodreport.utils.ClickThrottle
import com.quavolix.calendar.periodreport.view.PayHealthTipDialog
import com.quavolix.calendar.periodreport.view.spider.AnalyzeSpiderScoreView
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.intl.DateFormatUtil
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.StringUtils
import com.third.roundcorners.RoundLinearLayout
import com.third.shimmerlayout.ShimmerV2LoadingView
import app.report.items.PayAnalyzeIndicator
import app.report.items.PayPeriodHealthDataModel
import app.report.items.PayPeriodHealthData2
import app.report.items.PlainFlagsItem
import java.util.ArrayList
import java.util.Calendar

/**
 * 付费版分析页 - 本期小结 Delegate
 * <p>
 * 负责展示本期健康指标卡片、大数据评分、评分对比及周期总结。
 */
class PayCycleHealthDelegate(var adapter: PayPeriodAnalyzeCycleListAdapter)
    : BaseReportDelegate(adapter) {

    // ─── 视图引用 ──────────────────────────────────────────────────────────────
    private var cycleResultLayout: RoundLinearLayout? = null
    private var cycleResultTv: TextView? = null
    /**
     * Shimmer placeholder over the summary text: it animates while the request runs, stops once
     * content or an empty state is shown, and shows an error when a request fails in analyze mode.
     */
    private var tipLoadingView: ShimmerV2LoadingView? = null
    /**
     * Hidden in bindViews and shown only by the analyze-mode empty state; updateIconVisibility
     * hides it again under style two.
     */
    private var exCycleResultView: TextView? = null
    private var scoreTv: TextView? = null
    private var exAllTv: TextView? = null
    private var summarizeTv: TextView? = null
    private var scoreLayout: LinearLayout? = null
    private var contentTv: TextView? = null
    private var spiderScoreView: AnalyzeSpiderScoreView? = null
    /**
     * The three demo icons are shown only when isMensHealthStyleTwo is true; otherwise they stay
     * hidden.
     */
    private var demoIcon1: ImageView? = null
    private var demoIcon2: ImageView? = null
    private var demoIcon3: ImageView? = null

    // ─── 数据字段 ──────────────────────────────────────────────────────────────
    private var indicatorModel: PayAnalyzeIndicatorModel? = null
    /**
     * Set once in convert. Being non-null is what stops convert from binding again, and its
     * isFlagN decides analyze mode versus demo mode.
     */
    private var cycleItem: PlainFlagsItem? = null
    /**
     * Taken from the adapter's fragment in convert; used to load the comparison arrow drawables
     * and to host the tip dialog.
     */
    private var activity: Activity? = null
    private var chartIv: ImageView? = null
    private var bigDataTv: TextView? = null
    private var valueTv: TextView? = null
    private var cardGrid: LinearGridV2? = null
    /**
     * A single instance backs the grid for placeholder, demo and real cards; each updateCards call
     * replaces its whole list.
     */
    private val cardAdapter = HealthCardAdapter()

    // Demo 引导文案
    private val demoText: String = DynamicLangController.getPluginString(
        R.string.period_ananlyze_detail_cycle_health_demo_string
    )

    // ─── Span 工具方法 ─────────────────────────────────────────────────────────

    /**
     * 构建前置图标 Span（用于文字前插入图标）。
     *
     * @param drawable 需要显示的 Drawable
     * @param text 文字内容（第一个字符位置会被替换为 Icon）
     * @return 带图标的 SpannableString
     */
    private fun buildIconSpannable(drawable: Drawable, text: String): SpannableString {
        // ImageSpan draws the icon over character 0, so callers start the text with a space as the
        // icon's slot. The text must be non-empty, because a span over 0..1 on an empty string
        // throws IndexOutOfBoundsException.
        val spannable = SpannableString(text)
        // ImageSpan draws at the drawable's bounds, so they are set to its intrinsic size first.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        spannable.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    // ─── 数据构造（Demo / 空态）────────────────────────────────────────────────

    /**
     * 构建空态占位卡片
     */
    private fun buildPlaceholderCards(): ArrayList<PayAnalyzeIndicator> {
        // Seven cards in a fixed order, each showing "--" with an empty label. HealthCardAdapter
        // hides empty labels, so these cards show only a title and "--".
        val list = ArrayList<PayAnalyzeIndicator>()
        list.add(PayAnalyzeIndicator(DynamicLangController.getPluginString(R.string.calendar_layout_period_analy_string_4), "", "--", 1, R.drawable.jkd_pic_jqksr))
        list.add(PayAnalyzeIndicator(DynamicLangController.getPluginString(R.string.period_ananlyze_detail_gap_day), "", "--", 1, R.drawable.jkd_pic_jgts))
        list.add(PayAnalyzeIndicator(DynamicLangController.getPluginString(R.string.period_ananlyze_detail_cycle_day), "", "--", 1, R.drawable.jkd_pic_zqts))
        list.add(PayAnalyzeIndicator(DynamicLangController.getPluginString(R.string.period_ananlyze_detail_period_day), "", "--", 1, R.drawable.jkd_pic_jqts))
        list.add(PayAnalyzeIndicator(DynamicLangController.getPluginString(R.string.period_ananlyze_detail_flow), "", "--", 1, R.drawable.jkd_pic_ll))
        list.add(PayAnalyzeIndicator(DynamicLangController.getPluginString(R.string.period_ananlyze_detail_tongjing), "", "--", 1, R.drawable.jkd_pic_tj))
        list.add(PayAnalyzeIndicator(DynamicLangController.getPluginString(R.string.period_ananlyze_detail_symptom), "", "--", 1, R.drawable.jkd_pic_zz))
        return list
    }

    /**
     * 构建 Demo 卡片数据
     */
    private fun buildDemoCards(): ArrayList<PayAnalyzeIndicator> {
        val list = ArrayList<PayAnalyzeIndicator>()
        // The indexed set operator is Calendar.set(year, month, date) with a zero-based month; the
        // time of day stays the current time. The date is only formatted for the first demo card.
        val mcalendar = Calendar.getInstance()
        mcalendar[2024, 1] = 6
        list.add(PayAnalyzeIndicator(
            DynamicLangController.getPluginString(R.string.calendar_layout_period_analy_string_4),
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_normal),
            DateFormatUtil.formatDateMedium(mcalendar),
            1, R.drawable.jkd_pic_jqksr
        ))
        // The interval, cycle and period cards show day counts 25, 28 and 5 through the same
        // formatted "day" string.
        list.add(PayAnalyzeIndicator(
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_gap_day),
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_normal),
            DynamicLangController.getPluginFormattedString(R.string.period_ananlyze_detail_day, 25),
            1, R.drawable.jkd_pic_jgts
        ))
        list.add(PayAnalyzeIndicator(
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_cycle_day),
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_normal),
            DynamicLangController.getPluginFormattedString(R.string.period_ananlyze_detail_day, 28),
            1, R.drawable.jkd_pic_zqts
        ))
        list.add(PayAnalyzeIndicator(
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_period_day),
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_normal),
            DynamicLangController.getPluginFormattedString(R.string.period_ananlyze_detail_day, 5),
            1, R.drawable.jkd_pic_jqts
        ))
        list.add(PayAnalyzeIndicator(
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_flow),
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_middle),
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_middle2),
            1, R.drawable.jkd_pic_ll
        ))
        // labelColor 2 gives this card the yellow label background in HealthCardAdapter.getView.
        list.add(PayAnalyzeIndicator(
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_tongjing),
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_jiaoqing),
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_bijiaotong),
            2, R.drawable.jkd_pic_tj
        ))
        // labelColor 3 gives the red label background. The content joins two demo symptom strings
        // with the "、" separator.
        list.add(PayAnalyzeIndicator(
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_symptom),
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_strong),
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_yaobusuantong) + "、" +
                    DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_fuxie),
            3, R.drawable.jkd_pic_zz
        ))
        return list
    }

    /**
     * 构建 Demo 五维评分数据
     */
    private fun buildHealthRadarDemo(): HealthRadarDataModel {
        // Fills all six radar dimensions with fixed scores and change values; showDemoContent
        // passes this model to spiderScoreView with both flags true.
        val healthRadarDataModel = HealthRadarDataModel()

        val durationDays = HealthRadarDataModel.HealthRadarDataBean()
        durationDays.score = 100
        durationDays.change = 0
        durationDays.key_name = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_cycle_day)
        healthRadarDataModel.duration_days = durationDays

        val regularBean = HealthRadarDataModel.HealthRadarDataBean()
        regularBean.score = 90
        regularBean.change = -1
        regularBean.key_name = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_cycle_gulvxing)
        healthRadarDataModel.regular = regularBean

        val mensDaysBean = HealthRadarDataModel.HealthRadarDataBean()
        mensDaysBean.score = 100
        mensDaysBean.change = 0
        mensDaysBean.key_name = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_period_day)
        healthRadarDataModel.mens_days = mensDaysBean

        val flowBean = HealthRadarDataModel.HealthRadarDataBean()
        flowBean.score = 98
        flowBean.change = 0
        flowBean.key_name = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_flow)
        healthRadarDataModel.flow = flowBean

        val hurtBean = HealthRadarDataModel.HealthRadarDataBean()
        hurtBean.score = 93
        hurtBean.change = 0
        hurtBean.key_name = DynamicLangController.getPluginString(R.string.calendar_StatisticsPeriodMenalgiaDelegate_string_6)
        healthRadarDataModel.hurt = hurtBean

        val symptomsBean = HealthRadarDataModel.HealthRadarDataBean()
        symptomsBean.score = 20
        symptomsBean.change = -1
        symptomsBean.key_name = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_symptom)
        healthRadarDataModel.symptoms = symptomsBean

        return healthRadarDataModel
    }

    // ─── 内联工具属性/方法 ─────────────────────────────────────────────────────

    /**
     * 根据分数获取图标资源
     */
    private fun getScoreIconRes(score: Int): Int {
        // Maps a score to a ring drawable. Score 0 is what the empty and initial states use.
        return PeriodReportController.instance.getAnnularBarDrawable(score)
    }

    /**
     * 根据样式切换 Demo 图标与相关文案的显示
     */
    private fun updateIconVisibility() {
        // Callers run this last, so under style two it wins over showDemoContent, which has just
        // made exAllTv and summarizeTv visible.
        if (PeriodReportEntranceManager.isMensHealthStyleTwo()) {
            exAllTv?.visibility = View.GONE
            summarizeTv?.visibility = View.GONE
            exCycleResultView?.visibility = View.GONE
            demoIcon1?.visibility = View.VISIBLE
            demoIcon2?.visibility = View.VISIBLE
            demoIcon3?.visibility = View.VISIBLE
        } else {
            demoIcon1?.visibility = View.GONE
            demoIcon2?.visibility = View.GONE
            demoIcon3?.visibility = View.GONE
        }
    }

    private fun isAnalyzeEnabled(): Boolean {
        // Analyze mode needs both a bound item and its isFlagN. Before convert runs, cycleItem is
        // null, so this returns false.
        return cycleItem != null && cycleItem!!.isFlagN
    }

    // ─── 初始化 ────────────────────────────────────────────────────────────────

    private fun setupCardGrid() {
        // Does nothing if the grid view was not found. Otherwise it configures the grid and seeds
        // it with placeholder cards, so the grid has content before any data arrives.
        cardGrid?.let { grid: LinearGridV2 ->
            grid.setAdapter(cardAdapter)
            grid.setLine(2)
            grid.setDividerHeight(12f)
            grid.setDividerWidth(12f)
            cardAdapter.updateCards(buildPlaceholderCards(), grid)
        }
    }

    /**
     * Caches the view references, resets the section to its initial hidden, "--" state, and wires
     * the header clicks and exposure tracking. Callers must run this before refreshContent,
     * because every state method writes through these references.
     */
    private fun bindViews(holder: BaseViewHolder) {
        chartIv = holder.getView(R.id.pay_analyze_health_detail_chart_iv)
        bigDataTv = holder.getView(R.id.pay_analyze_health_detail_big_data_tv)
        valueTv = holder.getView(R.id.pay_analyze_health_detail_value_tv)
        cardGrid = holder.getView(R.id.pay_analyze_health_detail_card_lg)
        cycleResultLayout = holder.getView(R.id.pay_analyze_health_detail_cycle_result_rll)
        cycleResultTv = holder.getView(R.id.pay_analyze_health_detail_cycle_result_tv)
        tipLoadingView = holder.getView(R.id.pay_analyze_health_detail_tip_cycle_slv)
        exCycleResultView = holder.getView(R.id.pay_analyze_health_detail_ex_cycle_result_v)
        exAllTv = holder.getView(R.id.pay_analyze_health_detail_ex_all_tv)
        summarizeTv = holder.getView(R.id.pay_analyze_health_detail_summarize_demo_tv)
        demoIcon1 = holder.getView(R.id.iv_analyze_demo_icon1)
        demoIcon2 = holder.getView(R.id.iv_analyze_demo_icon2)
        demoIcon3 = holder.getView(R.id.iv_analyze_demo_icon3)
        spiderScoreView = holder.getView(R.id.view_pay_analyze_health_detail_spider_score)
        scoreLayout = holder.getView(R.id.ll_analyze_score)
        contentTv = holder.getView(R.id.tv_analyze_content)
        scoreTv = holder.getView(R.id.tv_score)
        // These start hidden; the loaded, demo and empty states each reveal the ones they need.
        exCycleResultView?.visibility = View.GONE
        exAllTv?.visibility = View.GONE
        summarizeTv?.visibility = View.GONE
        cycleResultLayout?.visibility = View.GONE

        setupCardGrid()
        // The score title uses one of two strings, chosen by adapter.isShowSymptoms.
        scoreTv?.setText(
            DynamicLangController.getPluginString(
                if (adapter.isShowSymptoms) R.string.period_ananlyze_detail_yuce_score
                else R.string.period_ananlyze_detail_score
            )
        )
        valueTv?.setText("--")
        // The ring starts at the score-0 drawable to match the "--" value.
        chartIv?.setImageResource(getScoreIconRes(0))
        bigDataTv?.visibility = View.GONE

        // 标题 / icon 点击事件
        holder.getView<TextView>(R.id.pay_analyze_health_detail_title_tv)
            .setOnClickListener { v: View -> onTitleClicked(holder, v) }
        // The title text, the AI icon and the plain icon all lead to the same onHeaderClickAction.
        holder.getView<ImageView>(R.id.pay_analyze_health_detail_title_tv_ai_icon)
            .setOnClickListener { v: View -> onAiIconClicked(holder, v) }
        holder.getView<ImageView>(R.id.pay_analyze_health_detail_title_tv_icon)
            .setOnClickListener { v: View -> onIconClicked(holder, v) }

        // 埋点
        val position = holder.adapterPosition + 1
        // Registers three regions for exposure tracking (score ring, card grid, summary), each
        // with the same 1-based position and section string.
        PeriodReportBiController.instance.trackFragmentFeedExpose(
            holder.getView<RelativeLayout>(R.id.pay_analyze_health_detail_chart_rl),
            adapter.fragment,
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_score),
            position,
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_cycle)
        )
        PeriodReportBiController.instance.trackFragmentFeedExpose(
            cardGrid,
            adapter.fragment,
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_kanban),
            position,
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_cycle)
        )
        PeriodReportBiController.instance.trackFragmentFeedExpose(
            cycleResultLayout,
            adapter.fragment,
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_cycle_xiaojie),
            position,
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_cycle)
        )
    }

    // ─── 点击回调 ──────────────────────────────────────────────────────────────

    private fun onTitleClicked(holder: BaseViewHolder, v: View) {
        // All three header handlers only forward to onHeaderClickAction, which throttles clicks
        // and opens the tip dialog.
        onHeaderClickAction(holder)
    }

    private fun onAiIconClicked(holder: BaseViewHolder, v: View) {
        onHeaderClickAction(holder)
    }

    private fun onIconClicked(holder: BaseViewHolder, v: View) {
        onHeaderClickAction(holder)
    }

    // ─── 数据绑定 ──────────────────────────────────────────────────────────────

    private fun onHealthDataLoaded(healthData: PayPeriodHealthData2) {
        // Callback target of requestHealthDetail in refreshContent.
        applyHealthDetail(healthData)
    }

    /**
     * On success it fills the score, percentile, summary, cards, radar and comparison from the
     * response. On failure it allows a retry and shows either the error shimmer or the empty
     * state.
     */
    private fun applyHealthDetail(healthDetail: PayPeriodHealthData2) {
        if (healthDetail.isSuccess) {
            val score = healthDetail.payPeriodHealth.score
            // A score of 0 or less is shown as "--", while the ring still uses
            // getScoreIconRes(score). For example, 89 shows "89" and 0 shows "--".
            if (score > 0) {
                valueTv?.setText(score.toString())
            } else {
                valueTv?.setText("--")
            }
            chartIv?.setImageResource(getScoreIconRes(score))

            val above = healthDetail.payPeriodHealth.above
            // The percentile line is shown only when above is positive; 0 hides it.
            if (above > 0) {
                bigDataTv?.setText(
                    DynamicLangController.getPluginFormattedString(
                        R.string.period_ananlyze_detail_chaoguo_tonglingren, above
                    )
                )
                bigDataTv?.visibility = View.VISIBLE
            } else {
                bigDataTv?.visibility = View.GONE
            }

            showLoadedContent()
            // Only analyze mode replaces the summary and cards. In demo mode they keep the demo
            // content that showLoading already put there.
            if (isAnalyzeEnabled()) {
                cycleResultTv?.setText(healthDetail.periodSummary)
                cardAdapter.updateCards(healthDetail.healthCards, cardGrid)
            }
            if (healthDetail.healthRadar != null) {
                // The third argument tells the radar whether a previous-cycle score exists
                // (pre_score > 0).
                spiderScoreView?.setData(
                    adapter.fragment,
                    healthDetail.healthRadar,
                    healthDetail.payPeriodHealth.pre_score > 0,
                    false
                )
            }
            updateScoreCompare(healthDetail.payPeriodHealth)
        } else {
            // Clearing expandedFlag lets a later refreshContent or refreshIfNeeded pass its guard
            // and request again. Success and empty states leave it true.
            expandedFlag = false
            if (isAnalyzeEnabled()) {
                tipLoadingView?.showError()
            } else {
                showEmptyState()
            }
        }
        // Runs on both branches so the style-two visibility rules apply last.
        updateIconVisibility()
    }

    /**
     * 切换到"数据已加载"UI状态（隐藏 Loading，显示内容）
     */
    private fun showLoadedContent() {
        // Stops the shimmer and shows the summary block; the caller then fills in the text.
        tipLoadingView?.stopLoading()
        cycleResultLayout?.visibility = View.VISIBLE
    }

    /**
     * 切换到"加载中"UI状态（仅分析版显示 Loading 动画）
     */
    private fun showLoading() {
        // In demo mode there is nothing to wait for, so demo content goes in straight away and no
        // shimmer is shown.
        cycleResultLayout?.visibility = View.GONE
        if (isAnalyzeEnabled()) {
            tipLoadingView?.startLoading()
        } else {
            showDemoContent()
        }
    }

    /**
     * 展示 Demo 内容
     */
    private fun showDemoContent() {
        // Fills every part of the section with fixed data: cards, radar, summary text, the visible
        // expand and summary lines, and a fixed score comparison that goes through the same logic
        // as live data.
        cardAdapter.updateCards(buildDemoCards(), cardGrid)
        spiderScoreView?.setData(adapter.fragment, buildHealthRadarDemo(), true, true)
        tipLoadingView?.stopLoading()
        cycleResultLayout?.visibility = View.VISIBLE
        cycleResultTv?.setText(demoText)
        exAllTv?.visibility = View.VISIBLE
        summarizeTv?.visibility = View.VISIBLE
        updateScoreCompare(PayPeriodHealthDataModel("", 89, 94, 90, ArrayList()))
        // Called last so style two hides the texts just made visible.
        updateIconVisibility()
    }

    /**
     * 切换到"无数据"UI状态
     */
    private fun showEmptyState() {
        // Analyze mode clears to "--", placeholder cards and the demo summary, and reveals
        // exCycleResultView; it does not touch the radar or the comparison line. Demo mode shows a
        // fixed score of 89 with a percentile of 90, then the full demo content.
        if (isAnalyzeEnabled()) {
            valueTv?.setText("--")
            chartIv?.setImageResource(getScoreIconRes(0))
            bigDataTv?.visibility = View.GONE
            cardAdapter.updateCards(buildPlaceholderCards(), cardGrid)
            tipLoadingView?.stopLoading()
            cycleResultLayout?.visibility = View.VISIBLE
            cycleResultTv?.setText(demoText)
            exCycleResultView?.visibility = View.VISIBLE
        } else {
            valueTv?.setText("89")
            chartIv?.setImageResource(getScoreIconRes(89))
            bigDataTv?.visibility = View.VISIBLE
            bigDataTv?.setText(
                DynamicLangController.getPluginFormattedString(
                    R.string.period_ananlyze_detail_chaoguo_tonglingren, 90
                )
            )
            showDemoContent()
        }
    }

    /**
     * 更新评分对比文案（涨/跌/持平）
     */
    private fun updateScoreCompare(payPeriodHealthDataModel: PayPeriodHealthDataModel) {
        // A comparison needs both the current and previous scores to be positive; otherwise the
        // whole line is hidden.
        if (payPeriodHealthDataModel.score > 0 && payPeriodHealthDataModel.pre_score > 0) {
            scoreLayout?.visibility = View.VISIBLE
            // The difference picks the wording and the icon. An absolute value of 1 uses the "one"
            // string, and any other value uses the "more" string with that number.
            val space = payPeriodHealthDataModel.score - payPeriodHealthDataModel.pre_score
            val str = " " + DynamicLangController.getPluginFormattedString(
                if (kotlin.math.abs(space) == 1)
                    R.string.period_ananlyze_detail_cycle_pre_one
                else
                    R.string.period_ananlyze_detail_cycle_pre_more,
                kotlin.math.abs(space)
            )
            // The up arrow is used only when the score rose; a fall and a tie both load the down
            // arrow.
            val icon = activity?.resources?.getDrawable(
                if (space > 0) R.drawable.analyze_score_up else R.drawable.analyze_score_down
            )
            // The string starts with a space, so character 0 is the icon slot that
            // buildIconSpannable replaces.
            val spanned = buildIconSpannable(icon!!, str)
            when {
                space > 0 -> {
                    // The color covers the icon slot plus as many characters as the digits of the
                    // difference. For example, 80 against 75 gives space 5 and colors the range
                    // 0..2 green. This lines up with the number only if the formatted string
                    // begins with it.
                    spanned.setSpan(
                        ForegroundColorSpan(Color.parseColor("#00CC99")),
                        0, (" " + kotlin.math.abs(space)).length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    contentTv?.setText(spanned)
                }
                space < 0 -> {
                    // Same range rule in red. For example, 70 against 82 gives space -12, so the
                    // range 0..3 is colored.
                    spanned.setSpan(
                        ForegroundColorSpan(Color.parseColor("#ff4d4d")),
                        0, (" " + kotlin.math.abs(space)).length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    contentTv?.setText(spanned)
                }
                else -> {
                    // A difference of zero shows a plain "identical to last cycle" string, with no
                    // icon and no color.
                    contentTv?.setText(DynamicLangController.getPluginString(R.string.analyze_than_last_cycle_identical))
                }
            }
        } else {
            scoreLayout?.visibility = View.GONE
        }
    }

    private fun showDetailDialog() {
        // Shows the dialog only when an activity has been captured.
        activity?.let { PayHealthTipDialog(it).show() }
    }

    // ─── 内部交互方法 ──────────────────────────────────────────────────────────

    private fun onHeaderClickAction(holder: BaseViewHolder) {
        // Frequent clicks are dropped before any dialog or tracking happens.
        if (ClickThrottle.isFrequentClick()) return
        showDetailDialog()
        // Click tracking uses the same 1-based position and section string as the exposure
        // tracking in bindViews.
        PeriodReportBiController.instance.trackFeedClick(
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_score),
            holder.adapterPosition + 1,
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_cycle)
        )
    }

    // ─── BaseReportDelegate 实现 ───────────────────────────────────────────────

    override fun resolveItemType(): Int = 1

    /**
     * Layout inflated for this item type; bindViews looks up its view ids.
     */
    override fun resolveLayoutId(): Int = R.layout.delegate_pay_analyze_cycle_health

    /**
     * Runs at most once per cycle of expandedFlag. It requires a visible fragment and emptyFlag
     * (set by convert), and it sets expandedFlag before doing any work, so repeat calls return
     * early.
     */
    override fun refreshContent() {
        val fragment = adapter.fragment
        if (fragment == null || !fragment.isUserVisible() || !emptyFlag) return
        if (expandedFlag) return
        expandedFlag = true

        val model = indicatorModel
        val item = cycleItem
        // If convert has not supplied the model or the item, there is nothing to analyze.
        if (model == null || item == null) {
            showEmptyState()
            return
        }
        // Shows the empty state when there is no current period, when item.isFlagT is set, or in
        // demo mode when the current cycle started fewer than two days ago. For example, a start
        // yesterday gives daysBetween 1, which is below 2.
        if (model.currPeriodModel == null || item.isFlagT ||
            (model.currPeriodModel.isNowCycle &&
                    CalendarHelper.daysBetween(model.currPeriodModel.startCalendar, Calendar.getInstance()) < 2 &&
                    !isAnalyzeEnabled())
        ) {
            showEmptyState()
            return
        }

        // The period length counts both ends. Start and last day 180 days apart make 181 days and
        // show the empty state, while 179 days apart make 180 and go on to the request.
        if (CalendarHelper.daysBetween(
                model.currPeriodModel.startCalendar,
                model.currPeriodModel.lastDayCalendar
            ) + 1 >= 181
        ) {
            showEmptyState()
            return
        }
        // The loading state comes before the request, so the shimmer or demo content is on screen
        // while the request is pending.
        showLoading()
        PeriodReportController.instance.requestHealthDetail(indicatorModel!!) { healthData: PayPeriodHealthData2? ->
            onHealthDataLoaded(healthData!!)
        }
    }

    /**
     * 未处于展开状态时触发刷新
     */
    fun refreshIfNeeded() {
        // Public entry point for another refresh; it only has an effect after a failure has
        // cleared expandedFlag.
        if (!expandedFlag) {
            refreshContent()
        }
    }

    /**
     * Binds only on the first call, while cycleItem is null; later calls leave the existing views
     * and data alone. The order matters: activity, cycleItem and indicatorModel must be set before
     * bindViews and refreshContent read them, and emptyFlag must be true or refreshContent returns
     * at once. Exceptions in this block are caught and dropped.
     */
    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            if (cycleItem == null) {
                activity = adapter.fragment.activity
                cycleItem = item as PlainFlagsItem?
                indicatorModel = adapter.fragment.indicatorModel
                if (holder != null) bindViews(holder)
                emptyFlag = true
                refreshContent()
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    // ─── LinearGridV2 卡片 Adapter ─────────────────────────────────────────────

    /**
     * 健康指标卡片 Adapter（实现 LinearGridV2.GridItemProvider）
     */
    private class HealthCardAdapter : LinearGridV2.GridItemProvider {
        /**
         * Holds the cards that the grid currently shows; getCount and getView read from it by
         * position.
         */
        var cards: ArrayList<PayAnalyzeIndicator> = ArrayList()

        /**
         * Copies the new list into cards rather than keeping the caller's list. The list is
         * updated even when the grid is null; it just isn't redrawn.
         */
        fun updateCards(newDatas: ArrayList<PayAnalyzeIndicator>, cardLinearGrid: LinearGridV2?) {
            cards.clear()
            cards.addAll(newDatas)
            cardLinearGrid?.notifyDataSetChanged()
        }

        override fun getCount(): Int = cards.size

        /**
         * Inflates a new card view on every call; the view passed in is not reused.
         */
        override fun getView(position: Int, view: View?): View {
            val convertView = ViewFactory.from(AppContextHolder.getContext())
                .getLayoutInflater().inflate(R.layout.layout_health_detail_card_item, null)
            val cardRl = convertView.findViewById<RelativeLayout>(R.id.health_detail_card_item_rl)
            val cardTitleTv = convertView.findViewById<TextView>(R.id.health_detail_card_title_tv)
            val cardLabelTv = convertView.findViewById<TextView>(R.id.health_detail_card_label_tv)
            val cardContentTv = convertView.findViewById<TextView>(R.id.health_detail_card_content_tv)
            val data = cards[position]

            cardTitleTv.setText(data.keyName)
            cardLabelTv.setText(data.label)
            // Content text color comes from the skin manager, so it follows the current skin.
            cardContentTv.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at))
            cardContentTv.setText(data.text)
            cardRl.setBackgroundResource(data.bgResource)

            // The label is made visible first and hidden below when its text is empty, so each
            // card sets its own visibility.
            cardLabelTv.visibility = View.VISIBLE
            // labelColor 1 is green, 2 is yellow and 3 is red; any other value falls back to
            // green.
            when (data.labelColor) {
                1 ->
                    cardLabelTv.setBackgroundResource(R.drawable.health_detail_label_bg_green)
                2 ->
                    cardLabelTv.setBackgroundResource(R.drawable.health_detail_label_bg_yellow)
                3 ->
                    cardLabelTv.setBackgroundResource(R.drawable.health_detail_label_bg_red)
                else ->
                    cardLabelTv.setBackgroundResource(R.drawable.health_detail_label_bg_green)
            }
            if (StringUtils.isEmpty(data.label)) {
                cardLabelTv.visibility = View.GONE
            }
            return convertView
        }
    }
}
