/*
 * Opens pages through Router after copying the params into a HashMap keyed by string, and accepts
 * both full and bare paths.
 */
package com.oblatia.dratevio.base.utils

import com.oblatia.dilutions.Router

object RouteUtils {

    /**
     * 页面跳转
     */
    @JvmStatic
    fun openRoute(path: String) {
        openRouteWithParams(path, linkedMapOf())
    }

    /**
     * 页面跳转
     */
    @JvmStatic
    fun openRouteWithParams(path: String, map: Map<String, Any?>) {
        val pairs = HashMap<String, Any?>()
        for (entry in map.entries) {
            pairs[entry.key.toString()] = entry.value
        }

        // A path that already carries the scheme is opened as given. A bare path is passed with
        // the scheme as a separate argument.
        if (path.startsWith("oblatia://")) {
            Router.getInstance().open(path, pairs)
        } else {
            Router.getInstance().open("oblatia://", path, pairs)
        }
    }
}
