/*
 * A named, coded package of rights and its channels; fastjson builds it through the no-argument
 * constructor.
 */
package com.velmefen.seeyou.model

import com.alibaba.fastjson.annotation.JSONCreator

data class PremiumRightPackageEntity(
    var name: String,
    var code: String,
    var channels: List<PremiumPackageChannel>?,
    var rights: List<PremiumRightEntity>?
) {
    @JSONCreator
    constructor() : this("", "", null, null)
}
