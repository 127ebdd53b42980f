package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The content of a text entry: its (HTML) text and the check-up hint shown under it.
 */
@Keep
class BabyWeekTextContentModel : Serializable {
    var content: String? = null
    var health_check: HealthCheckModel? = null
}
