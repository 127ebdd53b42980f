/*
 * Picks a splash loader from the model's source string and returns it after its init has run with
 * the target and model.
 */
package com.quavolix.crsdk.intl.openscreen

import com.quavolix.crsdk.intl.openscreen.loader.GoogleSplashLoader
import com.quavolix.crsdk.intl.openscreen.loader.IntlSplashLoader
import com.quavolix.crsdk.intl.openscreen.loader.PAGSplashLoader
import com.quavolix.crsdk.intl.openscreen.loader.TopOnSplashLoader
import com.quavolix.crsdk.model.CRModel

object IntlSplashLoaderFactory {

    fun createSplashLoader(target: IntlSplashTarget, crModel: CRModel?): IntlSplashLoader {
        // Unknown sources and a null model both fall back to GoogleSplashLoader, as do "admob" and
        // "admob_aggregation".
        return crModel?.let { model ->
            when (model.source) {
                "admob" -> GoogleSplashLoader()
                "topon_aggregation" -> TopOnSplashLoader()
                "pangle_aggregation" -> PAGSplashLoader()
                "admob_aggregation" -> GoogleSplashLoader()
                else -> GoogleSplashLoader()
            }.init(target, model)
        } ?: GoogleSplashLoader().init(
            target, crModel
        )
    }
}
