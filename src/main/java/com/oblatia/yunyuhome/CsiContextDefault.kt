/*
 * CsiContext fallback: every id and the mode are zero, and no baby is selected.
 */
package com.oblatia.yunyuhome

import com.quavolix.calendar.model.BabyModel

open class CsiContextDefault : CsiContext {
    override fun getUserId(): Long {
        return 0
    }

    override fun getRealUserId(): Long {
        return 0
    }

    override fun getVirtualUserId(): Long {
        return 0
    }

    override fun getMode(): Int {
        return 0
    }

    override fun getSelectBabyModel(): BabyModel? {
        return null
    }

    /**
     * Debug is reported as on, unlike the other neutral defaults.
     */
    override fun isDebug(): Boolean {
        return true
    }
}
