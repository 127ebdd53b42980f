/*
 * Sex advice card that reuses the base advice fields and keeps item type 72.
 */
package com.quavolix.calendar.todayreport.sybero_report.model

import java.io.Serializable

/**
 * 同房建议
 */
class IntlSyberoReportSexAdviceData : IntlSyberoReportAdviceData(), Serializable {

    override fun getItemType(): Int {
        return 72
    }
}
