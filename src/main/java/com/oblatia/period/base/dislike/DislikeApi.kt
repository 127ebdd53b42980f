/*
 * Declares the single POST endpoint that sends a negative-feedback parameter map and returns a
 * call wrapping a generic response.
 */
package com.oblatia.period.base.dislike

import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.http.Body
import com.oblatia.sdk.common.http.mountain.http.POST

interface DislikeApi {

    @POST("v2/negative_feedback")
    fun postFeedback(@Body params: HashMap<String, Any>): Call<NetResponse<Any>>

}
