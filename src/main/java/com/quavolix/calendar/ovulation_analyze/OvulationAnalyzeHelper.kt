/*
 * Checks the golden_fertile right under the quavolix1.5-1 key in two ways through
 * PremiumController, by status code or by a plain yes/no, and turns any exception into false.
 */
package com.quavolix.calendar.ovulation_analyze

import com.oblatia.premium.PremiumController

object OvulationAnalyzeHelper {


    fun isEnabled(): Boolean {
        try {
            val status =
                PremiumController.getUserRightStatus("quavolix1.5-1", "golden_fertile")
            // Only the status codes 1 and 4 count as enabled; every other code gives false.
            if (status == 1 || status == 4) {
                return true
            }
        } catch (e: Exception) { return false }

        return false
    }

    fun isActive(): Boolean {
        try {
            return PremiumController.hasPremiumRight(
                "quavolix1.5-1",
                "golden_fertile"
            )
        } catch (e: Exception) { return false }
    }


}
