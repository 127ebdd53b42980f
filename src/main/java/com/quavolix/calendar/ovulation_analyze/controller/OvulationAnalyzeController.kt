/*
 * Builds the cycle tabs and, for each tab, the five ovulation report sections: combined overview,
 * intercourse advice, test strips, discharge and basal temperature. loadTabs picks real cycles or
 * a single demo tab, depending on PermissionController.hasGoldenPregnancyRight. loadDetails then
 * either assembles built-in demo sections, or requests one JSON response for the tab's cycle and
 * splits it through parseAllCharts into per-section parsers. Each parser maps JSON fields onto
 * generic model holders and falls back to its demo builder when given null. Each demo builder
 * formats a JSON string and passes it back through the same parser, so real and demo data share
 * one field mapping. Both public methods run their work as TaskGroupHelper tasks, sort sections by
 * their sort value, and deliver results through Callback2.
 */
package com.quavolix.calendar.ovulation_analyze.controller

import app.AppContextHolder
import common.callback.Callback2
import app.data.model.DisplayInfo
import app.data.model.GroupData
import app.data.model.ItemInfo
import app.data.model.ItemList
import app.data.model.PriceInfo
import app.data.model.RangeInfo
import app.data.model.TextPair
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarProviderController
import com.quavolix.calendar.controller.PermissionController
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel
import com.quavolix.calendar.ovulation_analyze.manager.OvulationAnalyzeDetailManager
import com.quavolix.calendar.ovulation_analyze.model.BaseOvulationAnalyzeDetailModel
import com.quavolix.calendar.ovulation_analyze.model.OvulationAnalyzeDetailTabModel
import com.quavolix.calendar.ovulation_analyze.model.OvulationHealthGoldenModel
import com.quavolix.calendar.ovulation_analyze.model.OvulationLeuModel
import com.quavolix.calendar.ovulation_analyze.model.OvulationLoveModel
import com.quavolix.calendar.ovulation_analyze.model.OvulationPaperModel
import com.quavolix.calendar.ovulation_analyze.model.OvulationTempModel
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.util.CalendarUtil2
import com.quavolix.calendar.util.HealthChartUtil
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.event.BaseNetEvent
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar

/**
 * The only state is the private request manager; every method builds new lists and models on each
 * call, so one object serves all tabs.
 */
object OvulationAnalyzeController {
    // 排卵分析详情数据的请求
    private val manager = OvulationAnalyzeDetailManager()

    /**
     * Demo示例页面单元
     */
    private fun buildDemoTab(): OvulationAnalyzeDetailTabModel {
        // The demo cycle uses fixed March dates in the current year, so every demo section can
        // point its today marker at the ovulation day, the 14th.
        val demoMockCycle = PeriodCycleOutsidePregnancyModel()
        // 示例模拟数据：今年3月1日开始月经，3月5日结束，排卵期3月9日至3月18日，排卵日3月14日，周期最后一天为3月30日
        var startCalendar = Calendar.getInstance()
        // set(year, month, day) leaves the hour, minute and second at the current time of day, so
        // every cloned date below carries that same time and only the day of month differs.
        startCalendar.set(startCalendar[Calendar.YEAR], Calendar.MARCH, 1)
        // Each date is cloned from the start so that setting its day does not move the others; for
        // example, endCalendar becomes March 5 while startCalendar stays March 1.
        var endCalendar = (startCalendar.clone() as Calendar)
        endCalendar[Calendar.DAY_OF_MONTH] = 5
        var ovulationStartCalendar = (startCalendar.clone() as Calendar)
        ovulationStartCalendar[Calendar.DAY_OF_MONTH] = 9
        var plCalendar = (startCalendar.clone() as Calendar)
        plCalendar[Calendar.DAY_OF_MONTH] = 14
        var ovulationEndCalendar = (startCalendar.clone() as Calendar)
        ovulationEndCalendar[Calendar.DAY_OF_MONTH] = 18
        var nextLastDayCalendar = (startCalendar.clone() as Calendar)
        nextLastDayCalendar[Calendar.DAY_OF_MONTH] = 30
        demoMockCycle.startCalendar = startCalendar
        demoMockCycle.endCalendar = endCalendar
        demoMockCycle.plStartCalendar = ovulationStartCalendar
        demoMockCycle.plCalendar = plCalendar
        demoMockCycle.plEndCalendar = ovulationEndCalendar
        demoMockCycle.lastDayCalendar = nextLastDayCalendar
        demoMockCycle.isNowCycle = true
        val tab = OvulationAnalyzeDetailTabModel(demoMockCycle)
        // 使用Demo假数据
        tab.isDemoData = true
        return tab
    }

    // Demo假数据
    /**
     * 精华
     */
    private fun buildDemoHealthGolden(pm: PeriodCycleOutsidePregnancyModel): OvulationHealthGoldenModel {
        // 纯demo数据，不走网络加载
        val year = pm.startCalendar[Calendar.YEAR]
        // These three calendars only feed the two date ranges in the summary text below; the JSON
        // body takes its year from the cycle's start date instead.
        val recent12 = CalendarUtil2.createCalendar(2024, 3, 14)
        val bestFertileStartCalendar = CalendarUtil2.createCalendar(2024, 3, 13)
        val bestFertileEndCalendar = CalendarUtil2.createCalendar(2024, 3, 15)
        val topTitle = DynamicLangController.getPluginString(R.string.health_golden_ovulation_title)
        val demoShuizhuang = DynamicLangController.getPluginString(R.string.health_golden_demo_shuizhuang)
        val demoDanqingzhuang = DynamicLangController.getPluginString(R.string.health_golden_demo_danqingzhuang)
        // The three LH chart strings go through mapLhChartToYinYang before they become the per-day
        // label levels in the chart JSON.
        val day1 = DynamicLangController.getPluginString(R.string.health_golden_lh_chart10)
        val day2 = DynamicLangController.getPluginString(R.string.health_golden_lh_chart45)
        val day3 = DynamicLangController.getPluginString(R.string.health_golden_lh_chart65)
        val day1YinyangText = HealthChartUtil.mapLhChartToYinYang(day1)
        val day2YinyangText = HealthChartUtil.mapLhChartToYinYang(day2)
        val day3YinyangText = HealthChartUtil.mapLhChartToYinYang(day3)

        val goldenTip = DynamicLangController.getPluginString(R.string.health_golden_health_dele_tip)
        // rangeTip1 is the formatted date followed by the localised "today" text in full-width
        // parentheses; rangeTip2 joins the best-fertility start and end dates with a hyphen.
        val rangeTip1 = String.format("%s（%s）", SummaryTextFormatter.lazyInstance.value.formatDate(recent12.timeInMillis), DynamicLangController.getPluginString(R.string.period_ananlyze_detail_today))
        val rangeTip2 = String.format("%s-%s", SummaryTextFormatter.lazyInstance.value.formatDate(bestFertileStartCalendar.timeInMillis), SummaryTextFormatter.lazyInstance.value.formatDate(bestFertileEndCalendar.timeInMillis))
        // demo数据
        val demoData = String.format(
            "{" +
                "\"title\":\"%s\"," +
                "\"best_fertility_start_date\":\"" + year + "-03-13\"," +
                "\"best_fertility_end_date\":\"" + year + "-03-15\"," +
                "\"chart\":[" +
                "{\"detail\":{\"leukorrhea\":\"%s\",\"dipstick_info\":{\"LH\":35,\"label_level\":\"%s\"},\"made_love\":true,\"temperature\":36.1},\"record_date\":\"" + year + "-03-11\"}," +
                "{\"detail\":{\"leukorrhea\":\"%s\",\"dipstick_info\":{\"LH\":45,\"label_level\":\"%s\"},\"made_love\":false,\"temperature\":36.3},\"record_date\":\"" + year + "-03-12\"}," +
                "{\"detail\":{\"leukorrhea\":\"%s\",\"dipstick_info\":{\"LH\":45,\"label_level\":\"%s\"},\"made_love\":true,\"temperature\":36.4},\"record_date\":\"" + year + "-03-13\"}," +
                "{\"detail\":{\"leukorrhea\":\"%s\",\"dipstick_info\":{\"LH\":65,\"label_level\":\"%s\"},\"made_love\":false,\"temperature\":36.3},\"record_date\":\"" + year + "-03-14\"}" +
                "]," +
                "\"summary\":[\"%s\",\"%s\",\"%s\"]" +
                "}",
            topTitle,
            demoShuizhuang,
            day1YinyangText,
            demoShuizhuang,
            day2YinyangText,
            demoShuizhuang,
            day2YinyangText,
            demoDanqingzhuang,
            day3YinyangText,
            goldenTip,
            rangeTip1,
            rangeTip2,
        )
        // Going through the real parser gives the demo the same field mapping as server data; the
        // JSON is never null here, so parseHealthGolden cannot fall back into this builder again.
        val top = parseHealthGolden(JSONObject(demoData), pm, PermissionController.hasGoldenPregnancyRight())
        // 标记为Demo数据
        top.isDemoData = true
        // demo假数据里面的时间设置为排卵日
        top.todayCalendar = pm.plCalendar.clone() as Calendar
        // parseHealthGolden already fixes sort at 0, so this assignment restates the same value.
        top.sort = 0
        return top
    }

    /**
     * 白带
     */
    private fun buildDemoLeu(pm: PeriodCycleOutsidePregnancyModel): OvulationLeuModel {
        // Record dates use the cycle's start year, matching the dates of the demo tab.
        val year = pm.startCalendar[Calendar.YEAR]
        // Six slots: the title, four discharge records for the 11th to 14th (the first three share
        // one texture, the last differs), and one summary tip. The JSON carries "sort":3 and
        // "sample_data":true, so the parse already yields sort 3 and isDemoData true; the
        // assignments below restate them.
        val demoData = String.format(
            "{" +
                "\"title\":\"%s\",\"sort\":3," +
                "\"chart\":[{\"record\":\"%s\",\"record_date\":\"" + year + "-03-11\"},{\"record\":\"%s\",\"record_date\":\"" + year + "-03-12\"},{\"record\":\"%s\",\"record_date\":\"" + year + "-03-13\"},{\"record\":\"%s\",\"record_date\":\"" + year + "-03-14\"}]," +
                "\"summary\":[\"%s\"]," +
                "\"sample_data\":true" +
                "}",
            DynamicLangController.getPluginString(R.string.health_golden_baidai),
            "水状",
            "水状",
            "水状",
            "蛋清状",
            DynamicLangController.getPluginString(R.string.health_golden_baidai_dele_tip1),
        )
        // The JSON passed here is non-null, so parseLeu returns its parsed model and never calls
        // back into buildDemoLeu.
        val leu = parseLeu(JSONObject(demoData), pm, PermissionController.hasGoldenPregnancyRight())
        // 标记为Demo数据
        leu.isDemoData = true
        // demo假数据里面的时间设置为排卵日
        leu.todayCalendar = pm.plCalendar.clone() as Calendar
        leu.sort = 3
        return leu
    }

    /**
     * 同房建议
     */
    private fun buildDemoLove(pm: PeriodCycleOutsidePregnancyModel): OvulationLoveModel {
        // Unlike most builders, this one writes fixed 2024 record dates. Two days carry recorded
        // entries (detail_list) and the 14th carries only a suggestion window (suggest_list). In
        // parseLove, down and up become the RangeInfo min and max, e.g. 8 and 12 on the 13th, and
        // the suggestion's missing made_love_times parses as -1.
        val demoData = String.format(
            "{" +
                "\"title\":\"%s\",\"sort\":1," +
                "\"chart\":[" +
                "{\"detail_list\":[{\"down\":20,\"up\":24,\"made_love_times\":1}],\"record_date\":\"2024-03-11\"}," +
                "{\"detail_list\":[{\"down\":8,\"up\":12,\"made_love_times\":1}],\"record_date\":\"2024-03-13\"}," +
                "{\"suggest_list\":[{\"down\":20,\"up\":24}],\"record_date\":\"2024-03-14\"}" +
                "]," +
                "\"summary\":[\"%s\",\"%s\"]," +
                "\"sample_data\":true" +
                "}",
            DynamicLangController.getPluginString(R.string.health_golden_tongfang_jianyi),
            DynamicLangController.getPluginString(R.string.health_golden_love_dele_tip1),
            DynamicLangController.getPluginString(R.string.health_golden_love_dele_tip2),
        )
        // The JSON is non-null, so the parser takes its parsing branch and cannot recurse into
        // this builder.
        val love = parseLove(JSONObject(demoData), pm, PermissionController.hasGoldenPregnancyRight())
        // 标记为Demo数据
        love.isDemoData = true
        // demo假数据里面的时间设置为排卵日
        love.todayCalendar = pm.plCalendar.clone() as Calendar
        love.sort = 1
        return love
    }

    /**
     * 试纸
     */
    private fun buildDemoPaper(pm: PeriodCycleOutsidePregnancyModel): OvulationPaperModel {
        val year = pm.startCalendar[Calendar.YEAR]
        // Twelve slots: the title, then one LH label per detail entry in row order (one for the
        // 11th, three each for the 12th and 13th, two for the 14th), then two summary tips. Labels
        // are matched by position, so adding or removing a detail entry means adding or removing
        // an argument at the same place. suggest_list holds plain hours, e.g. [18,22] on the 14th;
        // the 15th and 16th have suggestions but no readings.
        val demoData = String.format(
            "{" +
                "\"title\":\"%s\"," +
                "\"chart\":[" +
                "{\"detail_list\":[{\"hour\":10,\"LH\":35,\"label_level\":\"%s\"}],\"record_date\":\"" + year + "-03-11\"}," +
                "{\"detail_list\":[{\"hour\":10,\"LH\":45,\"label_level\":\"%s\"},{\"hour\":16,\"LH\":45,\"label_level\":\"%s\"},{\"hour\":22,\"LH\":45,\"label_level\":\"%s\"}],\"record_date\":\"" + year + "-03-12\"}," +
                "{\"detail_list\":[{\"hour\":10,\"LH\":45,\"label_level\":\"%s\"},{\"hour\":16,\"LH\":45,\"label_level\":\"%s\"},{\"hour\":22,\"LH\":45,\"label_level\":\"%s\"}],\"record_date\":\"" + year + "-03-13\"}," +
                "{\"detail_list\":[{\"hour\":10,\"LH\":65,\"label_level\":\"%s\"},{\"hour\":14,\"LH\":65,\"label_level\":\"%s\"}],\"suggest_list\":[18,22],\"record_date\":\"" + year + "-03-14\"}," +
                "{\"detail_list\":[],\"suggest_list\":[10,14,18,22],\"record_date\":\"" + year + "-03-15\"},{\"detail_list\":[],\"suggest_list\":[10,14,18,22],\"record_date\":\"" + year + "-03-16\"}" +
                "]," +
                "\"summary\":[\"%s\",\"%s\"]" +
                "}",
            DynamicLangController.getPluginString(R.string.health_golden_pairuan_shizhi),
            HealthChartUtil.mapLhChartToYinYang(DynamicLangController.getPluginString(R.string.health_golden_lh_chart10)),
            HealthChartUtil.mapLhChartToYinYang(DynamicLangController.getPluginString(R.string.health_golden_lh_chart45)),
            HealthChartUtil.mapLhChartToYinYang(DynamicLangController.getPluginString(R.string.health_golden_lh_chart45)),
            HealthChartUtil.mapLhChartToYinYang(DynamicLangController.getPluginString(R.string.health_golden_lh_chart45)),
            HealthChartUtil.mapLhChartToYinYang(DynamicLangController.getPluginString(R.string.health_golden_lh_chart45)),
            HealthChartUtil.mapLhChartToYinYang(DynamicLangController.getPluginString(R.string.health_golden_lh_chart45)),
            HealthChartUtil.mapLhChartToYinYang(DynamicLangController.getPluginString(R.string.health_golden_lh_chart0)),
            HealthChartUtil.mapLhChartToYinYang(DynamicLangController.getPluginString(R.string.health_golden_lh_chart65)),
            HealthChartUtil.mapLhChartToYinYang(DynamicLangController.getPluginString(R.string.health_golden_lh_chart65)),
            DynamicLangController.getPluginString(R.string.health_golden_page_dele_tip1),
            DynamicLangController.getPluginString(R.string.health_golden_page_dele_tip2),
        )
        // 排序：0：排卵综合，1：同房建议，2：试纸，3：白带，4：体温
        val paper = parseObdenia(JSONObject(demoData), pm, PermissionController.hasGoldenPregnancyRight())
        // 标记为Demo数据
        paper.isDemoData = true
        // demo假数据里面的时间设置为排卵日
        paper.todayCalendar = pm.plCalendar.clone() as Calendar
        // This JSON has no "sort" key, so parseObdenia already falls back to 2. Setting it here
        // keeps the paper section at 2 whatever the parse returns.
        paper.sort = 2
        return paper
    }

    /**
     * 基础体温
     */
    private fun buildDemoTemp(pm: PeriodCycleOutsidePregnancyModel): OvulationTempModel {
        val year = pm.startCalendar[Calendar.YEAR]
        // Four temperature readings with fixed 2024 dates from the 11th to the 14th. No
        // temperature_time is given, so each parsed PriceInfo label ends up empty. The JSON
        // already carries sort 4 and sample_data true.
        val demoData = String.format(
            "{" +
                "\"title\":\"%s\",\"sort\":4," +
                "\"chart\":[{\"detail\":{\"temperature\":36.1},\"record_date\":\"2024-03-11\"},{\"detail\":{\"temperature\":36.3},\"record_date\":\"2024-03-12\"},{\"detail\":{\"temperature\":36.4},\"record_date\":\"2024-03-13\"},{\"detail\":{\"temperature\":36.3},\"record_date\":\"2024-03-14\"}]," +
                "\"summary\":[\"%s\"]," +
                "\"sample_data\":true" +
                "}",
            DynamicLangController.getPluginString(R.string.health_golden_jichu_tiwen),
            DynamicLangController.getPluginString(R.string.health_golden_temp_dele_tip1),
        )
        val temp = parseTemp(JSONObject(demoData), pm, PermissionController.hasGoldenPregnancyRight())
        // 标记为Demo数据
        temp.isDemoData = true
        // demo假数据里面的时间设置为排卵日
        temp.todayCalendar = pm.plCalendar.clone() as Calendar
        temp.sort = 4
        return temp
    }

    /**
     * 解析黄体日
     * @param comprreChartDataJson JSONObject?
     * @param pm PeriodCycleOutsidePregnancyModel
     * @param hasFemaleHealthGolden Boolean
     * @return OvulationHealthGoldenModel
     */
    private fun parseHealthGolden(comprreChartDataJson: JSONObject?, pm: PeriodCycleOutsidePregnancyModel, hasFemaleHealthGolden: Boolean): OvulationHealthGoldenModel {
        // The let block returns for any non-null JSON, so the demo fallback at the end runs only
        // when the overview section is absent.
        comprreChartDataJson?.let {
            val chartDataList = ArrayList<DisplayInfo>()
            val chart = it.optJSONArray("chart")
            // A missing or empty chart leaves chartDataList empty rather than failing;
            // getJSONObject throws JSONException if an entry is not a JSON object.
            if (chart != null && chart.length() > 0) {
                for (i in 0 until chart.length()) {
                    val chartItem = chart.getJSONObject(i)
                    val detailItem = chartItem.optJSONObject("detail")
                    val leukorrhea: String
                    val follicleA: Int
                    val follicleB: Int
                    val subtitleLabel: String
                    val labelLevel: Int
                    // Every branch assigns each val, so they stay read-only; a missing detail or
                    // follicle object yields an empty leukorrhea text and follicle values of 0.
                    if (detailItem != null) {
                        leukorrhea = detailItem.optString("leukorrhea", "")
                        val follicle = detailItem.optJSONObject("follicle")
                        if (follicle != null) {
                            follicleA = follicle.optInt("follicle_a", 0)
                            follicleB = follicle.optInt("follicle_b", 0)
                        } else {
                            // 缺失字段
                            follicleA = 0
                            follicleB = 0
                        }
                    } else {
                        // 缺失字段
                        leukorrhea = ""
                        follicleA = 0
                        follicleB = 0
                    }
                    val obdeniaInfoItem = detailItem?.optJSONObject("obdenia_info")
                    if (obdeniaInfoItem != null) {
                        // -1 marks a day without a obdenia reading, which keeps it apart from an
                        // LH value of 0.
                        labelLevel = obdeniaInfoItem.optInt("LH", -1)
                        subtitleLabel = obdeniaInfoItem.optString("label_level", "")
                    } else {
                        // 缺失字段
                        labelLevel = -1
                        subtitleLabel = ""
                    }
                    // The safe call and elvis cover a missing detail object; when detail exists,
                    // optBoolean and optDouble supply the defaults for missing keys.
                    val madeLove = detailItem?.optBoolean("made_love", false) ?: false
                    val temperature = detailItem?.optDouble("temperature", 0.0) ?: 0.0
                    val recordDate = chartItem.optString("record_date", "")
                    // DisplayInfo is a generic holder, so its fields carry other meanings here:
                    // title is the leukorrhea text, width and height are follicle_a and
                    // follicle_b, maxLines is the LH value (-1 when absent), subtitle is the label
                    // level, visible is made_love, alpha is the temperature and footer is the
                    // record date. Any code reading chartDataModelList must use this same mapping.
                    val chartDataModel = DisplayInfo()
                    chartDataModel.title = leukorrhea
                    chartDataModel.width = follicleA
                    chartDataModel.height = follicleB
                    chartDataModel.maxLines = labelLevel
                    chartDataModel.subtitle = subtitleLabel
                    chartDataModel.visible = madeLove
                    chartDataModel.alpha = temperature
                    chartDataModel.footer = recordDate
                    chartDataList.add(chartDataModel)
                }
            }
            val title = it.optString("title", "")
            val sampleData = it.optBoolean("sample_data", false)
            val summaryList = ArrayList<String>()
            val summaryArray = it.optJSONArray("summary")
            // Summary lines keep the server's order, one list entry per array element.
            if (summaryArray != null && summaryArray.length() > 0) {
                for (i in 0 until summaryArray.length()) {
                    summaryList.add(summaryArray.optString(i, ""))
                }
            }
            val bestFertilityStartDate = it.optString("best_fertility_start_date", "")
            val bestFertilityEndDate = it.optString("best_fertility_end_date", "")
            // This parser always sets sort to 0, while the other parsers read sort from the JSON
            // with a default; isDemoData comes from sample_data and defaults to false.
            val top = OvulationHealthGoldenModel(pm)
            // 用来显示是否有解锁排卵期报告权限
            top.hasFemaleHealthGolden = hasFemaleHealthGolden
            top.title = title
            top.summaryList = summaryList
            top.chartDataModelList = chartDataList
            top.isDemoData = sampleData
            top.bestFertilityStartDate = bestFertilityStartDate
            top.bestFertilityEndDate = bestFertilityEndDate
            top.sort = 0
            return top
        }
        // 没有对应数据时显示Demo数据
        return buildDemoHealthGolden(pm)
    }

    /**
     * 解析白带数据
     * @param tempChartData JSONObject?
     * @param pm PeriodCycleOutsidePregnancyModel
     * @param hasFemaleHealthGolden Boolean
     * @return OvulationLeuModel
     */
    private fun parseLeu(tempChartData: JSONObject?, pm: PeriodCycleOutsidePregnancyModel, hasFemaleHealthGolden: Boolean): OvulationLeuModel {
        tempChartData?.let { leu ->
            val chartDataList = ArrayList<TextPair>()
            val chart = leu.optJSONArray("chart")
            if (chart != null && chart.length() > 0) {
                for (i in 0 until chart.length()) {
                    val chartItem = chart.getJSONObject(i)
                    // TextPair holds the record text as first and the record date as second; a
                    // chart entry without record gets an empty first.
                    val chartDataModel = TextPair()
                    val record = chartItem?.optString("record", "") ?: ""
                    chartDataModel.first = record
                    val recordDate = chartItem.optString("record_date", "")
                    chartDataModel.second = recordDate
                    chartDataList.add(chartDataModel)
                }
            }
            val sampleData = leu.optBoolean("sample_data", false)
            val summaryList = ArrayList<String>()
            val summaryArray = leu.optJSONArray("summary")
            if (summaryArray != null && summaryArray.length() > 0) {
                for (i in 0 until summaryArray.length()) {
                    summaryList.add(summaryArray.optString(i, ""))
                }
            }
            val model = OvulationLeuModel(pm)
            // 用来显示是否有解锁排卵期报告权限
            model.hasFemaleHealthGolden = hasFemaleHealthGolden
            model.title = leu.optString("title", "")
            model.summaryList = summaryList
            model.chartDataModelList = chartDataList
            model.isDemoData = sampleData
            // 排序优先取服务端下发的值
            model.sort = leu.optInt("sort", 3)
            return model
        }
        // 没有对应数据时显示Demo数据
        return buildDemoLeu(pm)
    }

    /**
     * Parses the intercourse-advice section into one GroupData per chart day; null input falls
     * back to buildDemoLove, which calls back in with non-null JSON.
     */
    private fun parseLove(makeLoveSuggestChartDataJson: JSONObject?, pm: PeriodCycleOutsidePregnancyModel, hasFemaleHealthGolden: Boolean): OvulationLoveModel {
        makeLoveSuggestChartDataJson?.let { love ->
            val chartDataList = ArrayList<GroupData>()
            val chart = love.optJSONArray("chart")
            if (chart != null && chart.length() > 0) {
                for (i in 0 until chart.length()) {
                    val chartItem = chart.getJSONObject(i)
                    val chartDate = chartItem.optString("record_date", "")
                    // suggest_list and detail_list are parsed the same way into RangeInfo (min =
                    // down, max = up, step = made_love_times, each -1 when missing). They differ
                    // only in where they go: primaryItems holds the suggestions and secondaryItems
                    // holds the recorded entries.
                    val suggestList = ArrayList<RangeInfo>()
                    val suggestArray = chartItem.optJSONArray("suggest_list")
                    if (suggestArray != null && suggestArray.length() > 0) {
                        for (j in 0 until suggestArray.length()) {
                            val itemObject = suggestArray.getJSONObject(j)
                            val rangeInfo = RangeInfo()
                            rangeInfo.min = itemObject.optInt("down", -1)
                            rangeInfo.max = itemObject.optInt("up", -1)
                            rangeInfo.step = itemObject.optInt("made_love_times", -1)
                            suggestList.add(rangeInfo)
                        }
                    }
                    val detailList = ArrayList<RangeInfo>()
                    val detailArray = chartItem.optJSONArray("detail_list")
                    if (detailArray != null && detailArray.length() > 0) {
                        for (j in 0 until detailArray.length()) {
                            val itemObject = detailArray.getJSONObject(j)
                            val rangeInfo = RangeInfo()
                            rangeInfo.min = itemObject.optInt("down", -1)
                            rangeInfo.max = itemObject.optInt("up", -1)
                            rangeInfo.step = itemObject.optInt("made_love_times", -1)
                            detailList.add(rangeInfo)
                        }
                    }
                    // For example, demo day 2024-03-13 becomes name "2024-03-13" with empty
                    // primaryItems and secondaryItems holding min 8, max 12, step 1.
                    val chartDataModel = GroupData()
                    chartDataModel.name = chartDate
                    chartDataModel.primaryItems = suggestList
                    chartDataModel.secondaryItems = detailList
                    chartDataList.add(chartDataModel)
                }
            }
            val title = love.optString("title", "")
            val sampleData = love.optBoolean("sample_data", false)
            val summaryList = ArrayList<String>()
            val summaryArray = love.optJSONArray("summary")
            if (summaryArray != null && summaryArray.length() > 0) {
                for (i in 0 until summaryArray.length()) {
                    summaryList.add(summaryArray.optString(i, ""))
                }
            }
            val model = OvulationLoveModel(pm)
            model.loveChartDataModelList = chartDataList
            model.title = title
            model.summaryList = summaryList
            // 用来显示是否有解锁排卵期报告权限
            model.hasFemaleHealthGolden = hasFemaleHealthGolden
            model.isDemoData = sampleData
            // sort defaults to 1 when the server omits it.
            model.sort = love.optInt("sort", 1)
            return model
        }
        // 没有对应数据时显示Demo数据
        return buildDemoLove(pm)
    }

    /**
     * Turns one detail response into section models. The overview is always present; the other
     * four sections appear only when their keys exist.
     */
    private fun parseAllCharts(pm: PeriodCycleOutsidePregnancyModel, event: BaseNetEvent): ArrayList<BaseOvulationAnalyzeDetailModel> {
        val detailList = ArrayList<BaseOvulationAnalyzeDetailModel>()
        // 是否有解锁和查看排卵期报告权限
        val hasFemaleHealthGolden = PermissionController.hasGoldenPregnancyRight()
        // A failed event returns an empty list and no demo sections, so loadDetails then delivers
        // an empty list.
        if (event.isSuccess) {
            // The JSONObject constructor throws JSONException if dataString is not a JSON object;
            // nothing in this method catches it.
            val json = JSONObject(event.dataString)
            // 解析黄体日、同房建议、尿排期数据、白带趋势、体温趋势 各自的model
            // 一、黄体日数据解析
            // 即便没有黄体日数据，也要给个默认的demo数据
            val topModel = parseHealthGolden(json.optJSONObject("comprre_chart_data"), pm, hasFemaleHealthGolden)
            detailList.add(topModel)
            // 二、同房建议数据解析
            val comprreChartDataJson = json.optJSONObject("make_love_suggest_chart_data")
            // The remaining four sections are added only when their key is present, so their
            // parsers' demo fallbacks are never reached from here and a missing key simply drops
            // that section. The order of adding does not matter, because loadDetails sorts by sort
            // afterwards.
            comprreChartDataJson?.let { love ->
                val model = parseLove(love, pm, hasFemaleHealthGolden)
                detailList.add(model)
            }
            // 三、尿排期数据解析
            val obdeniaChartData = json.optJSONObject("obdenia_chart_data")
            obdeniaChartData?.let { paper ->
                val paperModel = parseObdenia(paper, pm, hasFemaleHealthGolden)
                detailList.add(paperModel)
            }
            // 四、白带趋势数据解析
            val leukorrheaChartData = json.optJSONObject("leukorrhea_chart_data")
            leukorrheaChartData?.let { leu ->
                val leuModel = parseLeu(leu, pm, hasFemaleHealthGolden)
                detailList.add(leuModel)
            }
            // 五、体温趋势数据解析
            val tempChartData = json.optJSONObject("temperature_chart_data")
            tempChartData?.let { temp ->
                val tempModel = parseTemp(temp, pm, hasFemaleHealthGolden)
                detailList.add(tempModel)
            }
        }
        return detailList
    }

    /**
     * 解析尿排期数据
     * @param obdeniaChartDataJson JSONObject?
     * @param pm PeriodCycleOutsidePregnancyModel
     * @param hasFemaleHealthGolden Boolean
     * @return OvulationPaperModel
     */
    private fun parseObdenia(obdeniaChartDataJson: JSONObject?, pm: PeriodCycleOutsidePregnancyModel, hasFemaleHealthGolden: Boolean): OvulationPaperModel {
        // Any non-null section returns from inside let; only null reaches the buildDemoPaper
        // fallback.
        obdeniaChartDataJson?.let { paper ->
            val obdeniaChartData = ArrayList<ItemList>()
            val chart = paper.optJSONArray("chart")
            if (chart != null && chart.length() > 0) {
                for (i in 0 until chart.length()) {
                    val chartItem = chart.getJSONObject(i)
                    val chartDate = chartItem.optString("record_date", "")
                    // suggest_list entries are plain hour numbers, e.g. [18,22] becomes numbers
                    // [18,22]; an entry that is not a number becomes -1.
                    val suggestList = ArrayList<Int>()
                    val suggestArray = chartItem.optJSONArray("suggest_list")
                    if (suggestArray != null && suggestArray.length() > 0) {
                        for (j in 0 until suggestArray.length()) {
                            suggestList.add(suggestArray.optInt(j, -1))
                        }
                    }
                    val detailList = ArrayList<ItemInfo>()
                    val detailArray = chartItem.optJSONArray("detail_list")
                    if (detailArray != null && detailArray.length() > 0) {
                        for (j in 0 until detailArray.length()) {
                            val itemObject = detailArray.getJSONObject(j)
                            // ItemInfo reuses generic fields: count is the LH value, index is the
                            // hour and name is the label level text. For example,
                            // {"hour":10,"LH":35} gives index 10 and count 35.
                            val itemInfo = ItemInfo()
                            itemInfo.count = itemObject.optInt("LH", -1)
                            itemInfo.index = itemObject.optInt("hour", -1)
                            itemInfo.name = itemObject.optString("label_level", "")
                            detailList.add(itemInfo)
                        }
                    }
                    // ItemList title holds the record date; numbers holds the suggested hours and
                    // items holds the readings for that day.
                    val chartDataModel = ItemList()
                    chartDataModel.title = chartDate
                    chartDataModel.numbers = suggestList
                    chartDataModel.items = detailList
                    obdeniaChartData.add(chartDataModel)
                }
            }
            // 解析标题和摘要
            val title = paper.optString("title", "")
            val sampleData = paper.optBoolean("sample_data", false)
            val summaryList = ArrayList<String>()
            val summaryArray = paper.optJSONArray("summary")
            if (summaryArray != null && summaryArray.length() > 0) {
                for (i in 0 until summaryArray.length()) {
                    summaryList.add(summaryArray.optString(i, ""))
                }
            }
            val model = OvulationPaperModel(pm)
            model.paperChartDataModelList = obdeniaChartData
            model.title = title
            model.summaryList = summaryList
            // 用来显示是否有解锁排卵期报告权限
            model.hasFemaleHealthGolden = hasFemaleHealthGolden
            model.isDemoData = sampleData
            // sort defaults to 2 when the server omits it.
            model.sort = paper.optInt("sort", 2)
            return model
        }
        // 没有对应数据时显示Demo数据
        return buildDemoPaper(pm)
    }

    private fun parseTemp(tempChartData: JSONObject?, pm: PeriodCycleOutsidePregnancyModel, hasFemaleHealthGolden: Boolean): OvulationTempModel {
        tempChartData?.let { temp ->
            val chartDataList = ArrayList<PriceInfo>()
            val chart = temp.optJSONArray("chart")
            if (chart != null && chart.length() > 0) {
                for (i in 0 until chart.length()) {
                    val chartItem = chart.getJSONObject(i)
                    // PriceInfo reuses generic fields: price is the temperature (0.0 when
                    // missing), label is temperature_time and currency is the record date.
                    val detail = chartItem.optJSONObject("detail")
                    val temperatureTime = detail.optString("temperature_time", "")
                    val temperature = detail.optDouble("temperature", 0.0)
                    val recordDate = chartItem.optString("record_date", "")
                    val chartDataModel = PriceInfo()
                    chartDataModel.price = temperature
                    chartDataModel.label = temperatureTime
                    chartDataModel.currency = recordDate
                    chartDataList.add(chartDataModel)
                }
            }
            val title = temp.optString("title", "")
            val sampleData = temp.optBoolean("sample_data", false)
            val summaryList = ArrayList<String>()
            val summaryArray = temp.optJSONArray("summary")
            if (summaryArray != null && summaryArray.length() > 0) {
                for (i in 0 until summaryArray.length()) {
                    summaryList.add(summaryArray.optString(i, ""))
                }
            }
            val model = OvulationTempModel(pm)
            // 用来显示是否有解锁排卵期报告权限
            model.hasFemaleHealthGolden = hasFemaleHealthGolden
            model.title = title
            model.summaryList = summaryList
            model.chartDataModelList = chartDataList
            model.isDemoData = sampleData
            // 排序优先取服务端下发的值
            model.sort = temp.optInt("sort", 4)
            return model
        }
        // 没有对应数据时显示Demo数据
        return buildDemoTemp(pm)
    }

    /**
     * 返回有排卵期记录的tab
     */
    fun loadTabs(callback: Callback2<List<OvulationAnalyzeDetailTabModel>>) {
        // 在后台任务中加载
        TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
            // The ArrayList returned here is the result that onFinish receives.
            override fun onExcute(): Any {
                val list = ArrayList<OvulationAnalyzeDetailTabModel>()
                // 有解锁权限才能查看真实的tab数据，否则一律显示Demo
                if (PermissionController.hasGoldenPregnancyRight()) {
                    // 有解锁权限
                    val cycleList = CalendarProviderController.getInstance().getOutsidePregnancyCycles(false)
                    // A null or empty cycle list falls back to a single demo tab, so onExcute
                    // always returns at least one tab.
                    if (cycleList != null && cycleList.size > 0) {
                        var cycle: PeriodCycleOutsidePregnancyModel
                        // One tab per cycle, in the order the provider returns them, with no
                        // sorting or filtering.
                        for (i in cycleList.indices) {
                            // 每个周期对应一个tab
                            cycle = cycleList[i]
                            val outsideTab = OvulationAnalyzeDetailTabModel(cycle)
                            list.add(outsideTab)
                        }
                    } else {
                        // 有解锁权限但没有周期数据，使用一份Demo数据显示
                        list.add(buildDemoTab())
                    }
                } else {
                    // 没有解锁，返回一份Demo数据显示用
                    list.add(buildDemoTab())
                }
                return list
            }

            // The result's type is checked before the unchecked cast; any other result delivers an
            // empty list instead.
            override fun onFinish(result: Any?) {
                if (result != null && result is ArrayList<*>) {
                    callback.call(result as ArrayList<OvulationAnalyzeDetailTabModel>)
                } else {
                    callback.call(ArrayList<OvulationAnalyzeDetailTabModel>())
                }
            }
        })
    }

    /**
     * 加载黄体日、同房建议、尿排期数据、白带趋势、体温趋势 各自的model
     * 返回多个model，按sort升序排列
     */
    fun loadDetails(ovulationPaperModel: OvulationAnalyzeDetailTabModel, callback: Callback2<List<MultiItemEntity>>) {
        // 需要网络请求，在后台任务中加载
        TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
            // Demo tabs never call the request manager; other tabs get the response returned
            // directly by requestOvulationDetail inside this task.
            override fun onExcute(): Any {
                val detailList = ArrayList<BaseOvulationAnalyzeDetailModel>()
                // 该tab对应的周期数据
                val pm = ovulationPaperModel.periodCycleOutsidePregnancyModel
                // Tabs built by buildDemoTab carry isDemoData true and take this branch, which
                // uses the tab's demo cycle for every section.
                if (ovulationPaperModel.isDemoData) {
                    // 如果是demo，显示一份Demo数据
                    detailList.add(buildDemoHealthGolden(pm))
                    detailList.add(buildDemoLove(pm))
                    detailList.add(buildDemoPaper(pm))
                    detailList.add(buildDemoTemp(pm))
                    detailList.add(buildDemoLeu(pm))
                } else {
                    // 不是Demo
                    val responseJson = manager.requestOvulationDetail(pm)
                    // 黄体日、同房建议、尿排期数据、白带趋势、体温趋势 都在一个json数据里面
                    val event = BaseNetEvent(responseJson, -1)
                    // 解析五大图表
                    val tempList = parseAllCharts(pm, event)
                    detailList.addAll(tempList)
                }
                // 按sort升序排序
                val sortList = detailList.sortedWith(Comparator { a, b ->
                    compareValues(a.sort, b.sort)
                })
                return sortList
            }

            // A List result is passed on to the callback; any other result is replaced by an empty
            // list.
            override fun onFinish(result: Any) {
                if (result is List<*>) {
                    callback.call(result as List<MultiItemEntity>)
                } else {
                    callback.call(ArrayList<MultiItemEntity>())
                }
            }
        })
    }
}
