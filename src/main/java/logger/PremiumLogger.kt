package logger

import com.oblatia.sdk.core.Logger2

/**
 * Debug log of the premium (subscription) flow.
 */
object PremiumLogger {

    fun log(obj: Any?) {
        Logger2.debug("PremiumLog", obj?.toString())
    }
}
