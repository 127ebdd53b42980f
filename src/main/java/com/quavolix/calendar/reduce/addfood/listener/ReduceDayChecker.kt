/*
 * A single-method predicate that says whether a ReduceDay, which may be null, meets some
 * condition.
 */
package com.quavolix.calendar.reduce.addfood.listener

import com.quavolix.calendar.reduce.addfood.model.ReduceDay

interface ReduceDayChecker {
    fun matches(reduceDay: ReduceDay?): Boolean
}
