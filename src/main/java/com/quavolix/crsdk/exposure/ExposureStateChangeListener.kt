package com.quavolix.crsdk.exposure

import android.view.View

/**
 * Told when an item view bound to data (see model.ProvideExposureData) enters or leaves the
 * exposure area of a list tracked by RecyclerViewExposureHelper.
 */
interface ExposureStateChangeListener<T> {

    fun onExposureStateChange(exposureView: View, bindExposureData: T?, position: Int, inExposure: Boolean)

    /**
     * Same change, with the share of the view (percent) on screen when it happened.
     */
    fun onExposureStateDynamicChange(exposureView: View, exposureAreaPercent: Int, bindExposureData: T?, position: Int, inExposure: Boolean) {
    }
}
