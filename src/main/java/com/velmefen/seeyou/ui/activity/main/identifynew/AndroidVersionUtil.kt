/*
 * Reports whether the device runs exactly API level 29, so devices on any newer or older level
 * return false.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew

import android.os.Build

object AndroidVersionUtil {
    /**
     * API Level 29
     *
     * @see com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyPeriodSettingActivity.onCreate
     */
    @JvmStatic
    fun isAndroid10(): Boolean = Build.VERSION.SDK_INT == 29
}
