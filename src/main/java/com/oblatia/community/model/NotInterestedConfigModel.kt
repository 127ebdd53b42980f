/*
 * Serializable record pairing a type id and reason id with reason text, defaulting to zero and
 * empty.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class NotInterestedConfigModel(
    var type_id: Long = 0,
    var reason_id: Long = 0,
    var reason: String = ""
) : Serializable
