package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The content of a height entry: the girls' and boys' normal height and weight, a text and the
 * check-up hint shown under it.
 */
@Keep
class BabyWeekHeightContentModel : Serializable {
    var content: String? = null
    var girl: BabyWeekHeightPersionModel? = null
    var boy: BabyWeekHeightPersionModel? = null
    var health_check: HealthCheckModel? = null
}
