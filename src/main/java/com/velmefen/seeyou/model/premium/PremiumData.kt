/*
 * Holds a response code and an optional premium data payload.
 */
package com.velmefen.seeyou.model.premium

import androidx.annotation.Keep

@Keep
class PremiumData {
    var code: Int = 0
    var data: PremiumDataEntity? = null
}
