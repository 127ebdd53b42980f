/*
 * Returns true when the activity's runtime class has the simple name SeeyouActivity, and false for
 * a null activity.
 */
package com.quavolix.crsdk.intl.utils

import android.app.Activity

object SystemUtils {
    @JvmStatic
    fun isSeeyouActivity(activity: Activity?): Boolean =
        "SeeyouActivity" == activity?.javaClass?.simpleName
}
