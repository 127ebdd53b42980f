/*
 * Contract that switches between a virtual and current user and names its activity.
 */
package com.oblatia.yunyuhome

import android.app.Activity

interface GongSuoCsi : CsiSwitchable<CsiContext> {

    fun switchUser(virtualUserId: Long, currentUserId: Long)

    fun getActivityClass(): Class<out Activity>
}
