/*
 * Serializable holder of input text and a reply-clearing flag, both mutable.
 */
package com.oblatia.community.ui.contentdetail.view.comments

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class InputModel(isClearReply: Boolean = false, content: String = "") : Serializable {
    var isClearReply = isClearReply
    var content = content
}
