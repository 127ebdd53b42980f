package com.quavolix.calendar.summary.model

import java.io.Serializable

/**
 * JSON model of the weight summary: the day of the latest weighing in milliseconds, the latest
 * and the previous weight, max/min (set only when there are more than ten records) and the trend
 * as (start time in milliseconds, accumulated change), or null when no trend was found.
 */
class WeightSummaryModel : Serializable {
    var dataTime: Long = 0L
    var last: Double = 0.0
    var previous: Double = 0.0
    var max: Double = 0.0
    var min: Double = 0.0
    var trend: Pair<Long, Double>? = null
}
