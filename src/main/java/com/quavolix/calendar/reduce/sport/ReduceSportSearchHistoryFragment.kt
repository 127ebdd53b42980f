/*
 * Clears the sport search history by passing null to CalendarPrefs.addSportSearchHistory, the same
 * store the sport search activity reads.
 */
package com.quavolix.calendar.reduce.sport

import com.quavolix.calendar.reduce.BaseReduceSearchHistoryFragment
import com.quavolix.calendar.util.CalendarPrefs

class ReduceSportSearchHistoryFragment : BaseReduceSearchHistoryFragment() {
    override fun clearSearchHistory() {
        CalendarPrefs.getInstance().addSportSearchHistory(null)
    }
}
