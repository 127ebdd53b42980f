/*
 * Holds a mate's profile: avatar, birthday, height, menstrual cycle and duration, and mode.
 */
package com.quavolix.account.group.model

import androidx.annotation.Keep

@Keep
data class MateUserInfo(
    val avatar: String,
    val birthday: String,
    val duration_of_menstruation: Int,
    val height: Float,
    val id: Long,
    val menstrual_cycle: Int,
    val mode: Int
)
