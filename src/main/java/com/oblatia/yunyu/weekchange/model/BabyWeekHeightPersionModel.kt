package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The normal height and weight of a girl or a boy in that week, as texts.
 */
@Keep
class BabyWeekHeightPersionModel : Serializable {
    var height: String? = null
    var weight: String? = null
}
