/*
 * Describes one sale channel of a package: type, target object, month duration, visibility,
 * promotion flag and discount.
 */
package com.velmefen.seeyou.model.premium

import androidx.annotation.Keep

@Keep
class PremiumPackageChannel {
    var channel_type: String = ""
    var channel_object_id: String = ""
    var channel_object_name: String = ""
    var duration_months: Int = 0
    var visible: Boolean = false
    var show_promotion: Boolean = false
    var discount: Double = 0.0
}
