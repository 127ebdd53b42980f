/*
 * Receives the year picker's result and forwards it to the title manager's action listener,
 * reaching the helper through the OpenYearClickListener that created it. A cleared result jumps to
 * today, while a picked year and month keeps the day of month that is currently selected.
 */
package com.quavolix.calendar.util;

import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;

class YearPickCallback implements CallBackListener {
    final OpenYearClickListener listener;

    YearPickCallback(OpenYearClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnCallBack(Object object) {
        // Without a title manager or an action listener, the result is dropped.
        if (listener.helper.titleManager == null || listener.helper.titleManager.getActionListener() == null)
            return;

        // The result must be a Calendar or null; any other type throws ClassCastException here.
        Calendar calendar = (Calendar) object;
        Logger2.debug("zzzz", "选中日期: " + CalendarHelper.formatDateTime(calendar));
        // A null result means the user cleared the choice, which goes back to today.
        if (calendar == null) {
            //按下清除
            listener.helper.titleManager.getActionListener().onTodayClick();

        } else {
            //选择了日期
            if (listener.helper.titleManager.getCalendarState() != null && listener.helper.titleManager.getCalendarState().getSelectedDate() != null) {
                // The day is read from a clone of the selected date. If that date is the 12th, the
                // picked year and month are passed on with day 12; with no selected date, nothing
                // is sent.
                Calendar mSelectCalendar = (Calendar) listener.helper.titleManager.getCalendarState().getSelectedDate().clone();
                //设置选中的天
                calendar.set(Calendar.DAY_OF_MONTH, mSelectCalendar.get(Calendar.DAY_OF_MONTH));
                listener.helper.titleManager.getActionListener().onDateChanged(calendar);
            }
        }
    }
}
