/*
 * Routes every interface call through ProtocolInterpreter.getDefault().getImplMethod with the key
 * ending in AccountToCalendar, looking it up afresh on each call so this stub holds no state. A
 * found BaseMethod is invoked with the method name, a fixed int and then the caller's arguments in
 * declared order. Methods with results cast what invoke returns, and void methods use
 * invokeNoResult. When the lookup yields null, each method logs under the tag summer and falls
 * back to null, 0 or false; void methods do nothing more. getValue supplies AccountToCalendar, the
 * last segment of that key.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.List;

import common.callback.Callback2;
import app.task.callback.TaskCallback;

// Forwards each call to the implementation registered under "AccountToCalendar", or logs if none is found.
public class AccountToCalendarStub extends BaseImpl implements com.velmefen.seeyou.account.protocol.AccountToCalendarStub {
    /**
     * With no arguments, only the name and number reach invokeNoResult; a missing implementation
     * leaves just the log line.
     */
    @Override
    public void clearSyncCalendar() {
        // The same key literal is repeated in every method, so changing it in one place only would
        // send that one method to a different lookup.
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        if(baseMethod!=null)
            baseMethod.invokeNoResult("clearSyncCalendar",-1071796762);
        else
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
    }

    @Override
    public void doSyncRecordToServerTask(long user_id, TaskCallback callback) {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        // user_id and callback are passed in the interface's order; without an implementation the
        // callback is never called, so a caller waiting on it gets no reply.
        if(baseMethod!=null)
            baseMethod.invokeNoResult("doSyncRecordToServerTask",1554481797,user_id,callback);
        else
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
    }

    @Override
    public String getCurrentPeriodDbName(Context context) {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        // The cast to String throws ClassCastException if the implementation returns another type;
        // a null result passes through as null.
        if(baseMethod!=null)
        return (String)baseMethod.invoke("getCurrentPeriodDbName",-664675804,context);
        Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
        // Reached only when the lookup gave null, because the branch above returns; callers must
        // handle a null name.
        return null;
    }

    @Override
    public String getCurrentPregnancyDbName(Context context) {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        // Same pattern as getCurrentPeriodDbName, with the context passed on unchanged.
        if(baseMethod!=null)
        return (String)baseMethod.invoke("getCurrentPregnancyDbName",-2005512214,context);
        Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
        return null;
    }

    @Override
    public String getCurrentRecordDbName() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        // No context is needed here, so only the name and number are sent.
        if(baseMethod!=null)
        return (String)baseMethod.invoke("getCurrentRecordDbName",127083709);
        Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
        return null;
    }

    @Override
    public int getIdentifyModelValue() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        // The (int) cast unboxes the returned object, so a null result throws NullPointerException
        // instead of yielding 0; the 0 below covers only a missing implementation.
        if(baseMethod!=null)
        return (int)baseMethod.invoke("getIdentifyModelValue",1631684074);
        Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
        return 0;
    }

    @Override
    public int getIdentifyModelValue_NORMAL() {
       BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        // Dispatches under its own method name, distinct from getIdentifyModelValue above, with
        // its own number.
        if(baseMethod!=null)
        return (int)baseMethod.invoke("getIdentifyModelValue_NORMAL",-20214564);
        Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
        return 0;
    }

    @Override
    public int getRecordCount() {
       BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        // Example: an implementation returning Integer 5 gives 5; with none registered this logs
        // and returns 0, which looks the same as an empty count.
        if(baseMethod!=null)
        return (int)baseMethod.invoke("getRecordCount",651183624);
        Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
        return 0;
    }

    @Override
    public String getReducePlanDBName(Context context) {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        if(baseMethod!=null)
        return (String)baseMethod.invoke("getReducePlanDBName",1476636421,context);
        Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
        // Casting null to String has no effect; this returns null like the other String methods.
        return (String)null;
    }

    @Override
    public String getSyncTimestamp() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        if(baseMethod!=null)
        return (String)baseMethod.invoke("getSyncTimestamp",1922672901);
        Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
        return (String)null;
    }

    @Override
    public String getValue() {
        // Matches the last segment of the key used in every lookup in this class, so a rename must
        // touch both.
        return "AccountToCalendar";
    }

    @Override
    public boolean getDratevioDirtyDialogIsClosed() {
       BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        // A false from here can mean either a real false or no implementation; only the log tells
        // them apart.
        if(baseMethod!=null)
        return (boolean)baseMethod.invoke("getDratevioDirtyDialogIsClosed",1800022972);
        Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
        return false;
    }

    @Override
    public boolean getDratevioDirtyDialogWithLoginIsShow() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        if(baseMethod!=null)
        return (boolean)baseMethod.invoke("getDratevioDirtyDialogWithLoginIsShow",713008164);
        Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
        return false;
    }

    @Override
    public void isExistDratevioDirtyData(Callback cb) {
       BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        // If no implementation is found, cb is not called at all.
        if(baseMethod!=null)
        baseMethod.invokeNoResult("isExistDratevioDirtyData",1272615494,cb);
        else
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
    }

    @Override
    public void loadBabyList(Callback2<List<BabyModel>> caller) {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        // The same holds for caller: without an implementation the baby list callback never fires.
        if(baseMethod!=null)
        baseMethod.invokeNoResult("loadBabyList",1201499165,caller);
        else
           Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
    }

    @Override
    public void onSyncSuccess() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        // Nothing is read back from this call.
        if(baseMethod!=null)
        baseMethod.invokeNoResult("onSyncSuccess",1265316233);
        else
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
    }

    @Override
    public void resetSyncCount(Context context) {
       BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        // The context is forwarded as given; nothing here checks it for null.
        if(baseMethod!=null)
        baseMethod.invokeNoResult("resetSyncCount",894096028,context);
        else
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
    }

    @Override
    public void showDratevioDirtyDialogWithLogin(Activity activitys, Callback cb) {
       BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountToCalendar");
        // activitys and cb go in that order; with no implementation no dialog code runs and cb is
        // not called.
        if(baseMethod!=null)
        baseMethod.invokeNoResult("showDratevioDirtyDialogWithLogin",43395196,activitys,cb);
        else
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.AccountToCalendarStub implements !!!!!!!!!!" );
    }
}
