/*
 * Wraps SDailyChangesData; unlike sibling modules it isn't a ModuleBase.
 */
package com.oblatia.yunyu.home.dratevio

import androidx.annotation.Keep

@Keep
data class SDailyChanges(
    var data: SDailyChangesData? = null
)
