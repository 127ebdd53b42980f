/*
 * Decides whether the bj_jsr feature is on: it is forced on when debug and test modes are both
 * set, and otherwise read from the ABTestManager2 alias.
 */
package com.quavolix.calendar.util

import app.AppContextHolder as AppContext
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.framework.config.ConfigManager

object AbTestHelper {
    fun isJsrEnabled(): Boolean {
        return try {
            if (ConfigManager.getInstance(AppContext.getContext()).isDebugMode() && ConfigManager.getInstance(AppContext.getContext()).isTestMode()) {
                return true
            }
            val aLiasBean = ABTestManager2.getAlias(AppContext.getContext(), "bj_jsr") ?: return false
            // Both the experiment status and show_jq_zdjs must equal 2; any exception yields
            // false.
            aLiasBean.getABTestExpStatus() == 2 && aLiasBean.getInt("show_jq_zdjs", 0) == 2
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
