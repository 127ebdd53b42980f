/*
 * Supplies fixed integer view-type codes for report list items through companion getters. The
 * values themselves are private, so callers can read them only through these functions. Each code
 * is distinct: -1 marks the empty placeholder, and the others run from 13 to 19.
 */
package com.quavolix.calendar.todayreport.model

class TodayReportItemType {
    companion object {
        /**
         * -1 lies outside the 13 to 19 range, so it cannot clash with any other code here.
         */
        private val viewTypeNone: Int = -1//空占位
        private val viewTypeCycleMessage: Int = 13//周期信息
        private val viewTypeCycleMessageV3: Int = 14//经期进度条
        private val viewTypeSymptom: Int = 15//症状
        private val viewTypeTip: Int = 16//温馨提示
        private val viewTypeEfficacy: Int = 17//今日功效
        private val viewTypeTask: Int = 18//经期任务
        private val viewTypeGuidance: Int = 19//引导层

        fun getViewTypeEfficacy(): Int {
            return viewTypeEfficacy
        }

        fun getViewTypeTip(): Int {
            return viewTypeTip
        }

        fun getViewTypeSymptom(): Int {
            return viewTypeSymptom
        }

        fun getViewTypeGuidance(): Int {
            return viewTypeGuidance
        }

        fun getViewTypeNone(): Int {
            return viewTypeNone
        }

        fun getViewTypeCycleMessage(): Int {
            return viewTypeCycleMessage
        }

        fun getViewTypeCycleMessageV3(): Int {
            return viewTypeCycleMessageV3
        }

        fun getViewTypeTask(): Int {
            return viewTypeTask
        }
    }
}
