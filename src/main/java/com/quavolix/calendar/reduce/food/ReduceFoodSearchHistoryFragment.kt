package com.quavolix.calendar.reduce.food

import com.quavolix.calendar.reduce.BaseReduceSearchHistoryFragment
import com.quavolix.calendar.util.CalendarPrefs

/**
 * 食物搜索历史
 */
class ReduceFoodSearchHistoryFragment : BaseReduceSearchHistoryFragment() {
    override fun clearSearchHistory() {
        // Clearing is done by handing null to addFoodSearchHistory.
        CalendarPrefs.getInstance().addFoodSearchHistory(null)
    }
}
