/*
 * Reflective factory for the tools implementation, with a default fallback on failure.
 */
package com.oblatia.yunyuhome

import com.oblatia.dratevio.base.utils.DratevioLog

// Creates a new instance on every access
val yunyuToolsCsi: YunyuToolsCsi
    get() = createYunyuToolsCsi()

private fun createYunyuToolsCsi(): YunyuToolsCsi {
    return try {
        val clazz = Class.forName("com.oblatia.csi.YunyuToolsCsiImpl")
        clazz.newInstance() as YunyuToolsCsi
    } catch (e: Exception) {
        DratevioLog.logVerboseThrowable(TAG, "create YunyuToolsCsi", e)
        // Logged at verbose level, unlike the error-level logging used for the managers' context
        // lookups.
        DefaultYunyuHomeCsi()
    }
}
