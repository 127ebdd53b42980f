/*
 * Runs on the UI thread after a baby is created, and acts only when the flag is true: it sets the
 * identify model to the activity's mode, reports the period values and baby birthday, then invokes
 * the finish callback, which for submitMother is finishMother. A false flag leaves the page open
 * with no message.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;

class BabySubmitRunnable implements Runnable {

    BabySubmitCallback babyCallback;
    Boolean success;

    BabySubmitRunnable(BabySubmitCallback babyCallback, Boolean success) {
        this.babyCallback = babyCallback;
        this.success = success;
    }

    @Override
    public void run() {
        BabySubmitCallback c = babyCallback;
        if (success) {
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIdentifyModelValue(c.activity.mode,3);
            // latestPeriodCalendar can be unset in mother mode, so an empty string is sent in its
            // place; babyBirthdayCalendar was checked non-null by submitMother before the baby was
            // created.
            c.reporter.reportMenstruationEvent(c.activity.activity, c.activity.latestPeriodCalendar != null ? CalendarUtil.formatDate(c.activity.latestPeriodCalendar) : "", c.activity.durationDays, c.activity.circleDays, "", CalendarUtil.formatDate(c.activity.babyBirthdayCalendar));
            if (c.callback != null) {
                c.callback.call();
            }
        }
    }
}
