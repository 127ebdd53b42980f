/*
 * Holds the single shared premium constant PREMIUM_FREE_DAY.
 */
package com.oblatia.premium

import androidx.annotation.Keep

@Keep
object PremiumCons {
    const val PREMIUM_FREE_DAY = 1
}
