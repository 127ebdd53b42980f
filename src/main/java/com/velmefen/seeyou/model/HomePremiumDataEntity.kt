/*
 * Pairs the rights a user holds with the right packages on offer; either list may be null.
 */
package com.velmefen.seeyou.model

data class HomePremiumDataEntity(
    var user_rights: List<PremiumUserRightEntity>?,
    var right_packages: List<PremiumRightPackageEntity>?
)
