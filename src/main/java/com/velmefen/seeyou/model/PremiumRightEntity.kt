/*
 * A single premium right, given by a code and a name.
 */
package com.velmefen.seeyou.model

import com.alibaba.fastjson.annotation.JSONCreator

data class PremiumRightEntity(
    var code: String,
    var name: String
) {
    @JSONCreator
    constructor() : this("", "")
}
