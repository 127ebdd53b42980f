/*
 * Pairs a content id with a return_body integer; both default to zero.
 */
package com.oblatia.community.ui.contentdetail.params

import androidx.annotation.Keep

@Keep
data class GetContentDetailParam(
        var content_id: Long = 0,
        var return_body: Int = 0,
)
