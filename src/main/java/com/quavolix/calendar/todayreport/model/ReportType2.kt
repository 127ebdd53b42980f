/*
 * Integer codes for report template styles: unknown is 0, and first through fifth map to 1 through
 * 5.
 */
package com.quavolix.calendar.todayreport.model

/**
 * 今日报告模版样式类型
 */
class ReportType2 {
    companion object {
        @JvmStatic
        val unknown: Int = 0
        @JvmStatic
        val first: Int = 1
        @JvmStatic
        val second: Int = 2
        @JvmStatic
        val third: Int = 3
        @JvmStatic
        val fourth: Int = 4
        @JvmStatic
        val fifth: Int = 5
    }
}
