/*
 * Decides which weight prompt to show by combining a local enabled flag with the record-weight
 * reminder setting, read through MineForCalendarRouteStub, and the login status. remindEnabled
 * starts false, so until setRemindEnabled(true) is called getRemindState returns STATE_NONE.
 * refreshWeightRemind only bumps a visibility counter in CalendarPrefs.
 */
package com.quavolix.calendar.mananger;

import app.AppContextHolder;
import com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub;
import com.quavolix.calendar.util.CalendarPrefs;
import com.oblatia.framework.summer.ProtocolInterpreter;
import db.LoginStatusUtil;

public class WeightRemindState {
    private boolean hasWeightToday;
    private final int limit = 3;

    public static final int STATE_NONE = 0;

    public static final int STATE_REMIND = 1;

    public static final int STATE_RECORD = 2;

    public boolean isSupported() {
        return false;
    }

    private boolean remindClosed;
    private boolean remindEnabled;

    /**
     * Reads the route setting and login status fresh on each call and stores them in fields. When
     * enabled and not logged in, it returns STATE_REMIND; when enabled and the reminder is
     * switched off while logged in, it returns STATE_RECORD; when enabled, logged in and the
     * reminder is on, it returns STATE_NONE.
     */
    public int getRemindState() {
        MineForCalendarRouteStub mineForCalendarRouteStub = ProtocolInterpreter.getDefault().create(MineForCalendarRouteStub.class);
        remindClosed = !mineForCalendarRouteStub.isOpenRecordWeightRemind();
        hasWeightToday = LoginStatusUtil.isLogin(AppContextHolder.getContext());
        if (remindEnabled && !hasWeightToday) {
            return STATE_REMIND;
        }

        if (remindClosed && remindEnabled) {
            return STATE_RECORD;
        }

        return STATE_NONE;
    }


    public void setRemindEnabled(boolean enabled) {
        remindEnabled = enabled;
    }


    public void refreshWeightRemind() {
        // Increments the counter kept in CalendarPrefs and does not change any state read by
        // getRemindState.
        CalendarPrefs.getInstance().incrementWeightManagerBarVisibleStateCount();
    }


}
