/*
 * Singleton holding the process-wide CsiContext, loaded by reflection the first time it is read.
 */
package com.oblatia.yunyuhome

import com.oblatia.dratevio.base.utils.DratevioLog

object DefaultCsiContextHolder : CsiSwitchable<CsiContext> {

    @JvmStatic
    val csiContext: CsiContext by lazy {
        // Runs once; the lazy delegate synchronizes initialization by default. Any exception
        // during lookup, instantiation or cast is logged as an error and CsiContextDefault is used
        // instead.
        try {
            val clazz = Class.forName("com.oblatia.csi.CsiContextImpl")
            clazz.newInstance() as CsiContext
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(TAG, "create CsiContext", e)
            CsiContextDefault()
        }
    }

    /**
     * Always enabled, whichever context implementation was loaded.
     */
    override fun isEnabled(): Boolean = true
}
