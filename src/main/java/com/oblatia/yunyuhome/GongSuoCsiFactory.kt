/*
 * Builds a GongSuoCsi by loading an implementation class by name through reflection, or returns a
 * disabled no-op when that fails. Because the getter calls the factory each time, each read
 * produces a separate object, so holders that need one shared instance must store it.
 */
package com.oblatia.yunyuhome

import android.app.Activity

import com.oblatia.dratevio.base.utils.DratevioLog

// Creates a new instance on every access
val gongSuoCsi: GongSuoCsi
    get() = createGongSuoCsi()

private fun createGongSuoCsi(): GongSuoCsi {
    // Any exception from class lookup, construction or the cast is logged at verbose level and
    // replaced by the no-op.
    return try {
        val clazz = Class.forName("com.oblatia.csi.GongSuoCsiImpl")
        clazz.newInstance() as GongSuoCsi
    } catch (e: Exception) {
        DratevioLog.logVerboseThrowable(TAG, "create GongSuoCsi", e)
        NoopGongSuoCsi()
    }
}

private class NoopGongSuoCsi : GongSuoCsi {
    /**
     * Reports disabled so callers can tell the fallback apart from a loaded implementation.
     */
    override fun isEnabled(): Boolean = false

    override fun switchUser(virtualUserId: Long, currentUserId: Long) {
        // no-op
    }

    override fun getActivityClass(): Class<out Activity> = DebugActivity::class.java
}
