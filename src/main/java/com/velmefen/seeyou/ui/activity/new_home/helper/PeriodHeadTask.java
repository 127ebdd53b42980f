/*
 * Queued after a period-header click. onExcute routes through startTodayTips with the helper's
 * compact flag as the over-alpha flag, so a compact header always opens tips. onFinish then
 * records the period-info module and marks the helper as clicked.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.quavolix.calendar.controller.CalendarController2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;

class PeriodHeadTask implements TaskGroupHelper.TaskCallback {
    final PeriodHeadClickListener listener;

    PeriodHeadTask(PeriodHeadClickListener listener1) {
        listener = listener1;
    }

    @Override
    public Object onExcute() {
        HomeHeadContentHelper.startTodayTips(listener.helper.context, 1, listener.helper.isCompact());
        return null;
    }

    @Override
    public void onFinish(Object arg0) {
        // During a period today, the module is only set as current; otherwise a click is reported
        // for it.
        if (CalendarController2.getInstance().getCurrentPeriodManager().isInPeriod(Calendar.getInstance())) {
            PeriodHomeStatisticsController.getInstance().setCurrentModule(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_INFO);
        } else {
            PeriodHomeStatisticsController.getInstance().reportClick(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_INFO);
        }
        listener.helper.clicked = true;
    }
}
