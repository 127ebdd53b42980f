package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The video of a feeding entry: its title, length text, cover and the link that plays it.
 */
@Keep
class BabyWeekFeedContentDetailModel : Serializable {
    var title: String? = null
    var video_time: String? = null
    var cover_url: String? = null
    var uri: String? = null
}
