/*
 * Holds the born module's button and text strings, both nullable.
 */
package com.oblatia.yunyu.home.dratevio

import androidx.annotation.Keep

@Keep
data class SBornData(
    var button: String? = null,
    var text: String? = null
)
