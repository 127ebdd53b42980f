/*
 * Derives pregnancy progress from the due date the stub supplies. Conception is the due date minus
 * 279 days. The day count runs from conception to today and is clamped to 1..294, and the week is
 * that day divided by 7. Also exposes the user id, role-mode flags and a due-date offset.
 */
package com.oblatia.yunyu.controller

import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.util.DateUtils
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil
import com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub

import java.util.Calendar

object PregnancyWeekUtil {
    private val stub = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub::class.java)

    val pregnancyDay: Int
        get() {
            // The +1 turns a zero difference into day 1. For example, a difference of 13 gives day
            // 14, which is week 2.
            val pregnancyDay =
                DateUtils.daysBetween(toCalendar(conceptionTimeMillis), Calendar.getInstance()) + 1
            return when {
                pregnancyDay < 1 -> 1
                pregnancyDay > MAX_DAYS -> MAX_DAYS
                else -> pregnancyDay
            }
        }

    val pregnancyWeek: Int
        get() = pregnancyDay / 7

    val conceptionTimeMillis: Long
        get() {
            val dueCalendar = toCalendar(dueDateMillis)
            // Goes back 279 days rather than 280, so the due date itself falls on day 280.
            dueCalendar.add(Calendar.DAY_OF_YEAR, -(FULL_TERM_DAYS - 1))
            return dueCalendar.timeInMillis
        }

    val dueDateOffset: Int
        get() {
            val offset = DateUtils.daysBetween(Calendar.getInstance(), toCalendar(dueDateMillis))
            return when {
                // Within 14 days past due, e.g. an offset of -5, this returns 285. Further past
                // due it returns 294, and on or before the due date it returns 280.
                offset < 0 -> {
                    if (offset >= -LATE_TOLERANCE_DAYS) FULL_TERM_DAYS - offset else MAX_DAYS
                }
                else -> FULL_TERM_DAYS
            }
        }

    val userId: Long
        get() = stub.getUserId(FrameworkApplication.getContext())

    val dueDateMillis: Long
        get() = (stub.yuChanQi ?: Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 30) }).timeInMillis

    /**
     * 是否为孕前模式
     */
    val isPrePregnancyMode: Boolean
        get() = RoleModeUtil.getStoredMode() == 1

    /**
     * 是否为婴儿出生后的模式
     */
    val isBabyStageMode: Boolean
        get() = RoleModeUtil.getLegacyMode() == 1

    fun toCalendar(time: Long): Calendar = Calendar.getInstance().apply {
        timeInMillis = time
    }

    const val FULL_TERM_DAYS = 280

    const val LATE_TOLERANCE_DAYS = 14
    const val MAX_DAYS = 294
}
