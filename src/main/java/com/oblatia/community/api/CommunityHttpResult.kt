/*
 * Holds one API response: optional payload, success flag, message, paging flag and numeric code.
 */
package com.oblatia.community.api

import androidx.annotation.Keep

@Keep
class CommunityHttpResult<T>(
    var data: T?,
    var isSuccess: Boolean = false,
    var message: String,
    var isLoadMore: Boolean = false,
    var code: Int = 0
)
