/*
 * Background task queued by submitPregnancy. onExcute writes the cycle and duration that
 * submitPregnancy just set into the account prefs, derives the last period as yuchanCalendar minus
 * 280 days, and asks the router to open the pregnancy with an OpenPregnancyCallback holding this
 * task. onFinish does nothing, so completion and the finish callback come only through that
 * callback.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.support.PregnancySupport;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;

class YuchanSubmitTask implements TaskGroupHelper.TaskCallback {
    IdentitySettingActivity activity;
    DataSaverPrefs prefs;
    PregnancySupport support;
    EventReporter reporter;
    VoidCallback callback;

    YuchanSubmitTask(IdentitySettingActivity activity, DataSaverPrefs prefs, PregnancySupport support, EventReporter reporter, VoidCallback callback) {
        this.activity = activity;
        this.prefs = prefs;
        this.support = support;
        this.reporter = reporter;
        this.callback = callback;
    }

    @Override
    public Object onExcute() {
        prefs.setAccountIntA(activity.circleDays);
        prefs.setAccountIntB(activity.durationDays);
        // Computed once and passed to both openPregnancy and the callback, so the stored period
        // and the pregnancy start use the same day.
        final Calendar lastPeriod = activity.calcLastPeriodFromDate(activity.yuchanCalendar);
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).openPregnancy(lastPeriod, activity.yuchanCalendar, new OpenPregnancyCallback(this, lastPeriod));
        return null;
    }

    @Override
    public void onFinish(Object o) {

    }
}
