package com.velmefen.seeyou.ui.util

import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat

/**
 * Tells whether the keyboard of a view can be shown and hidden through its window insets
 * controller: from Android 11 on, once the view has a window.
 */
object HomeTipHelper {
    @JvmStatic
    fun canControlIme(view: View): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ViewCompat.getWindowInsetsController(view) != null
}
