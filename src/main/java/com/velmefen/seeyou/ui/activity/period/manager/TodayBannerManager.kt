/*
 * Inserts a today-banner card into the home card list at a position set by remote config, then
 * caches the list. The insert happens only when the user holds the premium right with status 2 or
 * 3. getTodayBanner reads that cached list back when the right is missing or the status is 1 or 4,
 * and returns null until updateCards has cached a list. A mate-mode user or an empty config title
 * ends updateCards early and keeps the previous cache.
 */
package com.velmefen.seeyou.ui.activity.period.manager

import app.account.mate.AccountMateManager
import android.text.TextUtils
import app.AppContextHolder
import com.velmefen.seeyou.model.SortableModel
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlTodayBannerData
import com.velmefen.seeyou.util_seeyou.FeatureSwitchCache
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.premium.PremiumController

object TodayBannerManager {

    /** 暂存的卡片列表 */
    private var cachedCards: ArrayList<SortableModel>? = null

    /**
     * 根据权益状态从暂存的卡片列表中获取今日 Banner。
     */
    fun getTodayBanner(): SortableModel? {
        val hasRight = PremiumController.hasPremiumRight("quavolix1.5-1", "today_banner")
        val status = PremiumController.getUserRightStatus("quavolix1.5-1", "today_banner")
        // With the right and status 2 or 3, or any status other than 1 or 4, the result is null.
        if (!hasRight || status == 1 || status == 4) {
            val cards = cachedCards ?: return null
            // 72：今日 Banner 的卡片类型
            return cards.firstOrNull { it.itemType == 72 }
        }
        return null
    }

    fun updateCards(baseHomeCardModels: ArrayList<SortableModel>) {
        // In mate mode there is no insert and no cache update.
        if (AccountMateManager.getInstance().isInMateMode2) return
        val hasRight = PremiumController.hasPremiumRight("quavolix1.5-1", "today_banner")
        val status = PremiumController.getUserRightStatus("quavolix1.5-1", "today_banner")
        if (hasRight && (status == 2 || status == 3)) {
            try {
                val configCenter = ConfigCenterImpl.holder.get()
                val json = configCenter?.getGroupJson(AppContextHolder.getContext(), "subscription_plan", "sub_today_tab_banner")
                json?.let {
                    val title = it.optString("title", "")
                    // This return leaves updateCards itself, because let is inline, so cachedCards
                    // is not updated.
                    if (TextUtils.isEmpty(title)) return
                    val sortNoCommunity = it.optInt("sort_no_community", -1)
                    val sortHadCommunity = it.optInt("sort_had_community", -1)
                    val isLegacy = FeatureSwitchCache.isLegacyEnabled()
                    val banner = HomeIntlTodayBannerData().apply {
                        this.title = title
                    }

                    //JSON中的sort，以1开始
                    val insertIndex: Int = if (isLegacy) {
                        if (sortHadCommunity > 0) sortHadCommunity - 1 else sortHadCommunity
                    } else {
                        if (sortNoCommunity > 0) sortNoCommunity - 1 else sortNoCommunity
                    }

                    if (!baseHomeCardModels.isEmpty() && insertIndex != -1) {
                        // An index past the end is clamped to an append: size 4 with index 9
                        // inserts at 4.
                        baseHomeCardModels.add(if (insertIndex >= baseHomeCardModels.size) baseHomeCardModels.size else insertIndex, banner)
                    }
                }
            } catch (ignored: Exception) {
            }
        }
        // Cached even when nothing was inserted or an exception was caught, and it is the caller's
        // own list, not a copy.
        cachedCards = baseHomeCardModels
    }

}
