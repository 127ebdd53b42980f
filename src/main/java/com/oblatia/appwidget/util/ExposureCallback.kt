/*
 * Exposure listener that lets every exposure through and, when one completes, reports a widget
 * event with the action it was built with, using PUBLIC_XZJ_MYTAB.
 */
package com.oblatia.appwidget.util

import analytics.exposure.ExposureListener
import com.quavolix.wukong.analytics.entity.BiEntity

internal class ExposureCallback(
    private val action: Int
) : ExposureListener {


    /**
     * Always false, so this listener never intercepts an exposure.
     */
    override fun onInterpectExposure(key: String, quavolixBiEntity: BiEntity): Boolean {
        return false
    }

    /**
     * Reports whatever the value of b is.
     */
    override fun onExposureCompelete(b: Boolean, key: String, quavolixBiEntity: BiEntity) {
        WidgetBiReporter.reportEvent(action, WidgetBiReporter.PUBLIC_XZJ_MYTAB, "")
    }
}
