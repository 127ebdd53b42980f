package com.quavolix.calendar.todayreport.model

import androidx.annotation.Keep

/**
 * 今日报告-Model
 */
@Keep
data class TodayReportModel(
    val efficacy: Efficacy = Efficacy(),//功效描述
    val task: List<Task> = emptyList(),//经期任务
    var tips: List<Tip> = emptyList(),
    var sex_advice: SexAdvice?,
) : BaseDailyModel() {

	// 功效描述
	@Keep
	data class Efficacy(
		val efficacy_content: String = ""
	) : BaseDailyModel()

	// 经期任务
	@Keep
	data class Task(
        var is_finish: Int = 0,
        val name: String = ""
	) : BaseDailyModel()

	// 温馨提示文章列表
	@Keep
	data class Tip(
		var is_read: String = "0",
		val thumbnails: String = "",
		val type: Int = 0,
		val url: String = "",
		var useful_num: Int = 0
	) : BaseDailyModel()

	// 性行为建议
	@Keep
	data class SexAdvice(
		var date_advice: String = "",
		val action_advice: String = ""
	) : BaseDailyModel()

}
