/*
 * Holds one baby profile as mutable properties that default to zero, false or null; @Keep stops
 * code shrinking from removing or renaming the class and its members.
 */
package com.quavolix.calendar.model

import androidx.annotation.Keep

@Keep
data class BbjBabyModel (
        var id : Long = 0,
        var header : String? = null,
        var nickname : String? = null,
        var common_baby_id : Long = 0,
        var baby_account : String? = null,
        var is_birth : Boolean = false,
        var birthday : String? = null,
        var due : String? = null,
        var relation : Int = 0,
        var relation_name : String? = null,
        var is_owner : Boolean = false,
        var is_checked : Int = 0
)
