/*
 * Builds sample data for the paid period-analysis screens: regularity and cycle-symptom report
 * models and a list of indicator items. All of it comes from hard-coded values, localized plugin
 * strings and dates made with CalendarUtil2. The public getters assemble each report from private
 * builders, which fill fresh model objects in apply blocks. Chart days are dated by shifting a
 * fixed calendar through createDaySymptom. getIndicatorDemoList also reads day counts from the
 * current period manager of CalendarController2. Callers reach the class through the shared
 * instance in its companion.
 */
package com.quavolix.calendar.periodreport.controller

import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel
import com.quavolix.calendar.periodreport.model.PayAnalyzeCyclePeriodRegularityNetModel
import com.quavolix.calendar.periodreport.model.PayAnalyzeCyclePeriodSymptomNetModel
import com.quavolix.calendar.periodreport.model.PayAnalyzeIndicatorModel
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.CalendarUtil2
import com.quavolix.calendar.util.format.DateFormatUtil
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import java.util.Calendar

class PayAnalyzeDemoManager {


    /**
     * Makes one chart day. Its time is the calendar moved by offset days and formatted with the
     * "yyyy-M-d" pattern. For example, offset -1 dates the entry one day before calendar.
     */
    private fun createDaySymptom(
        calendar: Calendar,
        offset: Int,
        tagList: ArrayList<String>?
    ): PayAnalyzeCyclePeriodSymptomNetModel.DayForSymptomModel {
        return PayAnalyzeCyclePeriodSymptomNetModel.DayForSymptomModel().apply {
            time = DateFormatUtil.getFormatter().format(
                "yyyy-M-d",
                CalendarHelper.addDays(calendar, offset)
            )
            // The tag list is stored as passed, so an empty list, or null, reaches the model
            // unchanged.
            symptoms = tagList
        }
    }


    /**
     * Builds the three change cards of the regularity report in a fixed order: flow, pain and
     * symptom patterns, going by their string keys. Each card pairs a localized title with its
     * localized summary.
     */
    private fun buildChangeList(): ArrayList<PayAnalyzeCyclePeriodRegularityNetModel.ChangeModel> {
        var changeList: ArrayList<PayAnalyzeCyclePeriodRegularityNetModel.ChangeModel>? = ArrayList()
        val title = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_liuliang_guilv)
        val title_summary = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_liuliang_guilv_summary)
        changeList!!.add(createChange(title, title_summary))

        val title1 = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_tongjing_guilv)
        val title_summary1 = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_tongjing_guilv_summary)
        changeList!!.add(createChange(title1, title_summary1))

        val title2 = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_symptom_guilv)
        val title_summary2 = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_symptom_guilv_summary)
        changeList!!.add(createChange(title2, title_summary2))

        return changeList
    }

    /**
     * Five sample cycles for the user's own regularity chart. Each call passes flow, color and
     * hurt as plain integers, plus that cycle's symptom tags. The list order is the order the
     * chart receives them, and the last three entries carry no tags.
     */
    private fun buildChartList(): ArrayList<PayAnalyzeCyclePeriodRegularityNetModel.ChartModel> {
        val chartList = ArrayList<PayAnalyzeCyclePeriodRegularityNetModel.ChartModel>()
        chartList.add(createChart(4, 1, 3, arrayListOf("腰部酸痛", "腹泻")))
        chartList.add(createChart(5, 2, 3, arrayListOf("腰部酸痛", "腹泻")))
        chartList.add(createChart(5, 2, 1, arrayListOf()))
        chartList.add(createChart(3, 3, 1, arrayListOf()))
        chartList.add(createChart(2, 3, 1, arrayListOf()))
        return chartList
    }

    /**
     * Peer counterpart of buildChartList with the same shape: five entries, each carrying two
     * symptom tags.
     */
    private fun buildPeerChartList(): ArrayList<PayAnalyzeCyclePeriodRegularityNetModel.ChartModel> {
        val chartList = ArrayList<PayAnalyzeCyclePeriodRegularityNetModel.ChartModel>()
        chartList.add(createChart(1, 2, 2, arrayListOf("腰部酸痛", "腹痛明显")))
        chartList.add(createChart(3, 2, 2, arrayListOf("腰部酸痛", "腹痛明显")))
        chartList.add(createChart(3, 2, 2, arrayListOf("腰部酸痛", "腹痛明显")))
        chartList.add(createChart(1, 2, 1, arrayListOf("腰部酸痛", "身体酸痛")))
        chartList.add(createChart(1, 3, 1, arrayListOf("腰部酸痛", "皮肤干燥")))
        return chartList
    }


    /**
     * Pairs a title with its summary text in a symptom-report summary card.
     */
    private fun createSummary(title: String, summary: String): PayAnalyzeCyclePeriodSymptomNetModel.SummaryModel {
        return PayAnalyzeCyclePeriodSymptomNetModel.SummaryModel().apply {
            this.title = title
            this.summary = summary
        }
    }

    /**
     * Sample symptom chart for the user. It covers six days, at offsets -6 to -1 before the fixed
     * start calendar; the first day has no tags. rank_list holds the four tags that appear across
     * those days, in the order the chart should rank them.
     */
    private fun buildCycleChart(item: PayAnalyzeIndicatorModel): PayAnalyzeCyclePeriodSymptomNetModel.ChartModel {
        val chart = PayAnalyzeCyclePeriodSymptomNetModel.ChartModel()
        val data_map = ArrayList<PayAnalyzeCyclePeriodSymptomNetModel.DayForSymptomModel?>()

        // The same fixed start calendar is used by buildPeerCycleChart, so the user and peer
        // charts cover identical days.
        val startCal = CalendarUtil2.createCalendar(2024, 2, 6)
        data_map.add(createDaySymptom(startCal, -6, ArrayList()))
        data_map.add(createDaySymptom(startCal, -5, arrayListOf("粉刺")))
        data_map.add(createDaySymptom(startCal, -4, arrayListOf("乳房胀痛")))
        data_map.add(createDaySymptom(startCal, -3, arrayListOf("乳房胀痛", "粉刺")))
        data_map.add(createDaySymptom(startCal, -2, arrayListOf("乳房胀痛")))
        data_map.add(createDaySymptom(startCal, -1, arrayListOf("小腹坠胀", "腰酸")))

        chart.data_map = data_map

        val rank_list = ArrayList<String>()
        rank_list.add("乳房胀痛")
        rank_list.add("小腹坠胀")
        rank_list.add("腰酸")
        rank_list.add("粉刺")
        chart.rank_list = rank_list
        return chart
    }

    /**
     * Peer version of buildCycleChart over the same six days. It has two empty days and a rank
     * list of three tags.
     */
    private fun buildPeerCycleChart(item: PayAnalyzeIndicatorModel): PayAnalyzeCyclePeriodSymptomNetModel.ChartModel {
        val chart = PayAnalyzeCyclePeriodSymptomNetModel.ChartModel()
        val data_map = ArrayList<PayAnalyzeCyclePeriodSymptomNetModel.DayForSymptomModel>()

        val startCal = CalendarUtil2.createCalendar(2024, 2, 6)

        data_map.add(createDaySymptom(startCal, -6, arrayListOf("乳房胀痛")))
        data_map.add(createDaySymptom(startCal, -5, arrayListOf("乳房胀痛", "腰酸")))
        data_map.add(createDaySymptom(startCal, -4, arrayListOf("小腹坠胀")))
        data_map.add(createDaySymptom(startCal, -3, arrayListOf()))
        data_map.add(createDaySymptom(startCal, -2, arrayListOf()))
        data_map.add(createDaySymptom(startCal, -1, arrayListOf("小腹坠胀")))

        chart.data_map = data_map

        val rank_list = ArrayList<String>()
        rank_list.add("乳房胀痛")
        rank_list.add("腰酸")
        rank_list.add("小腹坠胀")
        chart.rank_list = rank_list
        return chart
    }

    /**
     * Four summary cards, one per symptom in the rank list of buildCycleChart and in the same
     * order, each a localized title and summary.
     */
    private fun buildSummaryList(): ArrayList<PayAnalyzeCyclePeriodSymptomNetModel.SummaryModel> {
        val summaryList = ArrayList<PayAnalyzeCyclePeriodSymptomNetModel.SummaryModel>()
        val title0 = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_rufanzhangtong)
        val title0_summary = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_rufanzhangtong_summary)
        summaryList.add(createSummary(title0, title0_summary))

        val title1 = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_xiaofuzhuizhang)
        val title1_summary = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_xiaofuzhuizhang_summary)
        summaryList.add(createSummary(title1, title1_summary))

        val title2 = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_yaosuan)
        val title2_summary = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_yaosuan_summary)
        summaryList.add(createSummary(title2, title2_summary))

        val title3 = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_fenci)
        val title3_summary = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_demo_fenci_summary)
        summaryList.add(createSummary(title3, title3_summary))

        return summaryList
    }

    /**
     * Copies the three integer levels and the symptom list straight onto a new regularity chart
     * entry, with no range checks.
     */
    private fun createChart(
        flow: Int,
        color: Int,
        hurt: Int,
        symptoms: ArrayList<String?>
    ): PayAnalyzeCyclePeriodRegularityNetModel.ChartModel {
        return PayAnalyzeCyclePeriodRegularityNetModel.ChartModel().apply {
            this.flow = flow
            this.color = color
            this.hurt = hurt
            this.symptoms = symptoms
        }
    }

    /**
     * Pairs a title with its summary in a regularity change card.
     */
    private fun createChange(title: String, summary: String): PayAnalyzeCyclePeriodRegularityNetModel.ChangeModel {
        return PayAnalyzeCyclePeriodRegularityNetModel.ChangeModel().apply {
            this.title = title
            this.summary = summary
        }
    }

    /**
     * Assembles the regularity demo. The user's part holds the chart and change lists. The peer
     * part holds its own chart plus one summary built from three localized paragraphs. Each call
     * builds new objects, so callers may change the result freely.
     */
    fun getRegularityDemo(): PayAnalyzeCyclePeriodRegularityNetModel {
        val model = PayAnalyzeCyclePeriodRegularityNetModel()
        model.my_data = PayAnalyzeCyclePeriodRegularityNetModel.MyDataModel().apply {
            chart = buildChartList()
            change = buildChangeList()
        }
        model.peer = PayAnalyzeCyclePeriodRegularityNetModel.PeerModel().apply {
            chart = buildPeerChartList()
            // The paragraphs are joined with "\n\n", so they show separated by an empty line.
            summary = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_regularity_demo_summary1) + "\n\n" + DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_regularity_demo_summary2) + "\n\n" + DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_regularity_demo_summary3)
        }
        return model
    }

    /**
     * Assembles the cycle-symptom demo. When indicatorModel is null, the model comes back with
     * neither my_data nor peer set by this method, so callers must handle those parts being
     * absent.
     */
    fun getCycleDemo(indicatorModel: PayAnalyzeIndicatorModel?): PayAnalyzeCyclePeriodSymptomNetModel {
        val model = PayAnalyzeCyclePeriodSymptomNetModel()
        if (indicatorModel != null) {
            model.my_data = PayAnalyzeCyclePeriodSymptomNetModel.MyDataModel().apply {
                chart = buildCycleChart(indicatorModel)
                summary = buildSummaryList()
            }
            model.peer = PayAnalyzeCyclePeriodSymptomNetModel.PeerModel().apply {
                chart = buildPeerCycleChart(indicatorModel)
                summary = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_peroid_cycle_demo_summary)
            }

        }
        return model
    }

    /**
     * Placeholder chart of six symptom-free days counted back from the current time rather than
     * the fixed demo date, so its dates follow the device clock. The rank list starts with three
     * placeholder entries.
     */
    fun buildEmptyChart(isMyData: Boolean): PayAnalyzeCyclePeriodSymptomNetModel.ChartModel {
        val chart = PayAnalyzeCyclePeriodSymptomNetModel.ChartModel()
        val data_map = ArrayList<PayAnalyzeCyclePeriodSymptomNetModel.DayForSymptomModel?>()

        val curr_cal = Calendar.getInstance()
        data_map.add(createDaySymptom(curr_cal, -6, arrayListOf()))
        data_map.add(createDaySymptom(curr_cal, -5, arrayListOf()))
        data_map.add(createDaySymptom(curr_cal, -4, arrayListOf()))
        data_map.add(createDaySymptom(curr_cal, -3, arrayListOf()))
        data_map.add(createDaySymptom(curr_cal, -2, arrayListOf()))
        data_map.add(createDaySymptom(curr_cal, -1, arrayListOf()))

        chart.data_map = data_map

        val rank_list = ArrayList<String>()
        rank_list.add("")
        rank_list.add("")
        rank_list.add("")
        // For the user's chart two more placeholders are added, giving five entries instead of
        // three.
        if (isMyData) {
            rank_list.add("")
            rank_list.add("")
        }
        chart.rank_list = rank_list
        return chart
    }

    /**
     * Builds the indicator tabs. Without right, three demo cycles are linked: the second points to
     * the first as prePeriodModel. The third has the second as prePeriodModel and the first as
     * pprePeriodModel. With right, only one item for the current cycle is returned, with the
     * cycle-time tab hidden and no earlier periods. Every item is flagged as demo data.
     */
    fun getIndicatorDemoList(hasRight:Boolean): ArrayList<PayAnalyzeIndicatorModel> {
        val list = ArrayList<PayAnalyzeIndicatorModel>()
        // Both counts are read once and shared by every item built below, so all tabs show the
        // same period and menstruation day values.
        val curr_period_day = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodDays()
        val curr_mens_day = CalendarController2.getInstance().getCurrentPeriodManager().getMensDays()
        if (!hasRight) {
            val item = PayAnalyzeIndicatorModel().apply {
                isDemoData = true
                this.isHasRight = hasRight
                mensDay = curr_mens_day
                periodDay = curr_period_day
            }
            val currPeriod = PeriodCycleOutsidePregnancyModel().apply {
                startCalendar = CalendarUtil2.createCalendar(2024, 1, 8)
                endCalendar = CalendarUtil2.createCalendar(2024, 1, 12)
                lastDayCalendar = CalendarUtil2.createCalendar(2024, 2, 5)
            }

            // The label runs from the period start to its last day, not to endCalendar. Both ends
            // are formatted by the shared SummaryTextFormatter and joined with " - ".
            item.cycle_time = SummaryTextFormatter.lazyInstance.value.formatDate(currPeriod.getStartCalendar().getTimeInMillis()) + " - " +SummaryTextFormatter.lazyInstance.value.formatDate(currPeriod.getLastDayCalendar().getTimeInMillis())
            item.currPeriodModel = currPeriod
            list.add(item)


            val item1 = PayAnalyzeIndicatorModel().apply {
                isDemoData = true
                this.isHasRight = hasRight
                mensDay = curr_mens_day
                periodDay = curr_period_day
            }
            val currPeriod1 = PeriodCycleOutsidePregnancyModel().apply {
                startCalendar = CalendarUtil2.createCalendar(2024, 2, 6)
                endCalendar = CalendarUtil2.createCalendar(2024, 2, 10)
                lastDayCalendar = CalendarUtil2.createCalendar(2024, 3, 4)
            }

            item1.cycle_time = SummaryTextFormatter.lazyInstance.value.formatDate(currPeriod1.getStartCalendar().getTimeInMillis()) + " - " +SummaryTextFormatter.lazyInstance.value.formatDate(currPeriod1.getLastDayCalendar().getTimeInMillis())
            item1.currPeriodModel = currPeriod1
            // Linking the earlier cycle lets the second tab compare against the first.
            item1.prePeriodModel = currPeriod
            list.add(item1)

            // The newest cycle uses the localized current-cycle string as its label instead of a
            // date range. Its period model uses the same calendars as the single item in the
            // branch with right.
            val item2 = PayAnalyzeIndicatorModel().apply {
                isDemoData = true
                this.isHasRight = hasRight
                cycle_time = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_cycle_current)
                mensDay = curr_mens_day
                periodDay = curr_period_day
            }
            val currPeriod2 = PeriodCycleOutsidePregnancyModel().apply {
                startCalendar = CalendarUtil2.createCalendar(2024, 3, 5)
                endCalendar = CalendarUtil2.createCalendar(2024, 3, 9)
                lastDayCalendar = CalendarUtil2.createCalendar(2024, 4, 4)
            }
            item2.currPeriodModel = currPeriod2
            item2.prePeriodModel = currPeriod1
            item2.pprePeriodModel = currPeriod
            list.add(item2)
        } else {
            // With right, this lone item hides its cycle-time tab. It sets only currPeriodModel,
            // leaving prePeriodModel and pprePeriodModel unset.
            val item = PayAnalyzeIndicatorModel().apply {
                this.isShowCycleTimeTab = false
                this.isDemoData = true
                this.isHasRight = hasRight
                cycle_time = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_cycle_current)
                mensDay = curr_mens_day
                periodDay = curr_period_day
            }
            val currPeriod2 = PeriodCycleOutsidePregnancyModel().apply {
                startCalendar = CalendarUtil2.createCalendar(2024, 3, 5)
                endCalendar = CalendarUtil2.createCalendar(2024, 3, 9)
                lastDayCalendar = CalendarUtil2.createCalendar(2024, 4, 4)
            }
            item.currPeriodModel = currPeriod2
            list.add(item)
        }


        return list
    }


    companion object {
        private const val TAG  = "PayAnalyzeDemoManager"
        /**
         * Every caller gets the one object created in SingletonHolder, so there is a single shared
         * manager for the process.
         */
        val instance:PayAnalyzeDemoManager = SingletonHolder.instance
    }

    private object SingletonHolder{
        val instance = PayAnalyzeDemoManager()
    }
}
