/*
 * Serializable holder of a feedback id and message, optionally carrying a
 * NotInterestedConfigModel.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class RevokeModel(
    var feedback_id: Long = 0,
    var feedback_message: String = "",
    var configModel:NotInterestedConfigModel? = null
) : Serializable
