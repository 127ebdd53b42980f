/*
 * Sends one analytics event to /bi_record with the action, item id and position. It also carries
 * an optional weight and height pair and an optional date formatted as yyyyMMdd.
 */
package com.oblatia.tools.dratevioWeight.utils

import androidx.annotation.Keep
import app.bi.BiHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DratevioWeightBiHelper {

    const val VALUE_ONE = 1
    const val VALUE_TWO = 2
    const val VALUE_THREE = 3

    fun reportWeightRecord(
        action: Int,
        itemId: Long,
        date: Calendar? = null,
        weight: String? = null,
        height: String? = null,
        position: Int = 7,
    ) {
        // The pair is sent only when weight is non-null, so a height alone is dropped.
        val obj = if (weight != null) WH(weight, height) else null
        val diaryDate = if (date != null) {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.UK)
            sdf.format(date.getTime())
        } else {
            null
        }
        BiHelper.sendBiWithParams("/bi_record",
            "action", action,
            "item_id", itemId,
            "position", position,
            "diary_info", obj,
            "diary_date", diaryDate
        )
    }

    @Keep
    private class WH(val weight: String?, val height: String?)
}
