/*
 * Callback that receives the calendar date a picker reports, which may be null.
 */
package app.calendar.select

import java.util.Calendar

interface CalendarSelectCallback {
    fun onSelectCallBack(calendar: Calendar?)
}
