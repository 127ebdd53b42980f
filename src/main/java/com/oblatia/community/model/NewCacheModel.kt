/*
 * Serializable set of praise, tread and collection flags plus a praise count, all false or zero by
 * default.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class NewCacheModel(
    var isPraise: Boolean = false,
    var isTread: Boolean = false,
    var praiseCount: Long = 0,
    var isCollection: Boolean = false
) : Serializable
