/*
 * Wraps a list of Group entries, each with its own relations.
 */
package com.quavolix.account.group.model

import androidx.annotation.Keep

@Keep
data class UserGroup(
    val groups: List<Group>
)
