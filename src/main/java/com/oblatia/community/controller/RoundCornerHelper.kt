package com.oblatia.community.controller

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.oblatia.sdk.core.DeviceUtils2

/**
 * Clips a view to a rounded rectangle through its outline.
 */
object RoundCornerHelper {

    /** Rounds the corners of view by radiusDp; a null view or a radius of 0 or less is left as is. */
    @JvmStatic
    fun applyRoundCorner(view: View?, radiusDp: Int) {
        if (view == null || radiusDp <= 0) {
            return
        }
        val radius = DeviceUtils2.dpToPx(view.context, radiusDp.toFloat()).toFloat()
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
    }
}
