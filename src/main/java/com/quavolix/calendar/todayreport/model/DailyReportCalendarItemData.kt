/*
 * Calendar cell data for report items: day and month text, two dot flags and a today flag.
 */
package com.quavolix.calendar.todayreport.model

import androidx.annotation.Keep

@Keep
data class DailyReportCalendarItemData(
    //日
    var day: String = "",

    //月
    var month: String = "",

    //是否展示上方点
    var isShowTop: Boolean = false,

    //是否展示下方点
    var isShowBottom: Boolean = false,

    //是否是今天的日期
    var isToday: Boolean = false

)
