/*
 * Holds five typed values; only the last one, five, can be reassigned.
 */
package com.quavolix.calendar.periodreport.utils

data class Quadruple<A, B, C, D, E>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    var five: E
)
