/*
 * Wraps a network result for the cycle regularity report and, on success, parses its JSON payload
 * into a typed model with fastjson.
 */
package period.report

import com.alibaba.fastjson.JSON
import com.quavolix.calendar.periodreport.model.PayAnalyzeCyclePeriodRegularityNetModel
import com.oblatia.period.base.event.BaseNetEvent
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.StringUtils

/**
 * 周期规律事件类
 */
class PayRegularityEvent : BaseNetEvent {

    /**
     * Stays null unless the request succeeded with a non-empty payload and parsing finished.
     */
    var regularityModel:PayAnalyzeCyclePeriodRegularityNetModel ?= null

    constructor(netResult: HttpResult<*>?, pageCode: Long) : super(netResult, pageCode) {
        try {
            // isSuccess and dataString come from BaseNetEvent, whose constructor runs before this
            // body.
            if(this.isSuccess && !StringUtils.isEmpty(dataString)) {
                regularityModel = JSON.parseObject(
                    dataString,
                    PayAnalyzeCyclePeriodRegularityNetModel::class.java
                )
            }
        } catch (e: Exception) {
            // A malformed payload is only logged, and the event is still created with a null
            // model.
            e.printStackTrace()
        }
    }
}
