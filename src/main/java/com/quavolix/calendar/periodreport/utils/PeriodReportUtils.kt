/*
 * Turns stored period-report values into display text: a color code becomes a fixed color name,
 * flow and pain levels become short marks from "x1" to "x5", and a stored Chinese symptom label
 * becomes text looked up through DynamicLangController. All four functions live on the companion
 * object and hold no state, so they can be called in any order. Each one returns an empty string
 * for any input it does not recognise, so callers get blank text rather than an exception.
 */
package com.quavolix.calendar.periodreport.utils

import com.quavolix.calendar.R
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import app.report.items.PeriodColorType

/**
 * 经期报告相关工具类
 */
class PeriodReportUtils {

    /**
     * Because the companion is named TextFormatter, callers can write either
     * PeriodReportUtils.colorName(...) or PeriodReportUtils.TextFormatter.colorName(...); the
     * outer class has no members of its own.
     */
    companion object TextFormatter {

        /**
         * Compares periodColor with the values returned by the PeriodColorType functions, which
         * are called each time rather than being constants. Branches are tried from top to bottom
         * and the first equal value wins, so if two of those functions returned the same Int, the
         * earlier name would be returned.
         */
        fun colorName(periodColor: Int): String {
            // The color names are fixed Chinese literals returned as they are, unlike
            // symptomName's results, which go through DynamicLangController.
            return when (periodColor) {
                PeriodColorType.lightRed() -> "浅红色"
                PeriodColorType.brightRed() -> "鲜红色"
                PeriodColorType.darkRed() -> "深红色"
                PeriodColorType.brown() -> "褐色"
                PeriodColorType.black() -> "黑色"
                else -> ""
            }
        }

        /**
         * Only 1 through 5 produce text: for example, 3 yields "x3", while 0, a negative value or
         * 6 fall to else and yield "".
         */
        fun flowText(flow: Int): String {
            return when (flow) {
                1 -> "x1"
                2 -> "x2"
                3 -> "x3"
                4 -> "x4"
                5 -> "x5"
                else -> ""
            }
        }

        /**
         * Applies the same 1-to-5 mapping as flowText to a pain level, and any value outside that
         * range gives "".
         */
        fun hurtText(hurt: Int): String {
            return when (hurt) {
                1 -> "x1"
                2 -> "x2"
                3 -> "x3"
                4 -> "x4"
                5 -> "x5"
                else -> ""
            }
        }

        /**
         * Matches the whole label exactly, so a label with extra spaces or a longer wording
         * returns "". For example, "腹痛明显" hits its own branch, not the "腹痛" branch. On a match,
         * the text for the listed resource id comes from DynamicLangController.getString, so the
         * result follows whatever language that controller serves at call time.
         */
        fun symptomName(symptom: String): String {
            // Every key appears only once, so branch order does not change the outcome. The
            // resource ids come from several adapter groups (Head, Body, Belly, Waist, Other,
            // Period), and adding a symptom means adding both its exact stored label and its
            // resource id here.
            return when (symptom) {
                "分泌物增多" -> DynamicLangController.getString(R.string.calendar_SymptomOtherAdapter_string_9)
                "休克" -> DynamicLangController.getString(R.string.calendar_SymptomPeriodAdapter_string_12)
                "便秘" -> DynamicLangController.getString(R.string.calendar_SymptomWaistAdapter_string_2)
                "呕吐" -> DynamicLangController.getString(R.string.calendar_SymptomHeadAdapter_string_6)
                "发热" -> DynamicLangController.getString(R.string.calendar_SymptomBodyAdapter_string_3)
                "嗜睡" -> DynamicLangController.getString(R.string.calendar_SymptomOtherAdapter_string_5)
                "头痛" -> DynamicLangController.getString(R.string.calendar_SymptomHeadAdapter_string_1)
                "失眠" -> DynamicLangController.getString(R.string.calendar_SymptomHeadAdapter_string_4)
                "孕吐" -> DynamicLangController.getString(R.string.calendar_SymptomHeadAdapter_string_7)
                "尿频" -> DynamicLangController.getString(R.string.calendar_SymptomWaistAdapter_string_3)
                "感冒" -> DynamicLangController.getString(R.string.calendar_SymptomOtherAdapter_string_3)
                "浮肿" -> DynamicLangController.getString(R.string.calendar_SymptomBodyAdapter_string_2)
                "疲倦" -> DynamicLangController.getString(R.string.calendar_SymptomOtherAdapter_string_6)
                "眩晕" -> DynamicLangController.getString(R.string.calendar_SymptomHeadAdapter_string_2)
                "粉刺" -> DynamicLangController.getString(R.string.calendar_SymptomHeadAdapter_string_3)
                "胀气" -> DynamicLangController.getString(R.string.calendar_SymptomBellyAdapter_string_5)
                "腹泻" -> DynamicLangController.getString(R.string.calendar_SymptomBellyAdapter_string_1)
                "腹痛" -> DynamicLangController.getString(R.string.calendar_SymptomBellyAdapter_string_3)
                "腰酸" -> DynamicLangController.getString(R.string.calendar_SymptomWaistAdapter_string_1)
                "盆骨痛" -> DynamicLangController.getString(R.string.calendar_SymptomWaistAdapter_string_5)
                "贪冷饮" -> DynamicLangController.getString(R.string.calendar_SymptomHeadAdapter_string_5)
                "乳房胀痛" -> DynamicLangController.getString(R.string.calendar_SymptomOtherAdapter_string_1)
                "冷汗淋漓" -> DynamicLangController.getString(R.string.calendar_SymptomPeriodAdapter_string_5)
                "呼吸困难" -> DynamicLangController.getString(R.string.calendar_SymptomOtherAdapter_string_11)
                "坐卧不宁" -> DynamicLangController.getString(R.string.calendar_SymptomPeriodAdapter_string_4)
                "四肢厥冷" -> DynamicLangController.getString(R.string.calendar_SymptomPeriodAdapter_string_9)
                "妊娠便秘" -> DynamicLangController.getString(R.string.calendar_SymptomWaistAdapter_string_4)
                "头晕眼花" -> DynamicLangController.getString(R.string.calendar_SymptomPeriodAdapter_string_3)
                "小腹坠胀" -> DynamicLangController.getString(R.string.calendar_SymptomBellyAdapter_string_2)
                "异常胎动" -> DynamicLangController.getString(R.string.calendar_SymptomBellyAdapter_string_6)
                "恶心呕吐" -> DynamicLangController.getString(R.string.calendar_SymptomPeriodAdapter_string_7)
                "点滴出血" -> DynamicLangController.getString(R.string.calendar_SymptomOtherAdapter_string_4)
                "白带异常" -> DynamicLangController.getString(R.string.calendar_SymptomOtherAdapter_string_2)
                "皮肤干燥" -> DynamicLangController.getString(R.string.calendar_SymptomBodyAdapter_string_1)
                "皮肤瘙痒" -> DynamicLangController.getString(R.string.calendar_SymptomBodyAdapter_string_6)
                "腹泻严重" -> DynamicLangController.getString(R.string.calendar_SymptomPeriodAdapter_string_10)
                "腹痛明显" -> DynamicLangController.getString(R.string.calendar_SymptomPeriodAdapter_string_1)
                "腹痛难忍" -> DynamicLangController.getString(R.string.calendar_SymptomPeriodAdapter_string_2)
                "肛门坠胀" -> DynamicLangController.getString(R.string.calendar_SymptomPeriodAdapter_string_8)
                "腰部酸痛" -> DynamicLangController.getString(R.string.calendar_SymptomPeriodAdapter_string_6)
                "腿部抽筋" -> DynamicLangController.getString(R.string.calendar_SymptomOtherAdapter_string_10)
                "身体酸痛" -> DynamicLangController.getString(R.string.calendar_SymptomBodyAdapter_string_4)
                "面色苍白" -> DynamicLangController.getString(R.string.calendar_SymptomPeriodAdapter_string_11)
                "食欲不振" -> DynamicLangController.getString(R.string.calendar_SymptomBellyAdapter_string_4)
                else -> ""
            }
        }
    }
}
