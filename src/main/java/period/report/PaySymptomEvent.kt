/*
 * Turns a network result for the cycle symptom report into an event that carries the parsed
 * symptom model.
 */
package period.report

import com.alibaba.fastjson.JSON
import com.quavolix.calendar.periodreport.model.PayAnalyzeCyclePeriodSymptomNetModel
import com.oblatia.period.base.event.BaseNetEvent
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.StringUtils

/**
 * 生理症状
 */
class PaySymptomEvent : BaseNetEvent {

    /**
     * Set only on success with non-empty data; it stays null on failure or on a parse error.
     */
    var symptomModel:PayAnalyzeCyclePeriodSymptomNetModel ?= null

    constructor(netResult: HttpResult<*>?, pageCode: Long) : super(netResult, pageCode) {
        try {
            if(this.isSuccess && !StringUtils.isEmpty(dataString)) {
                symptomModel = JSON.parseObject(dataString, PayAnalyzeCyclePeriodSymptomNetModel::class.java)
            }
        } catch (e: Exception) {
            // Parse failures are printed and never rethrown, so building the event always
            // completes.
            e.printStackTrace()
        }
    }

}
