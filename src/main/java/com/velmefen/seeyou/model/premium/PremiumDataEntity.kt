/*
 * Groups user-held rights, offered right packages and a string-to-boolean activity unlock map that
 * defaults to empty.
 */
package com.velmefen.seeyou.model.premium

import android.util.ArrayMap

import androidx.annotation.Keep

@Keep
class PremiumDataEntity(var user_all_rights: List<PremiumUserRightEntity>?, var right_packages: List<PremiumRightPackageEntity>?, var activity_unlock_rights: ArrayMap<String, Boolean> = ArrayMap())
