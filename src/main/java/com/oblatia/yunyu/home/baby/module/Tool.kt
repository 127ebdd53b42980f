package com.oblatia.yunyu.home.baby.module

import androidx.annotation.Keep

/**
 * One entry of the baby tools row: name, icon, target uri and the ids reported with clicks.
 */
@Keep
class Tool(
    var name: String?,
    var icon: Int,
    var uri: String? = null,
    var infoType: String? = null,
    var infoId: String? = null
)
