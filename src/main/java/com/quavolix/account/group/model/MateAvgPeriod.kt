/*
 * Holds avg_dur and avg_menst averages, two disuse flags and a set time.
 */
package com.quavolix.account.group.model

import androidx.annotation.Keep

@Keep
data class MateAvgPeriod(
    val avg_dur: Int,
    val avg_menst: Int,
    val is_disuse: Boolean,
    val is_user_disuse: Boolean,
    val set_time: Long
)
