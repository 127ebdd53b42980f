/*
 * Maps a model's source to a loader: pangle_aggregation gets the Pangle loader, topon_aggregation
 * gets the TopOn loader, and admob, admob_aggregation and any other source get the Google loader.
 */
package com.quavolix.crsdk.intl.loader.calendar

import com.quavolix.crsdk.model.CRModel
import kotlin.jvm.JvmStatic

object CalendarTabLoaderFactory {
    @JvmStatic
    fun getLoader(model: CRModel): CalendarTabBaseAdLoader {
        when (model.source) {
            "admob" -> return CalendarTabGoogleAdLoader(model)
            "pangle_aggregation" -> return CalendarPAGAdLoader(model)
            "topon_aggregation" -> return CalendarTabTopOnAdLoader(model)
            "admob_aggregation" -> return CalendarTabGoogleAdLoader(model)
        }
        return CalendarTabGoogleAdLoader(model)
    }
}
