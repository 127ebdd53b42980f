/*
 * A package's name, code and id, with its optional channels and rights.
 */
package com.velmefen.seeyou.model.premium

import androidx.annotation.Keep

@Keep
class PremiumRightPackageEntity(var name: String, var code: String, var id: Int, var channels: List<PremiumPackageChannel>?, var rights: List<PremiumRightEntity>?)
