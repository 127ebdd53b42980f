/*
 * Supplies the current user ids, the mode, the selected baby and the debug flag.
 */
package com.oblatia.yunyuhome

import com.quavolix.calendar.model.BabyModel

interface CsiContext {
    fun getUserId(): Long
    fun getRealUserId(): Long
    fun getVirtualUserId(): Long
    fun getMode(): Int
    fun getSelectBabyModel(): BabyModel?
    fun isDebug(): Boolean
}
