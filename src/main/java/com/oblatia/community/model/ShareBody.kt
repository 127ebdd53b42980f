/*
 * Five strings for sharing, all empty by default; unlike the other models here, it is not
 * Serializable.
 */
package com.oblatia.community.model

import androidx.annotation.Keep

@Keep
class ShareBody {
    var title: String = ""
    var content: String = ""
    var image: String = ""
    var url: String = ""
    var msg: String = ""
}
