/*
 * Declares a single contract that supplies the Activity subclass a caller should launch.
 */
package com.oblatia.yunyuhome

import android.app.Activity

interface ActivityProvider {
    fun getActivityClass(): Class<out Activity>
}
