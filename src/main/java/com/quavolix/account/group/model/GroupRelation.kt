/*
 * Links one user to a group by role and mode, with the mate's profile and period averages.
 */
package com.quavolix.account.group.model

import androidx.annotation.Keep

@Keep
data class GroupRelation(

    val relation_id: Long,
    val created_at: Long,
    val group_id: Long,
    val mode: Int,
    val role_type: Int,
    val user_id: Long,
    val bind_days: Int,
    var mateUserInfo: MateUserInfo,
    var mateAvgPeriod: MateAvgPeriod
)
