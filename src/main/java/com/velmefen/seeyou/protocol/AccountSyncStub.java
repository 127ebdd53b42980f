/*
 * Answers account-sync queries, registered as protocol "AccountSyncStub". It forwards the due-date
 * string to the calendar stub and reads the period duration from DataSaverPrefs for the given
 * context.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import app.AppContextHolder;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;

@Protocol("AccountSyncStub")
public class AccountSyncStub {
    Context context;
    public AccountSyncStub(){
        context = AppContextHolder.getContext();

    }
    public String getYuchanqi() {
        return ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getPregnancyYuchanTimeString();
    }
    public int getPeriodDuration(Context mContext) {
        DataSaverPrefs sp = DataSaverPrefs.getInstance(mContext);
        // Returns the stored value as-is, with no range check or default applied here.
        int periodDuration = sp.getAccountIntD();
        return periodDuration;
    }
}
