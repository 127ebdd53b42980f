/*
 * LH-test advice card that reuses the base advice fields and reports item type 73.
 */
package com.quavolix.calendar.todayreport.sybero_report.model

import java.io.Serializable

/**
 *  测排卵布局
 */
class IntlSyberoReportLHTestAdviceData : IntlSyberoReportAdviceData(), Serializable {
    override fun getItemType(): Int {
        return 73
    }
}
