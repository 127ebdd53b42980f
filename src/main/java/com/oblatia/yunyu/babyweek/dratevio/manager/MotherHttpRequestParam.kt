/*
 * Request model with four string fields that MotherParamFactory fills in. @Keep stops code
 * shrinkers from removing or renaming these fields.
 */
package com.oblatia.yunyu.babyweek.dratevio.manager

import androidx.annotation.Keep

@Keep
class MotherHttpRequestParam {
    var parenting_info: String = ""
    var parenting_year: String = ""
    var month_of_year: String = ""
    var day_of_month: String = ""
}
