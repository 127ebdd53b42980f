/*
 * Singleton GongSuoCsi that forwards each call to one instance read from the gongSuoCsi factory
 * during object initialization. It also holds its own lazily loaded CsiContext. Since delegate is
 * read once and stored, every forwarded call reaches the same object, unlike repeated reads of the
 * factory property.
 */
package com.oblatia.yunyuhome

import android.app.Activity

import com.oblatia.dratevio.base.utils.DratevioLog

object GongSuoCsiManager : GongSuoCsi {

    /**
     * Same class name as DefaultCsiContextHolder, but cached here in a separate lazy, so the two
     * holders keep distinct instances; failures fall back to CsiContextDefault.
     */
    @JvmStatic
    val csiContext: CsiContext by lazy {
        try {
            val clazz = Class.forName("com.oblatia.csi.CsiContextImpl")
            clazz.newInstance() as CsiContext
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(TAG, "create GongSuoCsiContext", e)
            CsiContextDefault()
        }
    }

    override fun isEnabled() = delegate.isEnabled()

    override fun switchUser(virtualUserId: Long, currentUserId: Long) =
        delegate.switchUser(virtualUserId, currentUserId)

    override fun getActivityClass(): Class<out Activity> = delegate.getActivityClass()

    /**
     * Initialized during object construction; the forwarding methods above can only run
     * afterwards, so they never see it unset.
     */
    private val delegate = gongSuoCsi


}
