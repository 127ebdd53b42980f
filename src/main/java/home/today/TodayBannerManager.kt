/*
 * Inserts a subscription banner into the today-tab module list when the premium right and its
 * status allow it. The banner's title and positions come from a config-center JSON group. The list
 * is then remembered so that getTodayBanner can return the banner later. Until insertBannerModule
 * has stored a list, cachedModules is null and getTodayBanner returns null.
 */
package home.today

import android.text.TextUtils
import app.AppContextHolder
import app.account.mate.AccountMateManager
import app.dratevio.bridge.DratevioBridge
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.premium.PremiumController
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.yunyu.home.fw.module.ModuleData
import com.oblatia.yunyu.home.dratevio.module.TodayBannerData
import com.oblatia.yunyu.home.dratevio.module.DratevioModules

object TodayBannerManager {

    /**
     * 上次插入 banner 后的模块列表
     */
    private var cachedModules: MutableList<ModuleData>? = null

    /**
     * Searches only when the right is missing or the status is 1 or 4; with the right present and
     * status 2 or 3 it returns null. It picks the first cached module of the TODAY_BANNER type, so
     * any result comes from an earlier insert.
     */
    fun getTodayBanner(): ModuleData? {
        val origin = PremiumController.hasPremiumRight("quavolix1.5-1", "today_banner")
        val status = PremiumController.getUserRightStatus("quavolix1.5-1", "today_banner")
        if (!origin || status == 1 || status == 4) {
            cachedModules?.let {
                if (it.isNotEmpty()) {
                    val banner = cachedModules?.firstOrNull { module ->
                        module.type == DratevioModules.TODAY_BANNER.newData().type
                    }
                    banner?.let {
                        return it
                    }
                }
            }
        }
        return null
    }

    fun insertBannerModule(moduleLists: MutableList<ModuleData>) {
        // Mate mode returns before the cache is written, so the previously cached list stays.
        if (AccountMateManager.getInstance().isInMateMode2) {
            return
        }

        val origin = PremiumController.hasPremiumRight("quavolix1.5-1", "today_banner")
        val status = PremiumController.getUserRightStatus("quavolix1.5-1", "today_banner")

        // An insert is attempted only when the right is present and the status is 2 or 3.
        if (origin && ((status == 2) || (status == 3))) {
            try {
                val value = ConfigCenterImpl.getInstance()?.getGroupJson(
                    AppContextHolder.getContext(),
                    "subscription_plan",
                    "sub_today_tab_banner"
                )
                value?.let {
                    val title: String = it.optString("title", "")
                    if (TextUtils.isEmpty(title)) {
                        // This return leaves the whole method, so with a blank title cachedModules
                        // keeps its old value.
                        return
                    }
                    var sortHadCommunity: Int = it.optInt("sort_had_community", -1)
                    var sortNoCommunity: Int = it.optInt("sort_no_community", -1)
                    // When the debug switch is on, hasCommunity is false and the no-community
                    // position is used.
                    val debugSetting = true == DratevioDebugSettings.debugConfig
                        .getBool("disable_home_news", false)
                    val hasCommunity =
                        !debugSetting && DratevioBridge.isIntelCommunityFeeds2()
                    val banner = TodayBannerData(DratevioModules.TODAY_BANNER.newData().type)
                    banner.title = title
                    //从服务器获取的排序位置，客端统一减1处理
                    if (sortNoCommunity > 0) {
                        // Converts the server's 1-based positions to indexes; 0 and -1 are left as
                        // they are, so -1 still means no position. E.g. sort 3 becomes index 2.
                        sortNoCommunity -= 1
                    }
                    if (sortHadCommunity > 0) {
                        sortHadCommunity -= 1
                    }

                    // An empty list never receives a banner, even with a valid position.
                    if (moduleLists.isNotEmpty()) {
                        if (hasCommunity) {
                            if (sortHadCommunity != -1) {
                                //如果超过数组最大值，放在最尾部
                                if (sortHadCommunity >= moduleLists.size) {
                                    // add accepts size as an index, so a position past the end
                                    // appends; e.g. sort 10 on 4 modules becomes 9, then 4.
                                    sortHadCommunity = moduleLists.size
                                }
                                moduleLists.add(sortHadCommunity, banner)
                            }
                        } else if (sortNoCommunity != -1) {
                            //如果超过数组最大值，放在最尾部
                            if (sortNoCommunity >= moduleLists.size) {
                                sortNoCommunity = moduleLists.size
                            }
                            moduleLists.add(sortNoCommunity, banner)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        // The caller's list is stored by reference, with or without the banner, and also after a
        // caught exception.
        cachedModules = moduleLists
    }

}
