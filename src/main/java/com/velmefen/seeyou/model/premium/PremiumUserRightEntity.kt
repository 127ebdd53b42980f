/*
 * A user's right for one package: trial state, expiry and granted rights.
 */
package com.velmefen.seeyou.model.premium

import androidx.annotation.Keep

@Keep
class PremiumUserRightEntity(var package_code: String?, var on_trial: Boolean, var used_trial: Boolean, var expire_at: String, var rights: List<PremiumRightEntity>?)
