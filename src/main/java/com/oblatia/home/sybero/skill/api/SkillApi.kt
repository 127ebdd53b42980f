/*
 * Builds the skill service once from a Mountain client at a fixed base URL and provides a
 * time-formatting helper.
 */
package com.oblatia.home.sybero.skill.api

import com.oblatia.sdk.common.http.mountain.Mountain
import java.text.SimpleDateFormat

object SkillApi {
    private const val BASE_URL = "https://skill-api.example"

    val service: SkillToolApi

    init {
        val mountain = Mountain.getInstance(BASE_URL)
        service = mountain.createService(SkillToolApi::class.java)
    }

    fun formatTime(time: Long, formatStr: String): String {
        // A new formatter for each call, using the default locale.
        val sdf = SimpleDateFormat(formatStr)
        return sdf.format(time)
    }

}
