/*
 * Reads A/B test switches from ABTestManager2 aliases and turns each integer switch into a
 * Boolean. Every call looks the alias up again through the app context, and a missing alias or key
 * counts as 0, which gives false.
 */
package com.quavolix.crsdk.intl.manager

import app.AppContextHolder
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.app.common.abtest.bean.ABTestBean

/**
 * ABTest 管理类
 *
 */
object ABTestManager {

    /**
     * 是否展示Banner广告
     */
    fun getHomeBannerAd(): Boolean {
        val aliasHome: ABTestBean.ABTestAlias? = ABTestManager2.getAlias(AppContextHolder.getContext(), "Banner_AD")
        // Only an exact 1 enables the flag, so a stored 2 or -1 also returns false.
        return (aliasHome?.getInt("AD_Banner", 0) ?: 0) == 1
    }

    /**
     * 是否限制广告展示
     * @return true 限制广告展示
     */
    @JvmStatic
    fun showLimitDisplay(): Boolean {
        val aliasHome: ABTestBean.ABTestAlias? = ABTestManager2.getAlias(AppContextHolder.getContext(), "Limit_AD_display")
        return (aliasHome?.getInt("Limit", 0) ?: 0) == 1
    }
}
