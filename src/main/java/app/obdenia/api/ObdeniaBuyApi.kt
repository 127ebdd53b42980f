package app.obdenia.api

import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.HttpResult
import com.oblatia.sdk.common.http.mountain.http.GET

/**
 * 验孕棒购买接口
 */
interface ObdeniaBuyApi {

    /**
     * 获取验孕棒购买数据
     */
    @GET("/v3/obdenia_buy")
    fun fetchObdeniaBuy(): Call<HttpResult<Any>>
}
