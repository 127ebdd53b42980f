/*
 * Turns chart codes into display text. mapLhChartToYinYang groups known LHchart keys under three
 * labels, and getGoldenTimeText looks up one of 25 strings through DynamicLangController. Both are
 * plain lookups with no shared state and no required call order.
 */
package com.quavolix.calendar.util

import com.quavolix.calendar.R
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * 图表上共同的一些辅助方法
 */
object HealthChartUtil {
    /**
     * Unknown keys, including other LHchart values, come back unchanged instead of raising an
     * error. For example, "LHchart25" gives "弱阳", while "LHchart50" returns "LHchart50".
     */
    fun mapLhChartToYinYang(value: String): String {
        return when (value) {
            // LH阴阳图表
            "LHchart0" -> "阴"

            "LHchart10", "LHchart20", "LHchart25", "LHchart35" -> "弱阳"
            "LHchart45", "LHchart65", "LHchart75" -> "阳"
            else -> value
        }
    }

    /**
     * Only 0 through 24 have strings; negative or larger values return an empty string. Each
     * string is fetched from DynamicLangController on every call rather than cached here.
     */
    fun getGoldenTimeText(time: Int): String {
        return when (time) {
            0 -> DynamicLangController.getPluginString(R.string.health_golden_time0)
            1 -> DynamicLangController.getPluginString(R.string.health_golden_time1)
            2 -> DynamicLangController.getPluginString(R.string.health_golden_time2)
            3 -> DynamicLangController.getPluginString(R.string.health_golden_time3)
            4 -> DynamicLangController.getPluginString(R.string.health_golden_time4)
            5 -> DynamicLangController.getPluginString(R.string.health_golden_time5)
            6 -> DynamicLangController.getPluginString(R.string.health_golden_time6)
            7 -> DynamicLangController.getPluginString(R.string.health_golden_time7)
            8 -> DynamicLangController.getPluginString(R.string.health_golden_time8)
            9 -> DynamicLangController.getPluginString(R.string.health_golden_time9)
            10 -> DynamicLangController.getPluginString(R.string.health_golden_time10)
            11 -> DynamicLangController.getPluginString(R.string.health_golden_time11)
            12 -> DynamicLangController.getPluginString(R.string.health_golden_time12)
            13 -> DynamicLangController.getPluginString(R.string.health_golden_time13)
            14 -> DynamicLangController.getPluginString(R.string.health_golden_time14)
            15 -> DynamicLangController.getPluginString(R.string.health_golden_time15)
            16 -> DynamicLangController.getPluginString(R.string.health_golden_time16)
            17 -> DynamicLangController.getPluginString(R.string.health_golden_time17)
            18 -> DynamicLangController.getPluginString(R.string.health_golden_time18)
            19 -> DynamicLangController.getPluginString(R.string.health_golden_time19)
            20 -> DynamicLangController.getPluginString(R.string.health_golden_time20)
            21 -> DynamicLangController.getPluginString(R.string.health_golden_time21)
            22 -> DynamicLangController.getPluginString(R.string.health_golden_time22)
            23 -> DynamicLangController.getPluginString(R.string.health_golden_time23)
            // Adding a value needs both a new branch and a matching health_golden_time string
            // resource.
            24 -> DynamicLangController.getPluginString(R.string.health_golden_time24)
            else -> ""
        }
    }
}
