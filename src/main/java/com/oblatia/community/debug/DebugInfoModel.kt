/*
 * Serializable holder for the entries that DebugInfoDialog joins into its text.
 */
package com.oblatia.community.debug

import androidx.annotation.Keep
import java.io.Serializable

@Keep
open class DebugInfoModel : Serializable {

    var list = arrayListOf<DebugUserInfo>()
}
