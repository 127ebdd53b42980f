/*
 * Serializable pair of a nullable feed list and a load type, which is 1 by default.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class FeedsCacheModel(
    var datas: ArrayList<CommunityFeedModel>?,
    var loadType: Int = 1
) : Serializable
