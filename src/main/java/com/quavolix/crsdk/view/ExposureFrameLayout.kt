/*
 * Lets a frame layout carry an arbitrary bound object and a percentage, which an exposure tracker
 * can read through ProvideExposureData. exposurePercent and provideExposureData simply return
 * whatever the setters last stored.
 */
package com.quavolix.crsdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.quavolix.crsdk.exposure.model.ProvideExposureData

open class ExposureFrameLayout : FrameLayout, ProvideExposureData {
    private var exposureBindData: Any? = null
    /**
     * Starts at 1 and stays there until setCusExposurePercent changes it. No range check is
     * applied to the new value.
     */
    private var cusExposurePercent: Int = 1


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun exposurePercent(): Int {
        return cusExposurePercent
    }

    fun getCusExposurePercent(): Int {
        return cusExposurePercent
    }

    fun setCusExposurePercent(percent: Int) {
        this.cusExposurePercent = percent
    }

    fun getExposureBindData(): Any? {
        return exposureBindData
    }

    fun setExposureBindData(bindData: Any?) {
        this.exposureBindData = bindData
    }

    override fun provideExposureData(): Any? {
        return exposureBindData
    }

}
