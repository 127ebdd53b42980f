/*
 * Works out community feature switches from per-country A/B test values. The homepage switch reads
 * one int from an alias keyed by the registered country. The main switch also needs author
 * publishing to be allowed. The UGC switch reads its own country-keyed int.
 */
package torrevel

import app.helpers.AppHelper
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.community.controller.CommunityConfigHelper
import com.oblatia.framework.ui.utils.CountryUtils
import app.AppContextHolder

/**
 * Community Home 页面开关，以下条件需同时满足
 * 1.服务端开关：AB 值为 2
 * 2.[CommunityConfigHelper.isAuthorPublishAllowed] 返回 true
 */
object TorreVelSwitch {

    private const val HOMEPAGE_ABTEST = "community_homepage"

    // Ab 值为 2 表示开
    private const val IS_SHOW_KEY = "is_show"
    /**
     * Read again on each access, so a change to the registered country takes effect on the next
     * check.
     */
    private val abTestKey: String
        get() = HOMEPAGE_ABTEST + "_" + CountryUtils.getRegCountry()

    /** 主开关，服务端开关与发布开关同时为真即为真 */
    @JvmStatic
    fun isShowCommunity(): Boolean = isAbTestOn() && CommunityConfigHelper.isAuthorPublishAllowed()

    @JvmStatic
    fun isAbTestOn(): Boolean {
        val value =
            ABTestManager2.getAlias(AppContextHolder.getContext(), abTestKey)?.getInt(IS_SHOW_KEY, 0)
        // A missing alias gives null and a missing field gives 0, so both cases return false; only
        // 2 counts.
        return value == 2
    }

    @JvmStatic
    fun isAbTestEnabled(): Boolean {
        val value =
            ABTestManager2.getAlias(AppContextHolder.getContext(), abTestKey)?.getInt(IS_SHOW_KEY, 0)
        // Unlike isAbTestOn, the value 1 also counts here, so a value of 1 is enabled but not on.
        return value == 1 || value == 2
    }

    /* UGC 社区开关，值为 1 时使用 UGC 渲染 */
    private val UGCCommunityKey: String
        get() = "UGC_community_" + CountryUtils.getRegCountry()
    /**
     * The default 0 makes an absent value read as disabled.
     */
    fun isUgcCommunityEnabled(): Boolean =
        AppHelper.getAbTestInt(UGCCommunityKey, "UGC_community", 0) == 1
}
