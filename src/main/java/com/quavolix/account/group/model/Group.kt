/*
 * Holds one group with its owner id, type, creation time and member relations.
 */
package com.quavolix.account.group.model

import androidx.annotation.Keep

@Keep
data class Group(
    val created_at: Long,
    val group_id: Long,
    val group_relations: List<GroupRelation>,
    val group_type: Int,
    val user_id: Long
)
