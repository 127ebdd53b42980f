/*
 * Receives the year chosen in the dialog opened by YouthModelViewModel.showBirthdayPicker. The
 * year becomes 1 January of that year and is rejected with a toast when its day count to today is
 * negative. Otherwise the birthday is saved and youth mode is requested with a value that depends
 * on two age checks, or the guardian dialog is opened with BirthdayChaperonCallback. Cancelling
 * still sends a request for the original state.
 */
package com.velmefen.seeyou.ui.activity.set.currency.youthmodel;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine;
import com.velmefen.seeyou.ui.activity.reminder.ChaperonDialogActivity;
import app.AppContextHolder;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.callback2.SelectionListener;

class BirthdayDateCallback implements SelectionListener {
    /**
     * Read through this object by BirthdayChaperonCallback, together with enable and button.
     */
    final YouthModelViewModel owner;
    final Calendar now;
    final SimpleDateFormat dateFormat;
    final boolean enable;
    final SwitchNewButton button;

    BirthdayDateCallback(YouthModelViewModel owner, Calendar now, SimpleDateFormat dateFormat, boolean enable, SwitchNewButton button) {
        this.owner = owner;
        this.now = now;
        this.dateFormat = dateFormat;
        this.enable = enable;
        this.button = button;
    }

    @Override
    public void onSelected(boolean z, int i, int i2, int i3) {
        if (z) {
            Calendar minCal = (Calendar) Calendar.getInstance().clone();
            // Month 0 is January, so picking 2010 gives 1 January 2010; only the chosen year is
            // used.
            minCal.set(i, 0, 1);
            long daysApart = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(minCal, Calendar.getInstance());
            if (daysApart >= 0) {
                // now is the calendar handed in by showBirthdayPicker; with its yyyy-M-d format,
                // year 2010 becomes 2010-1-1.
                now.set(i, 0, 1);
                String birthdayStr = dateFormat.format(now.getTime());
                if (ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).isAdult(minCal)) {
                    owner.saveBirthday(birthdayStr);
                    // In this branch the posted state is the inverse of enable, and the view is
                    // rebound when the request finishes.
                    owner.requestYouthMode(!enable, button, true);
                    ToastUtils2.showToastSafe(owner.activity, DynamicLangController.getPluginString(R.string.young_not_open));
                } else if (ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).isCurrentAtLeast13ByBirthday(Calendar.getInstance(), owner.buildDate(i, 1, 1))) {
                    owner.saveBirthday(birthdayStr);
                    owner.requestYouthMode(enable, button, false);
                } else {
                    // Nothing is saved here; BirthdayChaperonCallback saves birthdayStr only when
                    // the dialog is confirmed.
                    ChaperonDialogActivity.enterActivity(owner.activity, new BirthdayChaperonCallback(this, birthdayStr));
                }
            } else {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_YouthModelViewModel_string_4));
            }
        } else {
            // A cancelled dialog still posts enable, with no rebind afterwards.
            owner.requestYouthMode(enable, button, false);
        }
    }

    @Override
    public void onChanged(int i, int i2, int i3) {
    }
}
