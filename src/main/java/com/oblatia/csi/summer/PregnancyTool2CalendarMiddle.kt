/*
 * Declares two ovulate-paper lookups whose defaults both return null for any input.
 */
package com.oblatia.csi.summer

import java.util.Calendar

interface PregnancyTool2CalendarMiddle {
    fun getLastedOvulatePaper(userId: Long, dayCalendar: Calendar?): String? {
        return null
    }

    fun getOvulatePaperDataByJSON(json: String?): String? {
        return null
    }
}
