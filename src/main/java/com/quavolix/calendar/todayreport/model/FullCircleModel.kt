/*
 * Groups a report's conditions, course video, guidance items, efficacy and range_times into nested
 * data classes; every property has a default, so each can be built empty, and cache, declared in
 * the class body, is left out of equals, hashCode and copy.
 */
package com.quavolix.calendar.todayreport.model

import androidx.annotation.Keep

@Keep
data class FullCircleModel(
    val condition: List<Condition> = listOf(),
    val course: Course = Course(),
    val guidance: List<Guidance> = listOf(),
    val efficacy: TodayReportModel.Efficacy = TodayReportModel.Efficacy(),
    val range_times: String = ""
) {

    //是否使用缓存
    var cache = false

    @Keep
    data class Condition(
        val content: String = "",
        val title: String = "",
        val img: String = ""
    )

    /**
     * Only the video fields are var, so they can change after construction.
     */
    @Keep
    data class Course(
        val title: String = "",
        val video_img: String = "",
        var video_url: String = "",
        var video_id: Int = 0,
        var video_time: Int = 0,
        var video_size: String = "",
    )

    @Keep
    data class Guidance(
        val chart_type: Int = 0,
        val content: String = "",
        val mod_type: Int = 0,
        val title: String = "",
        val advice_title: String = "",
        val advice_content: String = "",
        var check_title: String = "",
        val check_op_1: String = "",
        val check_op_1_text: String = "",
        val check_op_1_uri: String = "",
        val check_op_2: String = "",
        val check_op_2_text: String = "",
        val check_op_2_uri: String = ""
    )
}
