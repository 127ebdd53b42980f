/*
 * Holds mutable size, count, style and text values for one report card, plus shared size
 * constants; every field starts at zero or empty until set.
 */
package com.quavolix.calendar.todayreport.model

/**
 * 今日报告卡片布局配置和样式信息
 */
class ReportLayoutConfig {
    var scale: Float = 0f
    var width: Int = 0
    var height: Int = 0
    var count: Int = 0
    /**
     * Defaults to ReportType2.unknown, which is 0.
     */
    var type: Int = ReportType2.unknown
    var title: String = ""
    var subtitle: String = ""

    companion object {
        @JvmStatic
        val smallSize: Int = 60
        @JvmStatic
        val mediumSize: Int = 72
        @JvmStatic
        val largeSize: Int = 120
        @JvmStatic
        val xLargeSize: Int = 108
        @JvmStatic
        val padding: Int = 12
    }
}
