/*
 * Callback pair, called when an IdentifyDay becomes selected and when it becomes deselected.
 */
package app.calendar.select

import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyDay

interface IdentifyDayCallback {
    fun onDaySelected(day: IdentifyDay)
    fun onDayDeselected(day: IdentifyDay)
}
