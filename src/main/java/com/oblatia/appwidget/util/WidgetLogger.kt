/*
 * Forwards any object to debug logging under the WidgetLog tag, passing null through as null text.
 */
package com.oblatia.appwidget.util

import com.oblatia.sdk.core.Logger2

object WidgetLogger {

    fun log(obj: Any?) {
        Logger2.debug("WidgetLog", obj?.toString())
    }
}
