/*
 * Posts a CalendarSummaryEvent and a CalendarRefreshEvent at most once per user per day. It only
 * does so when the cycle manager reports mode zero and the widget model for the current moment has
 * period state 6. A stored boolean, keyed by user id and ISO date and defaulting to true, records
 * whether today's posting is still pending.
 */
package com.oblatia.appwidget.period

import app.AppContextHolder
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.controller.UserInfoHelper
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.framework.io.FileStorage
import calendar.holder.CalendarRefreshEvent
import org.greenrobot.eventbus.EventBus
import summary.CalendarSummaryEvent
import java.util.Calendar

// 每个用户每天只在首次满足条件时发送一次刷新事件
internal object TodayFirstShownAction : () -> Unit {
    override fun invoke() {
        val calendar = Calendar.getInstance()
        val currentDateStr = CalendarHelper.formatDateIso(calendar)
        val userId = UserInfoHelper.getUserId(AppContextHolder.getContext())
        // The date is part of the key, so each new day reads a missing key and gets the default
        // true again.
        val key = "is_Today_First_Showed_CalendarFragment_${userId}_$currentDateStr"
        if (!CalendarController2.getInstance().cycleManager.isModeZero) {
            return
        }
        if (!FileStorage.getBoolean(AppContextHolder.getContext(), key, true)) {
            return
        }
        if (PeriodStateManager.buildWidgetModel(calendar).periodState == 6) {
            // The flag is cleared before posting, so a second call on the same day stops at the
            // check above. For any other state nothing is written, and the model is rebuilt and
            // checked again on the next call.
            FileStorage.putBoolean (AppContextHolder.getContext(), key, false)
            EventBus.getDefault().post(
                CalendarSummaryEvent(
                    2,
                    18
                )
            )
            EventBus.getDefault().post(CalendarRefreshEvent())
        }
    }
}
