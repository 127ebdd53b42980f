/*
 * Shows a half-year period-pain summary: the summary JSON is parsed in the background into a
 * PeriodFlowTongjingSummaryModel, and once that succeeds the titles, last-versus-current icons,
 * half-year chart and peer pie chart are filled in. Control runs initView → bindViews →
 * loadTongjingModel → bindTitles, which then calls bindCycleViews, bindHalfYearData and
 * loadPeerChart in that order. The peer chart is built in the background by buildPieChartModels.
 * As a side effect that method fills indicatorModels and tongjingText, and applyPieChart reads
 * both in the callback. onResume reconfigures the comparison views, and a HealthReportHolder event
 * rebuilds the peer chart.
 */
package com.quavolix.calendar.summary.fragment

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.UiThread
import app.AppContextHolder
import app.event2.HealthReportHolder
import com.alibaba.fastjson.JSON
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportSublModel
import com.quavolix.calendar.reduce.util.DoubleUtil
import com.quavolix.calendar.summary.build.PainChartBuilder
import com.quavolix.calendar.summary.controller.PeerChartController
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.quavolix.calendar.summary.controller.SummaryHealthKnowledgeHelper
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager2
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.model.PeriodFlowTongjingSummaryModel
import com.quavolix.calendar.summary.model.SummaryPieChartIndicatorModel
import com.quavolix.calendar.summary.view.SummaryPieChartIndicatorLayout
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.quavolix.chartview.meet.SummaryMultipleColumnsChartView
import com.quavolix.chartview.model.PieChartModel
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager
import com.oblatia.framework.ui.views.LoadingView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 经历统计(半年报告),顶部显示是痛经的
 */
class STongjingFragment : BaseSummaryFragment() {
    /**
     * Created in bindViews and returned by getKnowledgeHelper, so it stays null until initView has
     * run.
     */
    private var knowledgeHelper: SummaryHealthKnowledgeHelper? = null // 健康锦囊

    /**
     * Stays null until the background parse in loadTongjingModel returns a model. Every binder
     * reaches it through safe calls, so a missing model just leaves the views unfilled.
     */
    private var tongjingModel: PeriodFlowTongjingSummaryModel? = null // 痛经统计模型
    private var sameAgeText: TextView? = null // 痛经描述
    private var indicatorLayout:SummaryPieChartIndicatorLayout?=null//颜色指示器的layout

    // 痛经 管理类
    private val summaryController: SummaryPeriodDaysManager2 =
        SummaryPeriodDaysManager2.lazyInstance.value

    private val textFormatter: SummaryTextFormatter =
        SummaryTextFormatter.lazyInstance.value


    /**
     * Written by buildPieChartModels only when a slice matches the user's own level. Otherwise it
     * keeps its earlier value, which starts empty.
     */
    private var tongjingText: String = ""
    //指示器的数据源
    private  var indicatorModels=ArrayList<SummaryPieChartIndicatorModel>()

    private fun noopHook(view: View?) {
    }

    /**
     * 开始绑定view
     */
    private fun bindViews(t: View?) {
        // The helper is given the summary type and the raw JSON of summaryModel to load its
        // content.
        knowledgeHelper = SummaryHealthKnowledgeHelper(this, t, 5)
        knowledgeHelper?.setHorizontalPadding(0, 0)
        knowledgeHelper?.load(summaryModel.type, summaryModel.objectJson)
        sameAgeText = t?.findViewById(R.id.tv_same_age)
        indicatorLayout =  t?.findViewById(R.id.ll_pie_chart_indicator)
        // Title and chart binding wait for this asynchronous parse. Only the found views and the
        // knowledge helper are set up synchronously.
        loadTongjingModel(t)
        noopHook(t)
    }

    /**
     * 绑定上次与本次的痛经对比
     */
    private fun bindCycleViews(t: View?) {
        tongjingModel?.run {
            // When positiveFilter rejects lastData, the "last time" column, its label and the vs
            // icon are hidden. The weightSum of both rows is set to 1 so the layout suits a single
            // column.
            if (summaryController.positiveFilter.invoke(lastData)) {
                t?.findViewById<TextView>(R.id.fst_tv_circle_1)?.text =
                    CalendarDataManager.getPluginString(R.string.calendar_last_time)
                t?.findViewById<ImageView>(R.id.fst_pv_last_cycle1)?.setImageResource(textFormatter.getIconRes(dataType, lastData))
            } else {
                val llRoot = t?.findViewById<LinearLayout>(R.id.fst_ll_cycle_root)
                val llRootLL = t?.findViewById<View>(R.id.fst_ll_cycle_root_ll)
                val textRoot = t?.findViewById<LinearLayout>(R.id.fst_ll_cycle_text_root)
                val textLL = t?.findViewById<TextView>(R.id.fst_tv_circle_1)
                llRoot?.weightSum = 1f
                llRootLL?.visibility = View.GONE
                textRoot?.weightSum = 1f
                textLL?.visibility = View.GONE
                val iv = t?.findViewById<View>(R.id.iv_vs)
                iv?.visibility = View.GONE
            }
        }

        //本次经期
        t?.findViewById<TextView>(R.id.fst_tv_circle_2)?.text =
            CalendarDataManager.getPluginString(R.string.chartview_MeetHhPeriodCycleChartView_string_1)
        val fstView2 = t?.findViewById<ImageView>(R.id.fst_pv_last_cycle2)
        tongjingModel?.run {
            // currentData goes through the same filter; a rejected value shows the empty icon
            // rather than a level icon.
            if (summaryController.positiveFilter.invoke(currentData)) {
                fstView2?.setImageResource(textFormatter.getIconRes(dataType, currentData))
            } else { // 展示为空
                fstView2?.setImageResource(R.drawable.jkty_icon_tj_kong)
            }
        }
    }

    private fun loadTongjingModel(t: View?) {
        // If the parse fails or returns something other than the model, the type check skips the
        // callback body, so tongjingModel and every title stay unset.
        runAsyncWithCallback({
            JSON.parseObject(summaryModel.objectJson, PeriodFlowTongjingSummaryModel::class.java)
        }) {
            if (it is PeriodFlowTongjingSummaryModel) {
                this.tongjingModel = it
                bindTitles(t)
            }
        }
    }
    /**
     * 配置对比图和半年图表的视图
     */
    private fun bindAdvertisements(t: View?) {
        // Both comparison icons get the same diff-view configuration, and then the half-year chart
        // is configured. Everything is keyed by summaryModel.type.
        if (summaryModel != null) {
            summaryModel.run {
                SummaryGaViewConfig.instance.also {
                    it.configFlowTongDiffView(t, this@STongjingFragment, summaryModel.type, R.id.fst_pv_last_cycle1)
                    it.configFlowTongDiffView(t, this@STongjingFragment, summaryModel.type, R.id.fst_pv_last_cycle2)
                    it.configTongjingHalfChart(t, this@STongjingFragment, summaryModel.type)
                }
            }
        }
    }

    /**
     * 绑定半年数据统计
     */
    private fun bindHalfYearData(t: View?) {
        // A null model counts as false here, so the whole half-year section is hidden until a
        // model with half-year data is present.
        if (tongjingModel?.isHasHalfYearData == true) {
            t?.findViewById<View>(R.id.fst_ll_hafl_year_root)?.visibility = View.VISIBLE
            t?.findViewById<TextView>(R.id.fst_tv_hafl_year_title_1_time)?.text =
                    summaryModel?.let { textFormatter.formatDateRange(it.recordTime) } ?: ""


            val diffText = tongjingModel?.let {
                // The change text compares currentData with the average stored at daysIndex, and
                // -1 is passed when that entry is null.
                return@let textFormatter.buildTongjingChangeText(it.currentData, it.avgList[it.daysIndex] ?: -1)
            }
            // The subtitle is shown only for a non-empty change text; null or empty hides it.
            if (diffText != null && diffText.isNotEmpty()) {
                t?.findViewById<TextView>(R.id.fst_tv_hafl_year_sub_1)?.visibility = View.VISIBLE
                t?.findViewById<TextView>(R.id.fst_tv_hafl_year_sub_1)?.text = diffText
            } else {
                t?.findViewById<TextView>(R.id.fst_tv_hafl_year_sub_1)?.visibility = View.GONE
            }

            // 只有半年数据的时候才需要请求数据
            tongjingModel?.run {
                val builder = PainChartBuilder(this)
                // Chart data is built in the background and drawn in the callback. If the chart
                // view is not found, nothing is drawn.
                runAsyncWithCallback({ builder.buildChartData() }) {
                    t?.findViewById<SummaryMultipleColumnsChartView>(R.id.fst_chart)?.also { chart ->
                        builder.drawChart(chart)
                    }
                }

            }
        } else {
            t?.findViewById<View>(R.id.fst_ll_hafl_year_root)?.visibility = View.GONE
        }
    }

    /**
     * Reached from the callback of loadTongjingModel, after tongjingModel has been assigned.
     */
    @UiThread
    private fun bindTitles(t: View?) {
        t?.findViewById<TextView>(R.id.fst_tv_title_1)?.let { title ->
            title.text = tongjingModel?.let { textFormatter.getTongjingTitle(it) } ?: ""
        }
        t?.findViewById<TextView>(R.id.fst_tv_title_2)?.let { title ->
            title.text = tongjingModel?.let {
                return@let textFormatter.buildTongjingDiffText(it.currentData, it.lastData)
            } ?: ""
        }

        t?.findViewById<TextView>(R.id.fst_tv_top_time)?.let { timeView ->
            timeView.text =
                    summaryModel?.let { textFormatter.formatRelativeTime(it.recordTime) } ?: ""
        }

        t?.findViewById<TextView>(R.id.tv_chart)?.also {
            // daysIndex is zero-based and is shown one-based; daysIndex 2 gives 第3天.
            it.text = "同龄人痛经（第${tongjingModel?.daysIndex?.plus(1)}天）分布"
        }

        // These three run only after the model exists, because each reads tongjingModel.
        bindCycleViews(t)
        bindHalfYearData(t)
        loadPeerChart(t)
    }

    /**
     * 加载同龄人比例
     */
    private fun loadPeerChart(t: View?) {
        val loadingView = t?.findViewById<LoadingView>(R.id.lv_peer_chart)
        // The loading view shows the loading string while the pie data is built in the background.
        loadingView?.setStatus(111101, CalendarDataManager.getPluginString(R.string.loading))
        runAsyncWithCallback({
            buildPieChartModels()
        }) {
            if (it is List<*>) {
                // applyPieChart runs before the controller draws the chart, so the text and
                // indicators from this build appear together with it.
                applyPieChart()

                PeerChartController.instance.loadPeerChart(activity, it as List<PieChartModel>, t, loadingView, {
                    // Passed to the controller as a callback that runs loadPeerChart again with
                    // the value the controller hands back.
                    this.loadPeerChart(it)
                },this, 5)
            }
        }
    }

    /**
     * 应用饼状图，使用缓存数据
     */
    private fun applyPieChart() {
        sameAgeText?.text = tongjingText
        // The layout gets the indicators only when at least one slice was built.
        if(indicatorModels.isNotEmpty()&& indicatorModels.size>0) {
            indicatorLayout!!.setIndicators(indicatorModels, true)
        }
    }

    /**
     * 获取颜色指示器的id
     */
    private fun getIndicatorDrawableId(stage:Int):Int{
        // The stage is the pain level minus one (0–4); any other value falls back to the blue
        // indicator.
        return when(stage){
            0-> R.drawable.pie_chart_indicator_blue_8
            1-> R.drawable.pie_chart_indicator_green_8
            2->R.drawable.pie_chart_indicator_yellow_8
            3->R.drawable.pie_chart_indicator_red_8
            4->R.drawable.pie_chart_indicator_big_red_8
            else->R.drawable.pie_chart_indicator_blue_8
        }
    }

    /**
     * Indexed by pain level minus one, so levels 1–5 map to entries 0–4. The same rule applies to
     * the colour and bitmap arrays below.
     */
    private val labels = arrayOf(
            CalendarDataManager.getPluginString(R.string.tongji1),
            CalendarDataManager.getPluginString(R.string.tongji2),
            CalendarDataManager.getPluginString(R.string.tongji3),
            CalendarDataManager.getPluginString(R.string.tongji4),
            CalendarDataManager.getPluginString(R.string.tongji5)
    )

    /**
     * Gradient start colour of each level's slice; endColors holds the matching end colours.
     */
    private  val startColors = arrayOf(
            Color.parseColor("#6BA9FF"),
            Color.parseColor("#66E1C2"),
            Color.parseColor("#FBB833"),
            Color.parseColor("#FF709F"),
            Color.parseColor("#FF7070")
    )

    private val endColors = arrayOf(
        Color.parseColor("#90BEFF"),
        Color.parseColor("#33D7AE"),
        Color.parseColor("#FCCA66"),
        Color.parseColor("#FF94B7"),
        Color.parseColor("#FF9494")

    )

    /**
     * Decoded once when the fragment is constructed, from the application context's resources, one
     * marker per level.
     */
    private val labelBitmaps = arrayOf(
        BitmapFactory.decodeResource(AppContextHolder.getContext().resources, R.drawable.jkty_fenbu_here_lan),
        BitmapFactory.decodeResource(AppContextHolder.getContext().resources, R.drawable.jkty_fenbu_here_lv),
        BitmapFactory.decodeResource(AppContextHolder.getContext().resources, R.drawable.jkty_fenbu_here_huang),
        BitmapFactory.decodeResource(AppContextHolder.getContext().resources, R.drawable.jkty_fenbu_here_hong),
        BitmapFactory.decodeResource(AppContextHolder.getContext().resources, R.drawable.jkty_fenbu_here_dahong)
    )

    /**
     * 构建饼状图的数据
     */

    private fun buildPieChartModels(): List<PieChartModel> {
        // Maps the user's currentData to a level, which is compared with each slice's value to
        // mark the selected slice.
        val selected = summaryController.identityMapper
        val list = ArrayList<PieChartModel>()
        // Stays 1 only when the filtered list is empty, in which case no slices are built.
        var totalUsers = 1
        val report = PeriodCycleReportController.getInstance().bigDataReport
        var sublModels: ArrayList<BigDataHealthReportSublModel>? = null
        val data = tongjingModel
        if (data != null && report != null) {
            sublModels = report.new_hurt?.data?.let {
                ArrayList<BigDataHealthReportSublModel>().also {
                    for (item in report.new_hurt.data) {
                        // Keeps only rows for the current day (daysIndex + 1) with a level in
                        // 1..5. The range check keeps every value-1 index inside the five-entry
                        // arrays.
                        if (item.day == data.daysIndex + 1 && item.value.toInt() in 1..5) {
                            it.add(item)
                        }
                    }
                }
            }

            // Cleared on each build with both model and report present, so a reload does not
            // duplicate indicators.
            indicatorModels.clear()
            if (sublModels != null) {
                if (sublModels.isNotEmpty()) {
                    var total = 0
                    for (item in sublModels) {
                        total += (item.user_num)
                    }
                    totalUsers = total
                }

                var sumPct = 0f

                for (i in sublModels.indices) {
                    val item = sublModels[i]
                    val model = PieChartModel()
                    // The last slice takes 100 minus the rounded sum so far, so the slices total
                    // 100. Three equal counts give 33.33, 33.33 and then 100 − 66.66 = 33.34.
                    var tmp = if (i == sublModels.size - 1) {
                        DoubleUtil.formatHalfUpFloat(100 - sumPct, DoubleUtil.twoDecimalOptFormat).toFloat()
                    } else {
                        DoubleUtil.formatHalfUp(DoubleUtil.divideDouble(item.user_num.toDouble(), totalUsers.toDouble()) * 100, DoubleUtil.twoDecimalOptFormat).toFloat()
                    }
                    sumPct += tmp
                    model.value = item.value
                    model.data = tmp
                    // A slice is selected when its level equals the mapped level of the user's
                    // current data.
                    model.isSelect = selected(data.currentData) == item.value.toInt()
                    model.startColor = startColors[item.value.toInt() - 1]
                    model.endColor = endColors[item.value.toInt() - 1]
                    // The label is the rounded percentage with a percent sign, e.g. "33.33%". The
                    // indicator text adds it in brackets after the level name.
                    model.label = "" + tmp + "%"
                    model.labelBitmap = labelBitmaps[item.value.toInt() - 1]
                    list.add(model)

                    //指示器
                    val indicatorModel=SummaryPieChartIndicatorModel()
                    indicatorModel.label="${labels[item.value.toInt() - 1]}(${model.label})"
                    indicatorModel.drawableLeftId = getIndicatorDrawableId(item.value.toInt() - 1)

                    indicatorModels.add(indicatorModel)

                    if(model.isSelect){
                        // Built from the selected slice; if more than one slice matches, the last
                        // one processed sets the text.
                        tongjingText=buildSameAgeText(item.value.toInt(),model.label)
                    }

                }
            }
        }
        // The slices are sorted by level for the chart, while indicatorModels keeps the order of
        // the report.
        return list.sortedBy { it.value }


    }

    /**
     * 构建同龄人痛经描述
     */
    private fun buildSameAgeText(tongjingIndex:Int,label:String):String{
        // Levels 1–2 produce the "not troubled" sentence and 3–5 the "troubled" one. Any other
        // level gives an empty string.
        return  if(tongjingIndex in 1..2){
            "你与${label}的同龄人没有受到痛经困扰"
        }else if(tongjingIndex in 3..5){
            "你与${label}的同龄人都受到痛经困扰"
        }else{
            ""
        }
    }

    override fun getKnowledgeHelper(): SummaryHealthKnowledgeHelper? {
        return knowledgeHelper
    }

    override fun getLayout(): Int {
        return R.layout.fragment_summary_tongjing
    }

    /**
     * The base class sets things up first; bindViews then starts the model parse.
     */
    override fun initView(t: View?) {
        super.initView(t)
        bindViews(t)
    }

    /**
     * Runs on the main thread when a HealthReportHolder event arrives and rebuilds the peer chart
     * from the updated report, using the fragment's rootView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgeBigDataEvent(bigDataEvent: HealthReportHolder?) {
        loadPeerChart(rootView)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the comparison and half-year views are configured again each
        // time the fragment returns.
        bindAdvertisements(rootView)
    }
}
