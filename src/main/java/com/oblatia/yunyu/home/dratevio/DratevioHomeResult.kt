/*
 * Holds the home response with one nullable field per module, each defaulting to null, so a module
 * missing from the data stays null.
 */
package com.oblatia.yunyu.home.dratevio

import androidx.annotation.Keep
import com.oblatia.yunyu.home.framework.ModuleBase

@Keep
data class DratevioHomeResult(
    var daily_changes: SDailyChanges? = null,
    var baby_is_born: SBorn? = null,
    var weight_record: ModuleBase? = null,
    var fetal_movement: ModuleBase? = null,
    var invite_activity: InviteActivity? = null,
    var mate_activity: ModuleBase? = null
)
