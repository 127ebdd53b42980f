/*
 * Builds the display text for the summary screens: period start and cycle comparisons, period-day
 * counts, flow and tongjing changes, love records, dates and relative times, and weight and BMI
 * messages. Most public builders compute a day count or a difference, choose a localized string by
 * its sign, and then color the part that changes. They color it in one of two ways. formatHtml and
 * formatHtmlPairs wrap format arguments in a font tag and parse the result as HTML. highlightColor
 * and buildColoredText put a skin-colored span over a substring. The single instance comes from
 * lazyInstance, and getDataTypeText and getIconRes read its label and icon arrays through the same
 * mapped index.
 */
package com.quavolix.calendar.summary.controller

import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.reduce.util.DoubleUtil
import com.quavolix.calendar.summary.model.PeriodCycleSummaryModel
import com.quavolix.calendar.summary.model.PeriodFlowTongjingSummaryModel
import com.quavolix.calendar.summary.model.WeightSummaryModel
import com.quavolix.calendar.util.BmiUtil
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.calendar.util.kotlinext.compareMillisDays
import com.quavolix.calendar.util.kotlinext.decimalFormatFlexible
import com.quavolix.calendar.util.kotlinext.formatMillis
import com.quavolix.calendar.util.kotlinext.formatWithRounding
import com.quavolix.calendar.util.kotlinext.isTodayMillis
import com.quavolix.intl.DateFormatUtil as IntlDateFormat
import com.quavolix.intl.IntlManager
import com.quavolix.intl.UnitTextFormatter
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2
import language.LanguageHelper
import app.AppContextHolder
import java.math.RoundingMode
import java.util.Calendar
import kotlin.math.abs

/**
 * The constructor is private, so the one instance is reached only through lazyInstance, and every
 * caller shares its label and icon arrays.
 */
class SummaryTextFormatter private constructor() {

    /**
     * Formats string id with params and parses the result as HTML. For a non-empty array, each
     * param first loses its spaces when LanguageHelper.shouldStripSpaces() is true. With
     * isAppearColor left true, each param is then wrapped in a font tag with the fixed color
     * #ff4d88 before getPluginFormattedString fills the string. Example: params ["3"] with color
     * on become <font color="#ff4d88">3</font> inside the formatted text, so only the argument
     * shows in that color.
     */
    private fun formatHtml(
        id: Int,
        params: Array<String>,
        isAppearColor: Boolean = true
    ): Spanned {
        return if (params.isNotEmpty()) {
            var tempArray: Array<String>? = null
            val tempList = ArrayList<String>()
            for (param in params) {
                var tempValue = param
                // Stripping runs on each argument before it is wrapped, so the spaces inside the
                // font tag itself are never removed.
                if (LanguageHelper.shouldStripSpaces()) {
                    tempValue = param.replace(Regex(" "), "")
                }
                if (isAppearColor) {
                    tempList.add("<font color=\"#ff4d88\">$tempValue</font>")
                } else {
                    tempList.add(tempValue)
                }
            }
            tempList.toTypedArray().also { tempArray = it }
            val formatStr = DynamicLangController.getPluginFormattedString(id,*(tempArray?: arrayOf()))
            Html.fromHtml(formatStr)
        } else {
            // Without arguments, the whole string has its spaces stripped, not just inserted
            // values.
            var valueText = DynamicLangController.getPluginString(id)
            if (LanguageHelper.shouldStripSpaces()) {
                valueText = valueText.replace(Regex(" "), "")
            }
            Html.fromHtml(valueText)
        }
    }

    /**
     * Works like formatHtml, but each argument carries its own color flag, so one string can mix
     * colored and plain arguments. No space stripping is done here. Example: the pairs (date,
     * false), (word, false), (amount, true) color only the amount. With no pairs, the string is
     * parsed as it is.
     */
    private fun formatHtmlPairs(
        id: Int,
        vararg params: Pair<String, Boolean>
    ): Spanned {
        return if (params.isNotEmpty()) {
            val tempList = ArrayList<String>()
            for (param in params) {
                val tempValue = param.first
                if (param.second) {
                    tempList.add("<font color=\"#ff4d88\">$tempValue</font>")
                } else {
                    tempList.add(tempValue)
                }
            }
            val formatStr = DynamicLangController.getPluginFormattedString(id, *tempList.toTypedArray())
            Html.fromHtml(formatStr)
        } else {
            Html.fromHtml(DynamicLangController.getPluginString(id))
        }
    }

    /**
     * This is a plain lookup with no HTML parsing. Callers pass the result on to String.format or
     * to the span helpers.
     */
    private fun getStringRes(strId: Int): String {
        return DynamicLangController.getPluginString(strId)
    }

    /**
     * 构造部分文字颜色不同，其他颜色相同的文字
     */
    private fun buildColoredText(
        leftTxt: String,
        colorTxt: String,
        lastTxt: String
    ): SpannableStringBuilder {
        // Joins leftTxt, the possibly stripped colorTxt and lastTxt. The color span runs from
        // leftTxt.length to that position plus the stripped length. Example: left "ab", color "12"
        // and last "" give a span over 2..4.
        val colorTxtValue = if (LanguageHelper.shouldStripSpaces()) {
            colorTxt.replace(Regex(" "), "")
        } else {
            colorTxt
        }
        val startPos = leftTxt.length
        val endPos = startPos + colorTxtValue.length

        val spannableStringBuilder = SpannableStringBuilder(leftTxt + colorTxtValue + lastTxt)
        // An empty colorTxt, as the equal-cycle branches pass it, returns the plain text with no
        // span.
        if (colorTxtValue.isNotEmpty()) {
            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted later at the end of the colored part
            // take the color, but not text inserted at its start.
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(SkinManager2.getInstance().getColor(R.color.red_b)),
                startPos,
                endPos,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        return spannableStringBuilder
    }

    /**
     * Maps a raw value to a label. dataType 4 goes through identityMapper into flowLabels, 5 goes
     * through decrementMapper into tongjiLabels, and any other type gives "". Any exception,
     * including the range check in getArrayItem, also ends in "", so callers get an empty label
     * instead of a crash.
     */
    private fun getDataTypeText(dataType: Int, data: Int): String {
        return try {
            when(dataType) {
                4 -> {
                    getArrayItem(SummaryPeriodDaysManager2.lazyInstance.value.identityMapper(data), flowLabels)
                }
                5 -> {
                    val value = SummaryPeriodDaysManager2.lazyInstance.value.decrementMapper(data)
                    getArrayItem(value, tongjiLabels)
                }
                else -> {
                    ""
                }
            }
        } catch (e: Exception) {
            e.toString()
            ""
        }
    }

    /**
     * The explicit range check throws a plain Exception so that the catch blocks in
     * getDataTypeText and getIconRes turn a bad index into "" or -1. An index below 0 or
     * at arr.size or above never reaches the array read.
     */
    private fun <T> getArrayItem(index: Int, arr: Array<T>): T {
        if (index < 0 || index >= arr.size) throw Exception()
        return arr[index]
    }

    /**
     * These label arrays are filled once, when the single instance is created. They keep the
     * language that was active then. The index order must stay in step with flowIcons and
     * tongjiIcons, because getDataTypeText and getIconRes use the same mapped index for
     * both.
     */
    val flowLabels = arrayOf(
        DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_1),
        DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_2),
        DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_3),
        DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_4),
        DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_5)
    )
    val tongjiLabels = arrayOf(
        DynamicLangController.getPluginString(R.string.tongji1),
        DynamicLangController.getPluginString(R.string.tongji2),
        DynamicLangController.getPluginString(R.string.tongji3),
        DynamicLangController.getPluginString(R.string.tongji4),
        DynamicLangController.getPluginString(R.string.tongji5)
    )

    /**
     * Drawable ids kept in the same index order as flowLabels; getIconRes returns them as Int
     * resource ids.
     */
    val flowIcons = arrayOf(
        R.drawable.jkty_icon_ll_henshao,
        R.drawable.jkty_icon_ll_pianshao,
        R.drawable.jkty_icon_ll_zhengchang,
        R.drawable.jkty_icon_ll_pianduo,
        R.drawable.jkty_icon_ll_henduo
    )
    /**
     * Drawable ids kept in the same index order as tongjiLabels and read by getIconRes with
     * dataType 5.
     */
    val tongjiIcons = arrayOf(
        R.drawable.jkty_icon_tj_butong,
        R.drawable.jkty_icon_tj_weitong,
        R.drawable.jkty_icon_tj_hentong,
        R.drawable.jkty_icon_tj_jutong,
        R.drawable.jkty_icon_tj_tongsi
    )

    companion object {
        // The instance is created on the first read of lazyInstance.value. Kotlin's default lazy
        // is synchronized, so concurrent first reads still build only one instance.
        val lazyInstance: Lazy<SummaryTextFormatter> = lazy {
            SummaryTextFormatter()
        }
    }

    /**
     * Uses the default time zone through Calendar.getInstance() and the localized short month-day
     * form. Both cycle range builders use it for their start and end dates.
     */
    fun formatDate(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return IntlDateFormat.formatMonthDayShortLocalized(calendar)
    }

    /**
     * Returns 3, 1 or 2 from the sign of compareMillisDays(realPeriodStart, calculatePeriodStart).
     * The argument order is the same as in buildPeriodStartText, so the code and the text agree.
     * Example: a difference of 2 gives 3, -1 gives 1, and 0 gives 2.
     */
    fun compareDates(calculatePeriodStart: Long, realPeriodStart: Long):Int{
        val diff = compareMillisDays(realPeriodStart,calculatePeriodStart)
        return when {
            diff > 0 -> 3
            diff < 0 -> 1
            diff == 0 -> 2
            else -> 0
        }
    }

    /**
     * A positive difference picks the delay string and a negative one the before string. Both are
     * filled with formatDays of the absolute difference, and then the bare number is colored.
     * Example: a diff of -3 formats the before string with formatDays(3) and colors "3".
     */
    fun buildPeriodStartText(calculatePeriodStart: Long, realPeriodStart: Long): SpannableStringBuilder {
        val diff = compareMillisDays(realPeriodStart, calculatePeriodStart)

        var text: String
        var value: String
        return when {
            diff > 0 -> {
                text = getStringRes(R.string.summary_period_start_delay)
                // formatDays supplies the localized day phrase, while the highlighted text is the
                // bare number, which highlightColor searches for inside that phrase.
                value = String.format(text, UnitTextFormatter.formatDays(abs(diff)))
                highlightColor(value, abs(diff).toString())
            }
            diff < 0 -> {
                text = getStringRes(R.string.summary_period_start_before)
                value = String.format(text, UnitTextFormatter.formatDays(abs(diff)))
                highlightColor(value, abs(diff).toString())
            }
            diff == 0 -> {
                // On a zero difference, the just value is a separate string, and it must appear
                // inside the just text for any highlight to show.
                text = getStringRes(R.string.summary_period_start_just)
                value = getStringRes(R.string.summary_period_start_just_value)
                highlightColor(text, value)
            }
            else -> {
                SpannableStringBuilder()
            }
        }
    }

    /**
     * Colors only the first occurrence of colorTxt in allTxt, found with indexOf. If the formatted
     * text holds the same digits earlier, the span lands on that earlier occurrence. When colorTxt
     * is empty or not found, the text comes back with no span.
     */
    fun highlightColor(allTxt: String, colorTxt: String):SpannableStringBuilder{
        // Only colorTxt is stripped, not allTxt, so the search matches only when allTxt already
        // lacks those spaces or colorTxt has none.
        val colorTxtValue = if (LanguageHelper.shouldStripSpaces()) {
            colorTxt.replace(Regex(" "), "")
        } else {
            colorTxt
        }
        val spannableStringBuilder = SpannableStringBuilder(allTxt)
        val startPos = allTxt.indexOf(colorTxtValue)
        if (startPos >= 0 && colorTxtValue.isNotEmpty()) {
            val endPos = startPos + colorTxtValue.length
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(SkinManager2.getInstance().getColor(R.color.red_b)),
                startPos,
                endPos,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        return spannableStringBuilder
    }



    /**
     * The range ends on the day before currentPeriodStart, which is the last day of the cycle that
     * began at lastPeriodStart. Setting DAY_OF_YEAR to its value minus 1 relies on the lenient
     * default Calendar: on the first day of a year, the value 0 resolves to the last day of the
     * previous year.
     */
    fun buildCycleRangeText(lastPeriodStart: Long, currentPeriodStart: Long): String{
        val startDate = formatDate(lastPeriodStart)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentPeriodStart
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1)
        val endDate = formatDate(calendar.timeInMillis)
        // The start date, a tilde and the end date are joined with no spaces, and the suffix
        // string follows them directly.
        val str = "$startDate~$endDate${getStringRes(R.string.calendar_summary_this_time)}"
        return str
    }

    /**
     * Does the same as buildCycleRangeText one cycle earlier: it runs from lastLastPeriodStart to
     * the day before lastPeriodStart and ends with the last-time suffix.
     */
    fun buildLastCycleRangeText(lastLastPeriodStart: Long, lastPeriodStart: Long): String{
        val startDate = formatDate(lastLastPeriodStart)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = lastPeriodStart
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1)
        val endDate = formatDate(calendar.timeInMillis)
        val str = "$startDate~$endDate${getStringRes(R.string.calendar_summary_last_time)}"
        return str
    }

    /**
     * cycle is the day count from lastPeriodStart to currentPeriodStart. A lastLastPeriodStart of
     * 0 means there is no earlier cycle, so only this cycle's length is shown. Otherwise cycle is
     * compared with cycleAhead, the previous cycle's length. Example: 28 then 31 gives minus 3,
     * the add string with formatDays(3) and "3" colored; 28 then 26 gives the subtraction string
     * with 2.
     */
    fun buildPeriodCycleText(lastLastPeriodStart: Long, lastPeriodStart: Long, currentPeriodStart: Long):SpannableStringBuilder{
        val cycle = compareMillisDays(currentPeriodStart,lastPeriodStart)
        var text: String
        var value: String
        return when {
            lastLastPeriodStart == 0L -> {
                text = getStringRes(R.string.summary_period_cycle_single)
                value = String.format(text, UnitTextFormatter.formatDays(abs(cycle)))
                highlightColor(value, abs(cycle).toString())
            }
            else -> {
                val cycleAhead = compareMillisDays(lastPeriodStart,lastLastPeriodStart)
                when {
                    cycle > cycleAhead -> {
                        text = getStringRes(R.string.summary_period_cycle_add)
                        val minus = cycle - cycleAhead
                        value = String.format(text, UnitTextFormatter.formatDays(abs(minus)))
                        highlightColor(value, abs(minus).toString())
                    }
                    cycle < cycleAhead -> {
                        text = getStringRes(R.string.summary_period_cycle_subtraction)
                        val minus = cycle - cycleAhead
                        value = String.format(text, UnitTextFormatter.formatDays(abs(minus)))
                        highlightColor(value, abs(minus).toString())
                    }
                    cycle == cycleAhead -> {
                        text = getStringRes(R.string.summary_period_cycle_equal)
                        // Equal lengths give the equal string as plain text, because the colored
                        // part is empty.
                        buildColoredText(text,"","")
                    }
                    else -> {
                        SpannableStringBuilder()
                    }
                }
            }
        }
    }

    /**
     * Adds 1 so that both the start day and the end day count: a day difference of 4 gives 5. The
     * count is not colored, because isAppearColor is false.
     */
    fun buildPeriodDaysText(currentStart: Long, currentEnd: Long): CharSequence {
        val days = compareMillisDays(currentEnd, currentStart)+1
        return formatHtml(
            R.string.summary_perioddays_text_half_1, arrayOf(days.toString()),false
        )
    }

    /**
     * Compares this period's inclusive day count with avgDays and colors the absolute difference.
     * Example: 7 days against an average of 5 gives the big string with "2". Equal counts use the
     * equal string with no arguments.
     */
    fun buildPeriodDaysAvgText(currentStart: Long, currentEnd: Long,avgDays: Int): CharSequence {
        val currentDays = compareMillisDays(currentEnd, currentStart)+1
        return when {
            currentDays > avgDays -> {
                formatHtml(
                    R.string.summary_perioddays_text_half_2_big,
                    arrayOf(abs(currentDays - avgDays).toString())
                )
            }
            currentDays < avgDays -> {
                formatHtml(
                    R.string.summary_perioddays_text_half_2_small,
                    arrayOf(abs(currentDays - avgDays).toString())
                )
            }
            currentDays == avgDays -> {
                formatHtmlPairs(
                    R.string.summary_perioddays_text_half_2_equal
                )
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Checks the current inclusive count against the longest and shortest recorded periods, each
     * counted the same way. Above the max, the text reports how far above; below the min, how far
     * below. A count within the range, limits included, gives "". Example: a max of 7 and a
     * current count of 9 give "2".
     */
    fun buildPeriodDaysRangeText(currentStart: Long, currentEnd: Long,maxStart: Long,maxEnd: Long,minStart: Long,minEnd: Long): CharSequence {
        val currentDays = compareMillisDays(currentEnd, currentStart)+1
        val maxDays = compareMillisDays(maxEnd, maxStart)+1
        val minDays = compareMillisDays(minEnd, minStart)+1
        return when {
            currentDays > maxDays -> {
                formatHtml(
                    R.string.summary_perioddays_text_half_3_big, arrayOf(abs(currentDays - maxDays).toString())
                )
            }
            currentDays < minDays -> {
                formatHtml(
                    R.string.summary_perioddays_text_half_3_small, arrayOf(abs(currentDays - minDays).toString())
                )
            }
            else -> {
                ""
            }
        }
    }

    fun buildPeriodDaysCompareText(currentStart: Long, currentEnd: Long,lastStart: Long,lastEnd: Long): CharSequence {
        val curDays = compareMillisDays(currentEnd, currentStart)+1
        // A start or end of 0 for the last period means only the current period exists, and the
        // single string then shows its own length through formatDays.
        if(lastStart == 0L || lastEnd == 0L){ // 只有本次的情况
            return formatHtml(
                R.string.summary_perioddays_text_1_single, arrayOf(UnitTextFormatter.formatDays(abs(curDays)))
            )
        }else{
            // The difference between the two inclusive counts is shown through formatDays, so the
            // colored argument holds the whole localized day phrase.
            val lastDays = compareMillisDays(lastEnd, lastStart)+1
            return when {
                curDays > lastDays -> {
                    formatHtml(
                        R.string.summary_perioddays_text_1_big, arrayOf(UnitTextFormatter.formatDays(abs(curDays - lastDays)))
                    )
                }
                curDays < lastDays -> {
                    formatHtml(
                        R.string.summary_perioddays_text_1_small, arrayOf(UnitTextFormatter.formatDays(abs(curDays - lastDays)))
                    )
                }
                curDays == lastDays -> {
                    formatHtmlPairs(
                        R.string.summary_perioddays_text_1_equal
                    )
                }
                else -> {
                    ""
                }
            }
        }
    }

    /**
     * A negative last means there is no previous value. The nolast string then names the current
     * value through getDataTypeText(4, current), which is "" for an out-of-range value. Otherwise
     * only the direction picks a fixed text and its fixed highlighted word, and the size of the
     * change is not shown.
     */
    fun buildFlowDiffText(current:Int, last:Int): CharSequence{
        return when {
            last < 0 -> {
                formatHtml(
                    R.string.summary_flow_text_1_nolast, arrayOf(getDataTypeText(4,current))
                )
            }
            current > last -> {
                val text = getStringRes(R.string.summary_flow_text_1_big)
                val value = getStringRes(R.string.summary_flow_text_1_big_value)
                highlightColor(text,value)
            }
            current < last -> {
                val text = getStringRes(R.string.summary_flow_text_1_small)
                val value = getStringRes(R.string.summary_flow_text_1_small_value)
                highlightColor(text,value)
            }
            current == last -> {
                val text = getStringRes(R.string.summary_flow_text_1_equal)
                val value = getStringRes(R.string.summary_flow_text_1_equal_value)
                highlightColor(text,value)
            }
            else->""
        }
    }

    fun buildFlowChangeText(current:Int, avg:Int): CharSequence{
        // avg must pass nonNegativeFilter before any comparison, otherwise the result is "". The
        // argument is one of three fixed literal words, chosen by comparing current with avg, and
        // it is colored.
        return if(SummaryPeriodDaysManager2.lazyInstance.value.nonNegativeFilter(avg))
            when {
                current > avg -> {
                    formatHtml(
                        R.string.summary_flow_text_2, arrayOf("更大了")
                    )
                }
                current < avg -> {
                    formatHtml(
                        R.string.summary_flow_text_2, arrayOf("变少了")
                    )
                }
                current == avg -> {
                    formatHtml(
                        R.string.summary_flow_text_2, arrayOf("相差不大")
                    )
                }
                else-> ""
            }
        else ""
    }

    /**
     * Uses the same mappers and index as getDataTypeText, so an icon matches its label. An unknown
     * type or an out-of-range index gives -1, which callers must handle before using the result as
     * a resource id.
     */
    fun getIconRes(dataType: Int, data: Int): Int{
        return try {
            when (dataType) {
                4 -> getArrayItem(SummaryPeriodDaysManager2.lazyInstance.value.identityMapper(data), flowIcons)
                5 -> getArrayItem(SummaryPeriodDaysManager2.lazyInstance.value.decrementMapper(data), tongjiIcons)
                else -> -1
            }
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Mirrors buildFlowDiffText with the tongjing strings and getDataTypeText(5, current). The
     * three comparisons exclude each other, so testing the smaller case first does not change the
     * result.
     */
    fun buildTongjingDiffText(current:Int, last:Int): CharSequence{
        return when {
            last < 0 -> {
                formatHtml(
                    R.string.summary_tongjing_text_1_nolast, arrayOf(getDataTypeText(5,current))
                )
            }
            current < last -> {
                val text = getStringRes(R.string.summary_tongjing_text_1_small)
                val value = getStringRes(R.string.summary_tongjing_text_1_small_value)
                highlightColor(text,value)
            }
            current > last -> {
                val text = getStringRes(R.string.summary_tongjing_text_1_big)
                val value = getStringRes(R.string.summary_tongjing_text_1_big_value)
                highlightColor(text,value)
            }
            current == last -> {
                val text = getStringRes(R.string.summary_tongjing_text_1_equal)
                val value = getStringRes(R.string.summary_tongjing_text_1_equal_value)
                highlightColor(text,value)
            }
            else->""
        }
    }

    fun buildTongjingChangeText(current:Int, avg:Int): CharSequence{
        // Mirrors buildFlowChangeText, but it gates avg with positiveFilter instead of
        // nonNegativeFilter and uses different fixed words.
        return if(SummaryPeriodDaysManager2.lazyInstance.value.positiveFilter(avg))
            when {
                current > avg -> {
                    formatHtml(
                        R.string.summary_tongjing_text_2, arrayOf("更严重了")
                    )
                }
                current < avg -> {
                    formatHtml(
                        R.string.summary_tongjing_text_2, arrayOf("有所缓解")
                    )
                }
                current == avg -> {
                    formatHtml(
                        R.string.summary_tongjing_text_2, arrayOf("情况相似")
                    )
                }
                else-> ""
            }
        else ""
    }

    /**
     * daysIndex is zero-based here, so index 0 shows as 1, and the number is not colored.
     */
    fun getTongjingTitle(detailModel: PeriodFlowTongjingSummaryModel) :CharSequence?{
        return formatHtml(
            R.string.summary_tongjing_title, arrayOf((detailModel.daysIndex+1).toString()),false
        )
    }

    /**
     * Works the same way as getTongjingTitle, using the flow title string.
     */
    fun getFlowTitle(detailModel: PeriodFlowTongjingSummaryModel) :CharSequence?{
        return formatHtml(
            R.string.summary_flow_title, arrayOf((detailModel.daysIndex+1).toString()),false
        )
    }

    /**
     * Matches data exactly against -1 and the single values 1, 2, 4, 8, 16, 32 and 64, and isCard
     * picks the card or content version of each string. Any other value, including a sum of
     * several of these, falls back to the same strings as 2.
     */
    fun buildLoveExplainText(data:Int, isCard: Boolean): CharSequence {
        return when(data) {
            -1 -> {
                formatHtmlPairs(
                    if (isCard) R.string.summary_love_card_explain_no_select else R.string.summary_love_content_explain_no_select
                )
            }
            4 -> {
                formatHtmlPairs(
                    if (isCard) R.string.summary_love_card_explain_contraceptive else R.string.summary_love_content_explain_contraceptive
                )
            }
            8 -> {
                formatHtmlPairs(
                    if (isCard) R.string.summary_love_card_explain_in_vitro else R.string.summary_love_content_explain_in_vitro
                )
            }
            16 -> {
                formatHtmlPairs(
                    if (isCard) R.string.summary_love_card_explain_no_ejaculated else R.string.summary_love_content_explain_no_ejaculated
                )
            }
            32 -> {
                formatHtmlPairs(
                    if (isCard) R.string.summary_love_card_explain_acyeterion_long else R.string.summary_love_content_explain_acyeterion_long
                )
            }
            64 -> {
                formatHtmlPairs(
                    if (isCard) R.string.summary_love_card_explain_iud else R.string.summary_love_content_explain_iud
                )
            }
            1 -> {
                formatHtmlPairs(
                    if (isCard) R.string.summary_love_card_explain_none else R.string.summary_love_content_explain_none
                )
            }
            2 -> {
                formatHtmlPairs(
                    if (isCard) R.string.summary_love_card_explain_condom else R.string.summary_love_content_explain_condom
                )
            }
            else -> {
                formatHtmlPairs(
                    if (isCard) R.string.summary_love_card_explain_condom else R.string.summary_love_content_explain_condom
                )
            }
        }
    }

    /**
     * The count is padded with one space on each side. When shouldStripSpaces() is true,
     * formatHtml removes that padding again.
     */
    fun buildCountText(indexCount: Int): CharSequence? {
        return formatHtml(
            R.string.summary_love_content_count, arrayOf(" $indexCount ")
        )
    }

    /**
     * The count is passed unpadded and is colored by formatHtml.
     */
    fun buildCurrentPeriodCountText(count:Int): CharSequence? {
        return formatHtml(
            R.string.summary_love_content_currentperiod_count, arrayOf(count.toString())
        )
    }

    // 获取首页列表icon
    fun getLoveIconRes(data: Int): Int{
        // The predicates are tried in order and the first match wins, so a value that passes
        // several checks gets the icon of the earliest one. Any value that matches none gets the
        // same default drawable as several of the named cases.
        val summaryTextManger = SummaryPeriodDaysManager.instance.value
        return when {
            summaryTextManger.isSexCondom(data) -> {
                return R.drawable.icon_dolove_condom
            }
            summaryTextManger.isSexVitro(data) -> {
                return R.drawable.icon_dolove_external
            }
            summaryTextManger.isSexNone(data) -> {
                return R.drawable.icon_dolove_sex
            }
            summaryTextManger.isSexAcyeterion(data) -> {
                return R.drawable.icon_dolove_drug
            }
            summaryTextManger.isSexAcyeterionLong(data) -> {
                return R.drawable.icon_dolove_drug
            }
            summaryTextManger.isSexNoEjaculated(data) -> {
                return R.drawable.icon_dolove_sex
            }
            summaryTextManger.isSexIUD(data) -> {
                return R.drawable.icon_dolove_sex
            }
            else -> {
                return R.drawable.icon_dolove_sex
            }
        }
    }

    fun buildTodayDateText(periodStart: Long): CharSequence? {
        // The pattern depends on whether periodStart is today; the two patterns differ only in the
        // literal text after the date.
        val formattedStr = if (isTodayMillis(periodStart)) {
            "yyyy/M/d（今天）"
        } else {
            "yyyy/M/d~今天"
        }
        return formatMillis(periodStart,formattedStr)
    }

    fun formatDateRange(recordTime: Long): String {
        // The start lies exactly 180 calendar days before recordTime, so the range covers 181
        // dates when both ends are counted, and both ends use the yyyy/M/d form.
        val daysRule = 180 //从记录时间往前推180天

        // 生成结束日期
        val endTime = DateFormatUtil.getFormatter().format("yyyy/M/d",recordTime)

        // 计算开始日期：结束时间回推daysRule天
        val startTimeCalendar = Calendar.getInstance()
        // add, unlike set, carries across month and year boundaries, so going back 180 days from
        // early in a year lands in the previous year.
        startTimeCalendar.timeInMillis = recordTime
        // 注意：这里使用负值来实现回退时间
        startTimeCalendar.add(Calendar.DAY_OF_YEAR, -daysRule)
        val startTime = DateFormatUtil.getFormatter().format("yyyy/M/d",startTimeCalendar.timeInMillis)

        return "$startTime~$endTime"
    }

    fun formatLocalizedDate(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time

        // The language is read from IntlManager on each call, so a language switch affects the
        // next result at once.
        val locale = LanguageHelper.toLocale(IntlManager.getInstance().getCurrentLanguage())

        // Chinese languages use a fixed year-month-day pattern. Every other language uses the long
        // style of the current locale.
        return if (locale.language == "zh" || locale.language == "zh5") {
            DateFormatUtil.getFormatter().formatCalendar("yyyy年M月d日",calendar)
        } else {
            IntlDateFormat.formatDateLong(calendar)
        }
    }

    // 距记录时间的相对描述，超过四天显示日期
    fun formatRelativeTime(recordTime: Long): CharSequence? {
        // Whole seconds since recordTime, truncated by integer division. A recordTime in the
        // future gives a negative value, which falls into the first branch.
        val seconds = (Calendar.getInstance().timeInMillis - recordTime) / 1000
        return when {
            seconds < 60L -> {
                DynamicLangController.getPluginString(R.string.calendar_DateFormatUtil_string_7)
            }
            // Example: 5400 seconds puts 90 into the minutes string.
            seconds < 3600L -> {
                String.format(DynamicLangController.getPluginString(R.string.calendar_DateFormatUtil_string_6), seconds / 60)
            }
            // Example: 7200 seconds gives 2, and 86399 seconds still gives 23 hours.
            seconds < 86400L -> {
                val unit = 60L
                String.format(DynamicLangController.getPluginString(R.string.calendar_DateFormatUtil_string_5), seconds / unit / unit)
            }
            // From 24 hours up to, but not including, 48 hours, the yesterday string is used.
            seconds < 172800L -> {
                DynamicLangController.getPluginString(R.string.calendar_summary_yesterday)
            }
            // The 48-to-72-hour and 72-to-96-hour bands share one days-ago string, filled with 2
            // and 3 days.
            seconds < 259200L -> {
                String.format(DynamicLangController.getPluginString(R.string.calendar_DateFormatUtil_string_4), UnitTextFormatter.formatDays(2))
            }
            seconds < 345600L -> {
                String.format(DynamicLangController.getPluginString(R.string.calendar_DateFormatUtil_string_4), UnitTextFormatter.formatDays(3))
            }
            else -> {
                // From 96 hours on, only the month and day are shown, with no year.
                DateFormatUtil.getFormatter().format("M-d", recordTime)
            }
        }
    }

    /**
     * Splits the floor-rounded weight at the dot, so the integer part is drawn at 16dp and the
     * decimals and unit at 12dp, with bold over the number only. Example: if the formatted weight
     * is "52.3", the spans cover 0..2 at 16dp, then 2..4 and 4..end at 12dp, with bold over 0..4.
     * A whole number with no dot leaves the decimal span empty.
     */
    fun buildWeightValueText(weight: Double): CharSequence? {
        val parts = formatWithRounding(weight, decimalFormatFlexible, RoundingMode.FLOOR).split(".")
        val integerPart = parts[0]
        val decimalPart = if (parts.size > 1) {
            "." + parts[1]
        } else {
            ""
        }
        // A space separates the number from the unit, and the unit span starts at decimalEnd, so
        // it covers that space too.
        val text = integerPart + decimalPart + " " +
            DynamicLangController.getPluginString(R.string.calendar_AnalysisMainWeightHelper_string_5)
        val integerEnd = integerPart.length
        val decimalEnd = integerEnd + decimalPart.length
        val textEnd = text.length
        val spannableStringBuilder = SpannableStringBuilder(text)
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(DeviceUtils2.dp2px(AppContextHolder.getContext(), 16.0f)),
            0,
            integerEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(DeviceUtils2.dp2px(AppContextHolder.getContext(), 12.0f)),
            integerEnd,
            decimalEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(DeviceUtils2.dp2px(AppContextHolder.getContext(), 12.0f)),
            decimalEnd,
            textEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, decimalEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    fun buildWeightSummaryText(weightSummaryModel: WeightSummaryModel): CharSequence? {
        // A non-null trend takes priority. Its second value is the weight change and its first the
        // time shown with a literal month-day pattern, which defaults to now. Only the amount
        // argument is colored, and the direction word is a fixed literal. Without a trend, the
        // checks run min, then max, then previous, so a non-zero min wins even when max is also
        // set.
        return if (weightSummaryModel.trend != null) {
            val diff = weightSummaryModel.trend?.second ?: 0.0
            val dateStr = formatMillis(
                weightSummaryModel.trend?.first ?: Calendar.getInstance().timeInMillis,
                "M月d日"
            )
            when {
                diff == 0.0 -> {
                    formatHtml(
                        R.string.summary_weight_lianxu_equ, arrayOf(dateStr), false
                    )
                }
                diff > 0.0 -> {
                    formatHtmlPairs(
                        R.string.summary_weight_lianxu,
                        Pair(dateStr, false),
                        Pair("上升", false),
                        Pair(formatWithRounding(abs(diff), decimalFormatFlexible, RoundingMode.FLOOR), true)
                    )
                }
                else -> {
                    formatHtmlPairs(
                        R.string.summary_weight_lianxu,
                        Pair(dateStr, false),
                        Pair("下降", false),
                        Pair(formatWithRounding(abs(diff), decimalFormatFlexible, RoundingMode.FLOOR), true)
                    )
                }
            }
        } else {
            when {
                weightSummaryModel.min != 0.0 -> {
                    formatHtml(
                        R.string.summary_weight_max_or_min, arrayOf("最低")
                    )
                }
                weightSummaryModel.max != 0.0 -> {
                    formatHtml(
                        R.string.summary_weight_max_or_min, arrayOf("最高")
                    )
                }
                weightSummaryModel.previous != 0.0 -> {
                    // Passes isCard as false, so an unchanged weight here uses summary_weight_equ
                    // instead of the card string.
                    buildWeightChangeText(weightSummaryModel.last, weightSummaryModel.previous, false)
                }
                weightSummaryModel.previous == 0.0 -> {
                    formatHtmlPairs(
                        R.string.summary_weight_nolast
                    )
                }
                else -> {
                    formatHtmlPairs(
                        R.string.summary_weight_nolast
                    )
                }
            }
        }
    }

    /**
     * When previous is 0.0 there is nothing to compare, so the last weight itself is shown.
     * Otherwise the difference goes through DoubleUtil.subtractDouble, and its absolute value is
     * floor-rounded for display. Example: last 62.0 and previous 60.0 give 2.0 and the add string.
     * Any exception prints its stack trace and returns "".
     */
    fun buildWeightChangeText(last:Double,previous:Double,isCard :Boolean = true): CharSequence? {
        return try {
            if (previous == 0.0) {
                val lastP = formatWithRounding(last, decimalFormatFlexible, RoundingMode.FLOOR)

                formatHtml(
                    R.string.summary_weight_card_content,
                    arrayOf(" $lastP ")
                )
            } else {
                val diff = DoubleUtil.subtractDouble(last,previous)
                val diffInt = formatWithRounding(abs(diff), decimalFormatFlexible, RoundingMode.FLOOR)
                when {
                    diff > 0 -> {
                        formatHtml(
                            R.string.summary_weight_card_content_add,
                            arrayOf(" $diffInt ")
                        )
                    }

                    diff == 0.0 -> {
                        // isCard matters only when the weights are equal; it chooses between the
                        // card equal string and the plain equal string.
                        if (isCard) {
                            formatHtml(
                                R.string.summary_weight_card_content_equ,
                                arrayOf(diffInt)
                            )
                        } else {
                            formatHtml(
                                R.string.summary_weight_equ,
                                arrayOf(diffInt)
                            )
                        }
                    }
                    else -> {
                        formatHtml(
                            R.string.summary_weight_card_content_sub,
                            arrayOf(" $diffInt ")
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    }

    /**
     * When previous is positive, both weights become BMI levels through the user's height, ordered
     * from thin to heavy. A change that stays on one side of standard, standard included, adds a
     * line: moving toward standard uses bmi_2 and moving away uses bmi_3. Example: level 2 to 1 is
     * index 0 to 1, so bmi_2 is used; index 0 to 2 crosses standard and adds nothing.
     */
    fun buildWeightBmiText(weightSummaryModel: WeightSummaryModel): CharSequence? {
        val builder = StringBuilder()
        val last = weightSummaryModel.last
        val previous = weightSummaryModel.previous
        val bmiUtil = BmiUtil()
        val userHeight = CalendarController2.getInstance().configProvider.userHeight
        val standardLevel = 1
        if (previous > 0.0) {
            bmiUtil.calcBmi(last, userHeight.toDouble())
            val lastLevel = bmiUtil.getBmiTypeNoDate(last, userHeight.toDouble(), false)
            val previousLevel = bmiUtil.getBmiTypeNoDate(previous, userHeight.toDouble(), false)
            // BMI 等级按从瘦到胖排列
            val levels = mutableListOf(2, standardLevel, 3, 4)
            // levelNames must keep the same order as levels, because both are read by the same
            // index.
            val levelNames = mutableListOf("偏瘦", "标准", "偏胖", "肥胖")
            val standardIndex = levels.indexOf(standardLevel)
            val previousIndex = levels.indexOf(previousLevel)
            val lastIndex = levels.indexOf(lastLevel)
            // No level line is added when the level is unchanged, so the result is then just the
            // range line.
            if (previousIndex != lastIndex) {
                if (previousIndex <= standardIndex && lastIndex <= standardIndex) {
                    if (lastIndex > previousIndex) {
                        builder.append(
                            formatHtml(
                                R.string.summary_weight_bmi_2,
                                arrayOf(levelNames[previousIndex], levelNames[lastIndex])
                            )
                        )
                        builder.append('\n')
                    } else {
                        builder.append(
                            formatHtml(
                                R.string.summary_weight_bmi_3,
                                arrayOf(levelNames[previousIndex], levelNames[lastIndex])
                            )
                        )
                        builder.append('\n')
                    }
                } else if (previousIndex >= standardIndex && lastIndex >= standardIndex) {
                    if (lastIndex < previousIndex) {
                        builder.append(
                            formatHtml(
                                R.string.summary_weight_bmi_2,
                                arrayOf(levelNames[previousIndex], levelNames[lastIndex])
                            )
                        )
                        builder.append('\n')
                    } else {
                        builder.append(
                            formatHtml(
                                R.string.summary_weight_bmi_3,
                                arrayOf(levelNames[previousIndex], levelNames[lastIndex])
                            )
                        )
                        builder.append('\n')
                    }
                }
            }
        }
        // These bounds are computed even when previous is not positive, so every result ends with
        // the range line. They are rounded half up, while the weights elsewhere are floored.
        val minWeight = bmiUtil.calcBmiWeight(18.5, userHeight.toDouble())
        val maxWeight = bmiUtil.calcBmiWeight(24.0, userHeight.toDouble())
        return builder.append(
            formatHtml(
                R.string.summary_weight_bmi_4,
                arrayOf(
                    formatWithRounding(minWeight, decimalFormatFlexible, RoundingMode.HALF_UP),
                    formatWithRounding(maxWeight, decimalFormatFlexible, RoundingMode.HALF_UP)
                )
            )
        )
    }

    /**
     * Only the two constants from PeriodCycleSummaryModel produce text. The value string is
     * appended after the text and colored as the whole tail. Any other input gives an empty
     * builder.
     */
    fun buildHalfYearStableText(halfYearPeriodCycleStable: Int): SpannableStringBuilder {
        var text: String
        var value: String
        return when {
            halfYearPeriodCycleStable == PeriodCycleSummaryModel.PERIOD_CYCLE_STABLE -> {
                text = getStringRes(R.string.summary_period_cycle_half_year_stable)
                value = getStringRes(R.string.summary_period_cycle_half_year_stable_value)
                buildColoredText(text,value,"")
            }
            halfYearPeriodCycleStable == PeriodCycleSummaryModel.PERIOD_CYCLE_NO_STABLE -> {
                text = getStringRes(R.string.summary_period_cycle_half_year_no_stable)
                value = getStringRes(R.string.summary_period_cycle_half_year_no_stable_value)
                buildColoredText(text,value,"")
            }
            else -> {
               SpannableStringBuilder()
            }
        }
    }

    /**
     * Works like buildPeriodCycleText, but against avgCycle. Example: a cycle of 32 with an
     * average of 29 gives the add string with "3" colored. Equal values give the average string as
     * plain text.
     */
    fun buildHalfYearCycleAvgText(lastPeriodStart: Long, currentPeriodStart: Long, avgCycle: Int): SpannableStringBuilder {
        val cycle = compareMillisDays(currentPeriodStart,lastPeriodStart)
        var text: String
        var value: String
        return when {
            cycle > avgCycle -> {
                text = getStringRes(R.string.summary_period_cycle_half_year_avg_add)
                val minus = cycle - avgCycle
                value = String.format(text, UnitTextFormatter.formatDays(abs(minus)))
                highlightColor(value, abs(minus).toString())
            }
            cycle < avgCycle -> {
                text = getStringRes(R.string.summary_period_cycle_half_year_avg_subtraction)
                val minus = cycle - avgCycle
                value = String.format(text, UnitTextFormatter.formatDays(abs(minus)))
                highlightColor(value, abs(minus).toString())
            }
            cycle == avgCycle -> {
                text = getStringRes(R.string.summary_period_cycle_half_year_avg)
                buildColoredText(text,"","")
            }
            else -> {
               SpannableStringBuilder()
            }
        }
    }

    /**
     * Returns null, not an empty builder, when cycle lies between minCycle and maxCycle inclusive,
     * so callers must check for null. Example: a max of 35 and a cycle of 38 give the max string
     * with 3, and a min of 24 and a cycle of 21 give the min string with 3.
     */
    fun buildHalfYearCycleRangeText(lastPeriodStart: Long, currentPeriodStart: Long, maxCycle: Int, minCycle: Int): SpannableStringBuilder? {
        val cycle = compareMillisDays(currentPeriodStart,lastPeriodStart)
        var text: String
        var value: String
        return when {
            cycle > maxCycle -> {
                text = getStringRes(R.string.summary_period_cycle_half_year_max)
                val minus = cycle - maxCycle
                value = String.format(text, UnitTextFormatter.formatDays(abs(minus)))
                highlightColor(value, abs(minus).toString())
            }
            cycle < minCycle -> {
                text = getStringRes(R.string.summary_period_cycle_half_year_min)
                val minus = cycle - minCycle
                value = String.format(text, UnitTextFormatter.formatDays(abs(minus)))
                highlightColor(value, abs(minus).toString())
            }
            else -> {
                null
            }
        }
    }

}
