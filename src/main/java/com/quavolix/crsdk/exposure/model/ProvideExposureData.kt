package com.quavolix.crsdk.exposure.model

/**
 * A view that hands the exposure tracker the data it was bound to and the share of itself
 * (in percent) that must be on screen to count as exposed.
 */
interface ProvideExposureData {

    fun exposurePercent(): Int

    fun provideExposureData(): Any?
}
