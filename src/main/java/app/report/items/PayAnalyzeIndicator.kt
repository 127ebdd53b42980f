/*
 * Builds the report cards of a period report, each with a key name, a status label, a numeric
 * label color, a display text and a background drawable. parseFromJson builds a card from server
 * JSON with a caller-chosen background. The four builders derive cards from the current, previous
 * and second-previous period models, showing "--" when the period they need is null. Color 1
 * always goes with 正常, 2 with a deviation, and 3 only with buildPeriodDays' longest band.
 */
package app.report.items

import androidx.annotation.Keep
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.model.PayAnalyzeIndicatorModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.format.DateFormatUtil
import org.json.JSONObject
import java.util.Calendar

@Keep
class PayAnalyzeIndicator(
    var keyName: String? = "",
    var label: String? = "",
    var text: String? = "",
    var labelColor: Int,
    var bgResource: Int
) {

    companion object PayAnalyzeIndicatorFactory {
        /**
         * Missing keys fall back to empty strings and color 0, and a blank text is shown as "--".
         * If the string is not valid JSON, the card has empty text rather than "--" and keeps only
         * bgResource.
         */
        fun parseFromJson(dataString: String, bgResource: Int): PayAnalyzeIndicator {
            try {
                val obj = JSONObject(dataString)
                val keyName = obj.optString("key_name", "")
                val label = obj.optString("label", "")
                val text = obj.optString("text", "")
                val labelColor = obj.optInt("label_color", 0)
                return PayAnalyzeIndicator(
                    keyName,
                    label,
                    if (text == "") "--" else text,
                    labelColor,
                    bgResource
                )
            } catch (e: Exception) {
                return PayAnalyzeIndicator("", "", "", 0, bgResource)
            }
        }

        /**
         * The start date goes through CalendarHelper.formatLocalDateAlt when it falls in the
         * current year, and through a pattern that spells out the year otherwise.
         */
        fun buildPeriodStartDay(payAnalyzeIndicatorModel: PayAnalyzeIndicatorModel): PayAnalyzeIndicator {
            var label = ""
            var labelColor = 0
            var text = ""
            if (payAnalyzeIndicatorModel.currPeriodModel != null) {
                if (CalendarHelper.isSameYearOnly(
                        payAnalyzeIndicatorModel.currPeriodModel.startCalendar,
                        Calendar.getInstance()
                    )
                ) {
                    text = CalendarHelper.formatLocalDateAlt(payAnalyzeIndicatorModel.currPeriodModel.startCalendar)
                } else {
                    text = DateFormatUtil.getFormatter().format(
                        "yyyy年M月d日",
                        payAnalyzeIndicatorModel.currPeriodModel.startCalendar
                    )
                }

                // Without a previous period the date is still shown, but the label stays empty and
                // the color stays 0.
                if (payAnalyzeIndicatorModel.prePeriodModel != null) {
                    // Compares the previous period's inclusive span up to lastDayCalendar with
                    // periodDay. For example, if daysBetween gives 33, the span is 34, and with
                    // periodDay 28 the diff is 6, so the label is 推迟. Any diff within -4..4 counts
                    // as 正常.
                    val diff =
                        (CalendarHelper.daysBetween(
                            payAnalyzeIndicatorModel.prePeriodModel.startCalendar,
                            payAnalyzeIndicatorModel.prePeriodModel.lastDayCalendar
                        ) + 1) - payAnalyzeIndicatorModel.periodDay
                    if (diff > 4) {
                        label = "推迟"
                        labelColor = 2
                    } else if (diff < -4) {
                        label = "提前"
                        labelColor = 2
                    } else {
                        label = "正常"
                        labelColor = 1
                    }
                }
            } else {
                text = "--"
            }
            return PayAnalyzeIndicator("经期开始日", label, text, labelColor, R.drawable.jkd_pic_jqksr)
        }

        fun buildPeriodLength(payAnalyzeIndicatorModel: PayAnalyzeIndicatorModel): PayAnalyzeIndicator {
            var label = ""
            var labelColor = 0
            var text = ""
            if (payAnalyzeIndicatorModel.currPeriodModel != null) {
                // The count is inclusive: a daysBetween of 4 gives 5 days, inside the 3..7 band
                // labelled 正常. 8 or more days is 偏长, and 1 or 2 days is 偏短.
                val days = CalendarHelper.daysBetween(
                    payAnalyzeIndicatorModel.currPeriodModel.startCalendar,
                    payAnalyzeIndicatorModel.currPeriodModel.endCalendar
                ) + 1
                text = "${days}天"

                if (days > 7) {
                    label = "偏长"
                    labelColor = 2
                } else if (days < 3) {
                    label = "偏短"
                    labelColor = 2
                } else {
                    label = "正常"
                    labelColor = 1
                }
            } else {
                text = "--"
            }
            return PayAnalyzeIndicator("经期天数", label, text, labelColor, R.drawable.jkd_pic_jqts)
        }

        fun buildCycleInterval(payAnalyzeIndicatorModel: PayAnalyzeIndicatorModel): PayAnalyzeIndicator {
            var label = ""
            var labelColor = 0
            var text = ""
            if (payAnalyzeIndicatorModel.prePeriodModel != null) {
                // Unlike the other builders, this count has no +1. It runs from the previous
                // period's endCalendar to its lastDayCalendar.
                val days = CalendarHelper.daysBetween(
                    payAnalyzeIndicatorModel.prePeriodModel.endCalendar,
                    payAnalyzeIndicatorModel.prePeriodModel.lastDayCalendar
                )
                // A gap above 180 days is shown as "--" and gets no label.
                if (days > 180) {
                    text = "--"
                } else {
                    text = "${days}天"
                    if (payAnalyzeIndicatorModel.pprePeriodModel != null) {
                        val pre_days = CalendarHelper.daysBetween(
                            payAnalyzeIndicatorModel.pprePeriodModel.endCalendar,
                            payAnalyzeIndicatorModel.pprePeriodModel.lastDayCalendar
                        )

                        // The same measure taken one period earlier is the baseline. 25 against 19
                        // gives 6, so the label is 延长, while 17 against 19 gives -2, so it is 正常.
                        val diff = days - pre_days
                        if (diff > 4) {
                            label = "延长"
                            labelColor = 2
                        } else if (diff < -4) {
                            label = "缩短"
                            labelColor = 2
                        } else {
                            label = "正常"
                            labelColor = 1
                        }
                    }

                }
            } else {
                text = "--"
            }
            return PayAnalyzeIndicator("间隔天数", label, text, labelColor, R.drawable.jkd_pic_jgts)
        }

        fun buildPeriodDays(payAnalyzeIndicatorModel: PayAnalyzeIndicatorModel): PayAnalyzeIndicator {
            var label = ""
            var labelColor = 0
            var text = ""
            if (payAnalyzeIndicatorModel.currPeriodModel != null) {
                // The count is inclusive, so a daysBetween of 27 gives 28 days (正常). The bands
                // are: over 60 is 过长 with color 3, 36..60 is 偏长, 21..35 is 正常, and below 21 is 偏短.
                val days = CalendarHelper.daysBetween(
                    payAnalyzeIndicatorModel.currPeriodModel.startCalendar,
                    payAnalyzeIndicatorModel.currPeriodModel.lastDayCalendar
                ) + 1
                text = "${days}天"

                if (days > 60) {
                    label = "过长"
                    labelColor = 3
                } else if (days >= 36) {
                    label = "偏长"
                    labelColor = 2
                } else if (days >= 21) {
                    label = "正常"
                    labelColor = 1
                } else {
                    label = "偏短"
                    labelColor = 2
                }
            } else {
                text = "--"
            }
            return PayAnalyzeIndicator("周期天数", label, text, labelColor, R.drawable.jkd_pic_zqts)
        }
    }
}
