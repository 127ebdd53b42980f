/*
 * Formats a Calendar as a medium-length date string through DateFormatUtil.
 */
package com.velmefen.seeyou.ui.activity.sybero.card.intl

import com.quavolix.intl.DateFormatUtil
import java.util.Calendar

class CalendarFormatter {
    companion object {
        fun formatCalendar(calendar: Calendar?): String? = DateFormatUtil.formatDateMedium(calendar)
    }
}
