package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 参数扩展model
 */
@Keep
class ExtentionParamsModel(
    var entrance: Int,
    var fromType: Int,
    var isTopCornerBg: Boolean = false,
    var isSmallTopMargin: Boolean = false,
    var isDoubleFeedsStyle: Boolean = false
) : Serializable
