/*
 * Creates the home marker each time it is read, falling back to an empty marker.
 */
package com.oblatia.yunyuhome

import com.oblatia.dratevio.base.utils.DratevioLog

// Creates a new instance on every access
val homeCsi: CsiMarker
    get() = createHomeCsi()

private fun createHomeCsi(): CsiMarker {
    // Instantiates YunyuHomeCsiImpl through its no-arg constructor; any exception is logged
    // verbosely.
    return try {
        YunyuHomeCsiImpl::class.java.newInstance() as CsiMarker
    } catch (e: Exception) {
        DratevioLog.logVerboseThrowable("YunyuHomeCsi", "create YunyuHomeCsi", e)
        object : CsiMarker {}
    }
}
