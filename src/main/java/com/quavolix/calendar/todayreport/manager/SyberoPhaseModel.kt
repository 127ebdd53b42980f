/*
 * Adds the headline and subheading texts that ConceptionReportManager sets to the cycle report
 * state and to its toString.
 */
package com.quavolix.calendar.todayreport.manager

import java.util.Calendar

class SyberoPhaseModel(date: Calendar): CycleReportState(date) {
    // 主标题
    var mainTitle = ""
    // 副标题
    var subTitle = ""

    override fun toString(): String =
        super.toString() + ", mainTitle=$mainTitle, subTitle=$subTitle"
}
