/*
 * Provides one shared helper for the paid report. One method scans chart entries to find which
 * kinds of period data appear in them. The other turns the server's comma-joined symptom string
 * into a list. Neither method keeps state between calls, so they can be called in any order.
 */
package com.quavolix.calendar.periodreport.utils

import com.quavolix.calendar.periodreport.model.PayAnalyzeCyclePeriodRegularityNetModel
import com.oblatia.sdk.core.StringUtils

/**
 * 分析付费报告工具类
 */
class PayAnalyzeUtils private constructor() {

    /**
     * Holds the one instance. The companion reads it once into INSTANCE, and the private
     * constructor stops other code from creating more.
     */
    private object InstanceHolder {
        private val instance = PayAnalyzeUtils()

        fun getInstance(): PayAnalyzeUtils {
            return instance
        }
    }

    companion object {

        private const val TAG = "PayAnalyzeUtils"

        @JvmStatic
        private val INSTANCE: PayAnalyzeUtils = InstanceHolder.getInstance()

        @JvmStatic
        fun getInstance(): PayAnalyzeUtils {
            return INSTANCE
        }

    }


    /**
     * 分析图表信息
     */
    fun analyzeChartFlags(chart: ArrayList<PayAnalyzeCyclePeriodRegularityNetModel.ChartModel>): Quadruple<Boolean, Boolean, Boolean, Boolean, Int> {
        var hasFlow = false
        var hasColor = false
        var hasHust = false
        var hasSymptom = false
        var maxNumSym = 0
        // Each flag becomes true at the first entry with a positive value or non-empty symptoms,
        // and it is never reset. The fifth value is the symptom count of the latest entry read
        // that had symptoms.
        chart.forEachIndexed { _, chart ->
            if (chart.flow > 0) {
                hasFlow = true
            }
            if (chart.color > 0) {
                hasColor = true
            }
            if (chart.hurt > 0) {
                hasHust = true
            }
            if (chart.symptoms.size > 0) {
                maxNumSym = chart.symptoms.size
                hasSymptom = true
            }
            // Scanning stops once all four flags are set, because later entries cannot change
            // them. The fifth value then comes only from the entries read so far.
            if (hasFlow && hasColor && hasHust && hasSymptom) {
                return Quadruple(hasFlow, hasColor, hasHust, hasSymptom, maxNumSym)
            }
        }
        return Quadruple(hasFlow, hasColor, hasHust, hasSymptom, maxNumSym)
    }

    /**
     * 拆分症状
     * 服务端返回的症状是字符串，需要拆分
     */
    fun splitSymptoms(symptom: String): ArrayList<String> {
        val symptoms = ArrayList<String>()
        if (StringUtils.isEmpty(symptom)) {
            return symptoms
        }

        // The pieces are kept as split, including empty ones, so "a,,b" gives three items. A
        // string with no commas becomes a one-item list.
        if (symptom.contains(",")) {
            val splitSym = symptom.split(",")
            symptoms.addAll(splitSym)
        } else {
            symptoms.add(symptom)
        }

        return symptoms
    }
}
