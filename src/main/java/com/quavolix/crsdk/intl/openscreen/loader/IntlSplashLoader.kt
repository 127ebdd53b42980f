/*
 * Splash loader contract: init returns the prepared loader, and load fetches or reuses an ad and
 * reports to the target.
 */
package com.quavolix.crsdk.intl.openscreen.loader

import com.quavolix.crsdk.intl.openscreen.IntlSplashTarget
import com.quavolix.crsdk.model.CRModel

interface IntlSplashLoader {
    fun init(target: IntlSplashTarget, crModel: CRModel?): IntlSplashLoader

    fun load(target: IntlSplashTarget, crModel: CRModel?, nativeAd: Any?, renderTimeOut: Long)
}
