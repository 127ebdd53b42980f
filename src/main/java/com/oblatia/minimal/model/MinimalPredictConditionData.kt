/*
 * Nested holders for a predict-condition response: each condition has a title and icons of text
 * and image, and every field defaults to empty.
 */
package com.oblatia.minimal.model

import androidx.annotation.Keep

/**
 * 预测条件（MinimalApi.getPredictCondition）：第一项为症状，第二项为白带
 */
@Keep
data class MinimalPredictConditionData(
    val condition: List<Condition> = listOf()
)

@Keep
data class Condition(
    val mod_title: String = "",
    val new_icon: List<NewIcon> = listOf()
)

@Keep
data class NewIcon(
    val text: String = "",
    val img: String = ""
)
