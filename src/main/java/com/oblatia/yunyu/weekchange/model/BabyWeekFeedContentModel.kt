package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The content of a feeding entry: its (HTML) text, its video and the check-up hint shown under it.
 */
@Keep
class BabyWeekFeedContentModel : Serializable {
    var content: String? = null
    var video_info: BabyWeekFeedContentDetailModel? = null
    var health_check: HealthCheckModel? = null
}
