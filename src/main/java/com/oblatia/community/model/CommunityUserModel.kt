/*
 * Serializable user profile with id, avatar, name, block and follow status integers and nullable
 * settings; every field has a default, so an empty instance can be built.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class CommunityUserModel(
    var user_id: Long = 0L,
    var avatar: String = "",
    var screen_name: String = "",
    var block_status: Int = 0,
    var follow_status: Int = 0,
    var settings: SettingModel? = null
) : Serializable
