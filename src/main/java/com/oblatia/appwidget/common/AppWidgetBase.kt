package com.oblatia.appwidget.common

import com.oblatia.premium.PremiumController

/**
 * Base of the widget data sources: tells whether the user may see the VIP widget content.
 */
abstract class AppWidgetBase {

    /**
     * True only while the user holds the premium package and it has not expired.
     */
    fun isPremium(): Boolean = PremiumController.isPremium("quavolix1.5-1")
}
