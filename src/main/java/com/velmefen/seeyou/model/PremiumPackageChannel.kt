/*
 * One channel of a right package, with its target object, duration in months and visibility flag.
 */
package com.velmefen.seeyou.model

import com.alibaba.fastjson.annotation.JSONCreator

data class PremiumPackageChannel(
    var channel_type: String,
    var channel_object_id: String,
    var channel_object_name: String,
    var duration_months: Int,
    var visible: Boolean
) {
    @JSONCreator
    constructor() : this("", "", "", 0, false)
}
