/*
 * Serializable holder of an optional user with content, following and fans counts, each zero by
 * default.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PersonalModel(
    var user: CommunityUserModel? = null,
    var content_count: Long = 0,
    var following_count: Long = 0,
    var fans_count: Long = 0
) : Serializable
