/*
 * Callback that ConfigApi fetch methods take to deliver a possibly null ConfigResult.
 */
package com.oblatia.framework.ui.configcenter

interface ResultCallback {

    fun onResult(data: ConfigResult?)

}
