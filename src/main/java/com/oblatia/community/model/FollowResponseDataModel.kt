/*
 * Serializable holder of follow and block status codes, both zero by default.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class FollowResponseDataModel(
    var follow_status: Int = 0,
    var block_status: Int = 0
) : Serializable
