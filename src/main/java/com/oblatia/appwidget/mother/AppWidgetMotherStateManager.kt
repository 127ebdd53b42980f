/*
 * Builds the home-widget model for a selected date in the mother mode. buildWidgetModel starts
 * from a placeholder "unknown period" model and asks TodayReportV3Controller which week status the
 * date falls in. Depending on that status, it either delegates to
 * PeriodStateManager.buildWidgetModel or fills the model itself through fillStateModel, using a
 * one-based day count from today. fillStateModel splits that count into three ranges (up to 42,
 * 43..91, above 91) and takes its sub-texts from the day or week guidance maps. The object's one
 * mutable field, isInPeriodState, is shared by all callers and rewritten on each build that has a
 * date.
 */
package com.oblatia.appwidget.mother

import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.todayreport.adapter.v3.controller.TodayReportV3Controller
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.calendar.util.kotlinext.runAsync
import com.oblatia.appwidget.common.model.AppWidgetModel
import com.oblatia.appwidget.period.PeriodStateManager
import com.oblatia.framework.ui.dynamiclang.DynamicLangController.getString
import com.quavolix.intl.R
import com.oblatia.sdk.core.Logger2
import java.util.Calendar

/**
 * A Kotlin object is a single shared instance, so both guidance maps resolve their strings through
 * getString once, when the object is first initialized, and later calls read those stored strings.
 */
object AppWidgetMotherStateManager {
    private val TAG = "AppWidgetMotherStateManager"
    /**
     * Starts as true and is overwritten on every buildWidgetModel call with a non-null date: it is
     * true when the cycle manager mode is 0 or 3. Concurrent builds write the same field.
     */
    private var isInPeriodState: Boolean = true

    /**
     * Keys run 1..91, matching the two day-based ranges in fillStateModel. Any day outside them,
     * such as 0 or a negative count from the first range, has no entry, so getGuidanceText returns
     * "".
     */
    private val dayGuidanceMap = mapOf(
        1 to getString(R.string.widget_day_guidance1),
        2 to getString(R.string.widget_day_guidance2),
        3 to getString(R.string.widget_day_guidance3),
        4 to getString(R.string.widget_day_guidance4),
        5 to getString(R.string.widget_day_guidance5),
        6 to getString(R.string.widget_day_guidance6),
        7 to getString(R.string.widget_day_guidance7),
        8 to getString(R.string.widget_day_guidance8),
        9 to getString(R.string.widget_day_guidance9),
        10 to getString(R.string.widget_day_guidance10),
        11 to getString(R.string.widget_day_guidance11),
        12 to getString(R.string.widget_day_guidance12),
        13 to getString(R.string.widget_day_guidance13),
        14 to getString(R.string.widget_day_guidance14),
        15 to getString(R.string.widget_day_guidance15),
        16 to getString(R.string.widget_day_guidance16),
        17 to getString(R.string.widget_day_guidance17),
        18 to getString(R.string.widget_day_guidance18),
        19 to getString(R.string.widget_day_guidance19),
        20 to getString(R.string.widget_day_guidance20),
        21 to getString(R.string.widget_day_guidance21),
        22 to getString(R.string.widget_day_guidance22),
        23 to getString(R.string.widget_day_guidance23),
        24 to getString(R.string.widget_day_guidance24),
        25 to getString(R.string.widget_day_guidance25),
        26 to getString(R.string.widget_day_guidance26),
        27 to getString(R.string.widget_day_guidance27),
        28 to getString(R.string.widget_day_guidance28),
        29 to getString(R.string.widget_day_guidance29),
        30 to getString(R.string.widget_day_guidance30),
        31 to getString(R.string.widget_day_guidance31),
        32 to getString(R.string.widget_day_guidance32),
        33 to getString(R.string.widget_day_guidance33),
        34 to getString(R.string.widget_day_guidance34),
        35 to getString(R.string.widget_day_guidance35),
        36 to getString(R.string.widget_day_guidance36),
        37 to getString(R.string.widget_day_guidance37),
        38 to getString(R.string.widget_day_guidance38),
        39 to getString(R.string.widget_day_guidance39),
        40 to getString(R.string.widget_day_guidance40),
        41 to getString(R.string.widget_day_guidance41),
        42 to getString(R.string.widget_day_guidance42),
        43 to getString(R.string.widget_day_guidance43),
        44 to getString(R.string.widget_day_guidance44),
        45 to getString(R.string.widget_day_guidance45),
        46 to getString(R.string.widget_day_guidance46),
        47 to getString(R.string.widget_day_guidance47),
        48 to getString(R.string.widget_day_guidance48),
        49 to getString(R.string.widget_day_guidance49),
        50 to getString(R.string.widget_day_guidance50),
        51 to getString(R.string.widget_day_guidance51),
        52 to getString(R.string.widget_day_guidance52),
        53 to getString(R.string.widget_day_guidance53),
        54 to getString(R.string.widget_day_guidance54),
        55 to getString(R.string.widget_day_guidance55),
        56 to getString(R.string.widget_day_guidance56),
        57 to getString(R.string.widget_day_guidance57),
        58 to getString(R.string.widget_day_guidance58),
        59 to getString(R.string.widget_day_guidance59),
        60 to getString(R.string.widget_day_guidance60),
        61 to getString(R.string.widget_day_guidance61),
        62 to getString(R.string.widget_day_guidance62),
        63 to getString(R.string.widget_day_guidance63),
        64 to getString(R.string.widget_day_guidance64),
        65 to getString(R.string.widget_day_guidance65),
        66 to getString(R.string.widget_day_guidance66),
        67 to getString(R.string.widget_day_guidance67),
        68 to getString(R.string.widget_day_guidance68),
        69 to getString(R.string.widget_day_guidance69),
        70 to getString(R.string.widget_day_guidance70),
        71 to getString(R.string.widget_day_guidance71),
        72 to getString(R.string.widget_day_guidance72),
        73 to getString(R.string.widget_day_guidance73),
        74 to getString(R.string.widget_day_guidance74),
        75 to getString(R.string.widget_day_guidance75),
        76 to getString(R.string.widget_day_guidance76),
        77 to getString(R.string.widget_day_guidance77),
        78 to getString(R.string.widget_day_guidance78),
        79 to getString(R.string.widget_day_guidance79),
        80 to getString(R.string.widget_day_guidance80),
        81 to getString(R.string.widget_day_guidance81),
        82 to getString(R.string.widget_day_guidance82),
        83 to getString(R.string.widget_day_guidance83),
        84 to getString(R.string.widget_day_guidance84),
        85 to getString(R.string.widget_day_guidance85),
        86 to getString(R.string.widget_day_guidance86),
        87 to getString(R.string.widget_day_guidance87),
        88 to getString(R.string.widget_day_guidance88),
        89 to getString(R.string.widget_day_guidance89),
        90 to getString(R.string.widget_day_guidance90),
        91 to getString(R.string.widget_day_guidance91)
    )

    /**
     * Keys run 14..52. fillStateModel only looks up weeks for days of 92 or more, and (92 + 6) / 7
     * = 14 is the smallest week it can produce, so the map starts there. Day 364 gives week 52;
     * day 365 gives 53, which has no entry and yields "".
     */
    private val weekGuidanceMap = mapOf(
        14 to getString(R.string.widget_week_guidance14),
        15 to getString(R.string.widget_week_guidance15),
        16 to getString(R.string.widget_week_guidance16),
        17 to getString(R.string.widget_week_guidance17),
        18 to getString(R.string.widget_week_guidance18),
        19 to getString(R.string.widget_week_guidance19),
        20 to getString(R.string.widget_week_guidance20),
        21 to getString(R.string.widget_week_guidance21),
        22 to getString(R.string.widget_week_guidance22),
        23 to getString(R.string.widget_week_guidance23),
        24 to getString(R.string.widget_week_guidance24),
        25 to getString(R.string.widget_week_guidance25),
        26 to getString(R.string.widget_week_guidance26),
        27 to getString(R.string.widget_week_guidance27),
        28 to getString(R.string.widget_week_guidance28),
        29 to getString(R.string.widget_week_guidance29),
        30 to getString(R.string.widget_week_guidance30),
        31 to getString(R.string.widget_week_guidance31),
        32 to getString(R.string.widget_week_guidance32),
        33 to getString(R.string.widget_week_guidance33),
        34 to getString(R.string.widget_week_guidance34),
        35 to getString(R.string.widget_week_guidance35),
        36 to getString(R.string.widget_week_guidance36),
        37 to getString(R.string.widget_week_guidance37),
        38 to getString(R.string.widget_week_guidance38),
        39 to getString(R.string.widget_week_guidance39),
        40 to getString(R.string.widget_week_guidance40),
        41 to getString(R.string.widget_week_guidance41),
        42 to getString(R.string.widget_week_guidance42),
        43 to getString(R.string.widget_week_guidance43),
        44 to getString(R.string.widget_week_guidance44),
        45 to getString(R.string.widget_week_guidance45),
        46 to getString(R.string.widget_week_guidance46),
        47 to getString(R.string.widget_week_guidance47),
        48 to getString(R.string.widget_week_guidance48),
        49 to getString(R.string.widget_week_guidance49),
        50 to getString(R.string.widget_week_guidance50),
        51 to getString(R.string.widget_week_guidance51),
        52 to getString(R.string.widget_week_guidance52)
    )

    /**
     * Turns a periodState code into a label used only in the log line of buildWidgetModel. Codes
     * 7, 8 and 9 are the ones fillStateModel sets and 0 is its out-of-cycle value. Any code not
     * listed, including -100, yields "".
     */
    private fun getPeriodStateText(periodState: Int): String {
        return when (periodState) {
            0 -> getString(R.string.widget_mode_unknow)// 既不在在经期、也不在怀孕状态(未知)
            1 -> getString(R.string.app_widget_period_day_main)// 经期未设置状态（推测经期）
            3 -> getString(R.string.widget_mode_pailuanri)// 排卵日（平静）
            11 -> getString(R.string.widget_mode_yiyunqi) // 易孕期
            19 -> getString(R.string.widget_mode_yucheqi) // 月经预测态
            16 -> getString(R.string.widget_mode_shangshengqi)// 上升期
            17 -> getString(R.string.widget_mode_xiajiangqi)// 下降期
            6 -> getString(R.string.widget_mode_tuichiqi)// 退潮期
            7 -> getString(R.string.widget_mode_chanluqi)// 产后-产褥期
            8 -> getString(R.string.widget_mode_changhou_xiufu_huangjinqi)// 长候-修复-黄金期
            9 -> getString(R.string.widget_mode_changhou_xiufu_lixiangqi)// 长候-修复-理想期
            else -> {
                ""
            }
        }
    }

    /**
     * Splits a guidance sentence into lines by turning each ASCII comma and each ideographic comma
     * into a newline, e.g. "a,b、c" becomes "a\nb\nc". The full-width comma "，" is not replaced.
     */
    fun toMultiLine(text: String): String {
        return text.replace(",", "\n").replace("、", "\n")
    }

    /**
     * With the default isWeek = false the key is a day number; otherwise it is a week number. A
     * missing key returns "" rather than null, so callers never get null from here.
     */
    fun getGuidanceText(dayOrWeek: Int, isWeek: Boolean = false): String {
        val mapData = if (isWeek) weekGuidanceMap else dayGuidanceMap
        return mapData[dayOrWeek] ?: ""
    }

    /**
     * Returns "" for a null date so the log line in buildWidgetModel can print an empty selection;
     * otherwise it formats month and day with the "MMMd日" pattern.
     */
    fun formatDate(calendar: Calendar?) : String {
        if (calendar == null) return ""
        return DateFormatUtil.getFormatter().format("MMMd日",calendar)
    }

    @SuppressLint("ConcatenateStringAtLog")
    @WorkerThread
    fun buildWidgetModel(selectCalendar : Calendar?): AppWidgetModel {
        val startTime = System.currentTimeMillis()
        // These placeholder texts are what the caller gets back when selectCalendar is null or
        // when the week status matches neither branch of the when below.
        var model = AppWidgetModel().apply {
            txtMain = getString(R.string.app_widget_unknown_period_main)
            txtMainBig = ""
            txtSub = getString(R.string.app_widget_unknown_period_sub)
            txtApartMainTitleOne = getString(R.string.app_widget_unknown_period_main)
            txtApartMainTitleTwo = ""
            txtApartMainBig = ""
            txtApartSubTitle = getString(R.string.app_widget_unknown_period_sub)
            txtLongMain = getString(R.string.app_widget_unknown_period_sub)
            txtLongMainBig = ""
            txtLongSub = ""
            txtRightLineOne = ""
            txtRightLineTwo = ""
        }
        selectCalendar?.let {
            val cycleStatus = CalendarController2.getInstance().cycleManager.mode
            // Modes 0 and 3 count as the period state; every other mode sets the flag to false.
            isInPeriodState = cycleStatus == 0 || cycleStatus == 3
            // The when compares this value by equality against status values read from the same
            // controller instance, so a status matching none of them leaves the placeholder model
            // in place.
            val weekData = TodayReportV3Controller.getInstance3().getWeekStatus(selectCalendar)
            when(weekData){
                TodayReportV3Controller.getInstance3().getNormalWeekStatus() -> {//成长期
                    // Day counts are taken from today's date, not from the selected date.
                    val startCal = CalendarController2.getInstance().calendarDataManager.today
                    val currentManager  = CalendarController2.getInstance().currentPeriodManager
                    // A clone is passed so that findNextStart works on its own Calendar instead of
                    // the today instance that is used again just below.
                    val nextStart = currentManager.findNextStart(startCal.clone() as Calendar)
                    // The +1 makes the count one-based: if daysBetween returns 0 for the same day,
                    // today gives days = 1 and tomorrow gives 2.
                    val days = CalendarHelper.daysBetween(startCal, selectCalendar) + 1
                    // When a next start exists and daysBetween(selectCalendar, nextStart) is zero
                    // or negative, the date is handed back to PeriodStateManager along with the
                    // day count. Otherwise fillStateModel fills the placeholder model.
                    model = if (nextStart != null && CalendarHelper.daysBetween(
                            selectCalendar,
                            nextStart
                        ) <= 0
                    ) {
                        PeriodStateManager.buildWidgetModel(selectCalendar,true,days)
                    } else {
                        // fillStateModel changes the model in place and returns nothing, which is
                        // why the same instance is returned as the branch value.
                        fillStateModel(model, days)
                        model
                    }
                }
                // In both the week-over and the default status the period manager builds the whole
                // model, with no day count passed.
                TodayReportV3Controller.getInstance3().weekOverStatus,TodayReportV3Controller.getInstance3().getDefaultStatus()-> {//正常状态
                    model = PeriodStateManager.buildWidgetModel(selectCalendar)
                }
            }
        }
        val endTime = System.currentTimeMillis()
        // The elapsed time is in milliseconds and covers the entire build, including the calls to
        // PeriodStateManager.
        Logger2.i(TAG, "加载辣妈头部数据耗时: ${endTime - startTime}")
        // Logs the formatted selection, the periodState label from getPeriodStateText and the main
        // and sub titles of the model that is about to be returned.
        Logger2.i(TAG, "选中：${formatDate(selectCalendar)}   处于： ${getPeriodStateText(model.periodState)}   主标题：${model.txtMain}   副标题：${model.txtSub}")
        return model
    }

    /**
     * Exposes the private TAG.
     */
    fun getTag(): String {
        return TAG
    }

    /**
     * Writes every text field, periodState, periodNewState and period_day of stateModel in place,
     * based on indexDay, the one-based day count from buildWidgetModel.
     */
    fun fillStateModel(stateModel: AppWidgetModel, indexDay : Int) {
        with(stateModel) {
            // Any Exception thrown while filling is caught and dropped, so the model keeps
            // whatever fields had been written before the throw.
            try {
                // isOutPeriodCircle is read from the model itself before anything is written. When
                // it is set, the model is reset to the same unknown texts as the placeholder, with
                // periodState 0 and periodNewState -100. The return then leaves fillStateModel
                // entirely.
                if (isOutPeriodCircle) {
                    periodState = 0
                    periodNewState = -100
                    txtMain = getString(R.string.app_widget_unknown_period_main)
                    txtMainBig = ""
                    txtSub = getString(R.string.app_widget_unknown_period_sub)
                    txtApartMainTitleOne = getString(R.string.app_widget_unknown_period_main)
                    txtApartMainTitleTwo = ""
                    txtApartMainBig = ""
                    txtApartSubTitle = getString(R.string.app_widget_unknown_period_sub)
                    txtLongMain = getString(R.string.app_widget_unknown_period_sub)
                    txtLongMainBig = ""
                    txtLongSub = ""
                    txtRightLineOne = ""
                    txtRightLineTwo = ""
                    return
                }
                when {
                    // This branch also takes zero and negative counts; for those, getGuidanceText
                    // finds no entry and txtSub becomes "". Example: indexDay 10 gives periodState
                    // 7, period_day 10, both titles formatted with 10, and the sub-text from day
                    // key 10.
                    indexDay <= 42 -> {
                        periodState = 7
                        periodNewState = 7
                        period_day = indexDay
                        txtMain = String.format(getString(R.string.widget_mode_changhou_day), indexDay)
                        txtSub = getGuidanceText(indexDay)
                        txtApartMainTitleOne = getString(R.string.widget_mode_changhou)
                        txtApartMainTitleTwo = String.format(getString(R.string.widget_mode_day), indexDay)
                        txtApartMainBig = indexDay.toString()
                        // txtSub is nullable, so let applies toMultiLine only when it is non-null;
                        // getGuidanceText always returns a string here.
                        txtApartSubTitle = txtSub?.let {
                            toMultiLine(
                                it
                            )
                        }
                        // The long layout reuses the main and sub texts, with the day number as
                        // its big text.
                        txtLongMain = txtMain
                        txtLongMainBig = indexDay.toString()
                        txtLongSub = txtSub
                    }

                    // period_day restarts from 1 within this range, while the titles and the
                    // guidance lookup still use the full count. Example: indexDay 50 gives
                    // periodState 8, period_day 8 and day-map key 50.
                    indexDay in 43..91 -> {
                        periodState = 8
                        periodNewState = 8
                        period_day = indexDay - 42
                        txtMain = String.format(getString(R.string.widget_mode_changhou_day), indexDay)
                        txtSub = getGuidanceText(indexDay)
                        txtApartMainTitleOne = getString(R.string.widget_mode_changhou)
                        txtApartMainTitleTwo = String.format(getString(R.string.widget_mode_day), indexDay)
                        txtApartMainBig = indexDay.toString()
                        txtApartSubTitle = txtSub?.let {
                            toMultiLine(
                                it
                            )
                        }
                        txtLongMain = txtMain
                        txtLongMainBig = indexDay.toString()
                        txtLongSub = txtSub
                    }

                    else -> {
                        // Covers days from 92 on. period_day again restarts from 1, here at day
                        // 92.
                        periodState = 9
                        periodNewState = 9
                        period_day = indexDay - 91
                        // Integer division rounding up to a whole week: indexDay 100 gives 106 / 7
                        // = 15, so the texts show week 15 and use week-map key 15. Day 98 gives
                        // 104 / 7 = 14.
                        val week = (indexDay + 6) / 7
                        txtMain = String.format(getString(R.string.widget_mode_changhou_week), week)
                        // isWeek = true switches the lookup to weekGuidanceMap.
                        txtSub = getGuidanceText(week, true)
                        txtApartMainTitleOne = getString(R.string.widget_mode_changhou)
                        txtApartMainTitleTwo = String.format(getString(R.string.widget_mode_week), week)
                        txtApartMainBig = week.toString()
                        txtApartSubTitle = txtSub?.let {
                            toMultiLine(
                                it
                            )
                        }
                        // As in the day branches, the long layout mirrors the main texts, but its
                        // big text is the week number.
                        txtLongMain = txtMain
                        txtLongMainBig = week.toString()
                        txtLongSub = txtSub
                    }
                }
            }catch (e : java.lang.Exception) {

            }
        }
    }

    /**
     * Returns at once; the model is built on whatever thread runAsync uses, which satisfies the
     * WorkerThread requirement of buildWidgetModel.
     */
    fun refreshWidget(calendar: Calendar) {
        runAsync {
            buildWidgetModel(calendar)
        }
    }
}
