/*
 * Returns true only when the "by_flower" experiment exists with status 2, its "flower" value is 2
 * and the framework mode is 2. A missing result or any other status counts as 0, which gives
 * false.
 */
package com.quavolix.calendar.todayreport.sybero_report

import app.AppContextHolder
import app.FrameworkClient
import com.oblatia.app.common.abtest.ABTestManager2

object SyberoFlowerAbTest {

    @JvmStatic
    fun isFlowerSyberoEnabled(): Boolean {
        val aBTestResult = ABTestManager2.getAbTestAlias(AppContextHolder.getContext(), "by_flower")
        val status = aBTestResult?.getABTestExpStatus()
        val imitativeSwitch = if (aBTestResult != null && status != 0 && status != 1 && status == 2) {
            aBTestResult.getInt("flower", 0)
        } else {
            0
        }
        val mode = FrameworkClient.getInstance().getMode()

        return imitativeSwitch == 2 && mode == 2
    }
}
