/*
 * One debug entry: a title and a detail, both empty by default.
 */
package com.oblatia.community.debug

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class DebugUserInfo(
        var title: String = "",
        var detail: String = "",
) : Serializable
