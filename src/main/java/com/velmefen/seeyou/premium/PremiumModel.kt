/*
 * Holds a user's premium rights and the available right packages, both keyed by package code, and
 * answers read-only queries on them. getSkuIds turns a package's channels into their
 * channel_object_id values. getUserRightStatus reduces the user's entry for a package to one of
 * the status codes listed above it. isCanShowPremium and isCanTrial give yes/no answers. None of
 * the methods read isValid.
 */
package com.velmefen.seeyou.premium

import androidx.annotation.Keep

import com.velmefen.seeyou.model.PremiumRightPackageEntity
import com.velmefen.seeyou.model.PremiumUserRightEntity

import org.joda.time.DateTime

import java.util.Locale

@Keep
class PremiumModel(
    val isValid: Boolean,
    val userRightMap: Map<String, PremiumUserRightEntity>,
    val rightPackageMap: Map<String, PremiumRightPackageEntity>
) {

    fun getPackageCodeList() = rightPackageMap.keys.toList()

    /**
     * With isOnlyShow left at true, channels that are not visible are dropped. An unknown package,
     * null channels or an exception all yield an empty list.
     */
    fun getSkuIds(packageCode: String, isOnlyShow: Boolean = true): List<String> {
        try {
            return if (rightPackageMap.containsKey(packageCode)) {
                val channelList =
                    (rightPackageMap[packageCode]?.channels ?: emptyList()).let {
                        if (isOnlyShow) {
                            it.filter { entity-> entity.visible }
                        } else {
                            it
                        }
                    }
                channelList.map { it.channel_object_id }
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyList()
    }

    // 1: active, 2: no such right, 3: expired, 4: on trial
    fun getUserRightStatus(packageCode: String, rightCode: String?): Int {

        val userRightEntity = userRightMap[packageCode]
        val hasRight = userRightEntity?.rights?.firstOrNull {
            it.code == rightCode
        }

        // Order matters: a right that is both expired and on trial reports 3, because the expiry
        // check runs before the trial check.
        return when {
            userRightEntity == null -> {
                2
            }

            // A null rightCode skips the right lookup, so only the package's expiry and trial
            // state decide the result.
            rightCode != null && hasRight == null -> {
                2
            }

            // expire_at is parsed by Joda DateTime. Any instant before now counts as expired, for
            // example one second ago gives 3.
            DateTime(userRightEntity.expire_at).toCalendar(Locale.getDefault()).timeInMillis < System.currentTimeMillis() -> {
                3
            }

            userRightEntity.on_trial -> {
                4
            }

            else -> {
                1
            }
        }
    }

    /**
     * This reads the package catalogue, not the user's rights, so it is true even for a user who
     * owns nothing.
     */
    fun isCanShowPremium(packageCode: String, rightCode: String): Boolean {
        if (rightPackageMap.containsKey(packageCode)) {
            return (rightPackageMap[packageCode]?.rights ?: emptyList()).any { it.code == rightCode }
        }
        return false
    }

    fun isCanTrial(packageCode: String): Boolean {
        return if (userRightMap.containsKey(packageCode)) {
            // A key mapped to null is treated the same as a missing key, so trial is allowed.
            val entity = userRightMap[packageCode] ?: return true
            !entity.used_trial
        } else {
            true
        }
    }

    override fun toString(): String {
        return "userRightMap=$userRightMap, rightPackageMap=$rightPackageMap"
    }
}
