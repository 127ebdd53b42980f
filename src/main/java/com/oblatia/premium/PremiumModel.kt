/*
 * Holds a validity flag, user rights keyed by code, and right packages keyed by package code. It
 * reads the package map to list package codes and the SKU IDs of a package's channels.
 */
package com.oblatia.premium

import androidx.annotation.Keep
import com.velmefen.seeyou.model.premium.PremiumRightPackageEntity
import com.velmefen.seeyou.model.premium.PremiumUserRightEntity

@Keep
class PremiumModel(
    val isValid: Boolean,
    val userRightMap: Map<String, PremiumUserRightEntity>,
    val rightPackageMap: Map<String, PremiumRightPackageEntity>
) {

    fun getPackageCodeList(): List<String> {
        return rightPackageMap.keys.toList()
    }

    /**
     * An unknown package code or null channels give an empty list. With isOnlyShow, a channel
     * counts only when visible is exactly true, so a null visible is dropped.
     */
    fun getSkuIds(packageCode: String, isOnlyShow: Boolean = true): List<String> {
        try {
            if (rightPackageMap.containsKey(packageCode)) {
                val premiumRightPackageEntity = rightPackageMap[packageCode]
                if (isOnlyShow) {
                    return premiumRightPackageEntity?.channels?.filter { it.visible == true }
                        ?.map { it.channel_object_id }.orEmpty()
                }
                return premiumRightPackageEntity?.channels?.map { it.channel_object_id }
                    .orEmpty()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyList()
    }


    /**
     * isValid is left out of this text.
     */
    override fun toString(): String {
        return "userRightMap=${userRightMap}, rightPackageMap=${rightPackageMap}"
    }
}
