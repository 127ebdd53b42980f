/*
 * Dispatches calls, given as a name, an integer code and arguments, onto an AccountToCalendarImpl.
 * The calls cover calendar sync, database names for period, pregnancy, record and reduce-plan
 * data, baby list loading, and the Dratevio dirty-data dialog. invokeNoResult runs the actions and
 * invoke returns the getters' values. Both switch on the code only and cast args by position. The
 * impl defaults to a new instance, and setImpl may replace it.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quavolix.calendar.procotol.AccountToCalendarImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.Callback;

import app.task.callback.TaskCallback;
import common.callback.Callback2;

public class AccountToCalendar extends BaseMethod {
    /**
     * Never null, because it starts set and setImpl's instanceof check rejects null.
     */
    private AccountToCalendarImpl impl = new AccountToCalendarImpl();

    @Override
    public void setImpl(Object object) {
        if (object instanceof AccountToCalendarImpl) {
            this.impl = (AccountToCalendarImpl) object;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int methodHashCode, Object... args) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.calendar.procotol.AccountToCalendarImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int methodHashCode, Object... args) {
        switch(methodHashCode) {
            case -1071796762: {
                this.impl.clearSyncCalendar();
                return;
            }
            case 43395196: {
                // Expects an Activity and then a summer Callback, cast without checks; a wrong
                // type throws ClassCastException.
                this.impl.showDratevioDirtyDialogWithLogin(((Activity)args[0]), ((Callback)args[1]));
                return;
            }
            case 894096028: {
                this.impl.resetSyncCount(((Context)args[0]));
                return;
            }
            case 1201499165: {
                // This path discards return values, so any result here or in
                // isExistDratevioDirtyData can reach the caller only through the callback
                // argument.
                this.impl.loadBabyList(((Callback2)args[0]));
                return;
            }
            case 1265316233: {
                this.impl.onSyncSuccess();
                return;
            }
            case 1272615494: {
                this.impl.isExistDratevioDirtyData(((Callback)args[0]));
                return;
            }
            case 1554481797: {
                // args[0] is unboxed from Long, so an Integer or null there throws before the task
                // is started.
                this.impl.doSyncRecordToServerTask(((Long)args[0]).longValue(), ((TaskCallback)args[1]));
                return;
            }
        }
        Log.e("summer", "not found implements method com.quavolix.calendar.procotol.AccountToCalendarImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public Object invoke(String methodName, int methodHashCode, Object... args) {
        Object result = null;
        switch(methodHashCode) {
            case -2005512214: {
                // Three of the database-name getters take a Context as args[0];
                // getCurrentRecordDbName takes none.
                result = this.impl.getCurrentPregnancyDbName(((Context)args[0]));
                return result;
            }
            case -664675804: {
                result = this.impl.getCurrentPeriodDbName(((Context)args[0]));
                return result;
            }
            case -20214564: {
                result = this.impl.getIdentifyModelValue_NORMAL();
                return result;
            }
            case 127083709: {
                result = this.impl.getCurrentRecordDbName();
                return result;
            }
            case 651183624: {
                result = this.impl.getRecordCount();
                return result;
            }
            case 713008164: {
                result = this.impl.getDratevioDirtyDialogWithLoginIsShow();
                return result;
            }
            case 1476636421: {
                result = this.impl.getReducePlanDBName(((Context)args[0]));
                return result;
            }
            case 1631684074: {
                result = this.impl.getIdentifyModelValue();
                return result;
            }
            case 1800022972: {
                result = this.impl.getDratevioDirtyDialogIsClosed();
                return result;
            }
            case 1922672901: {
                result = this.impl.getSyncTimestamp();
                return result;
            }
        }
        methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.calendar.procotol.AccountToCalendarImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        // Unknown codes give null after logging, which cannot be told apart from a getter
        // returning null.
        return null;
    }

    @Override
    public Class getImplClass() {
        // The same type that setImpl tests against.
        return AccountToCalendarImpl.class;
    }
}
