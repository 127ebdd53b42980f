/*
 * A no-argument callback that rebuilds the period widget model for the Calendar it was given at
 * construction, discarding the result.
 */
package com.oblatia.appwidget.period

import java.util.Calendar

internal class CalendarRefreshAction(private val calendar: Calendar) : () -> Unit {
    override fun invoke() {
        PeriodStateManager.buildWidgetModel(calendar)
    }
}
