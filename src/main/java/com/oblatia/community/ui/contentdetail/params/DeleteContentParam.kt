/*
 * Wraps a single content id, zero by default, in a kept data class.
 */
package com.oblatia.community.ui.contentdetail.params

import androidx.annotation.Keep

@Keep
data class DeleteContentParam(
        var content_id: Long = 0,
)
