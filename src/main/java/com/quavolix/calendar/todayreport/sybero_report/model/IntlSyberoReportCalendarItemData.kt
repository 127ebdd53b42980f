package com.quavolix.calendar.todayreport.sybero_report.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 日历 item
 */
@Keep
open class IntlSyberoReportCalendarItemData:Serializable {
    /**
     * 是否显示顶部
     */
    var isShowTop :Boolean = false
    /**
     * 是否显示底部
     */
    var isShowBottom :Boolean = false
    /**
     * 是否是今天
     */
    var isToday :Boolean = false
    /**
     * 日期
     */
    var day = ""
}
