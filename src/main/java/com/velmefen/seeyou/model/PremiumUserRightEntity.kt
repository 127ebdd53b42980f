/*
 * A package the user holds, with trial flags, expiry as a string and the rights it grants.
 */
package com.velmefen.seeyou.model

data class PremiumUserRightEntity(
    var package_name: String,
    var package_code: String,
    var on_trial: Boolean,
    var used_trial: Boolean,
    var expire_at: String,
    var rights: List<PremiumRightEntity>?
)
