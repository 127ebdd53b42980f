package com.oblatia.app.aspectj

/**
 * Hosts of the report servers. Each is empty until the app sets it; an empty host is neither
 * whitelisted nor posted to.
 */
object AspectjApi {
    var serverLocal: String = ""
    var serverLine: String = ""
    var serverDD: String = ""
    var serverMonitor: String = ""
}
