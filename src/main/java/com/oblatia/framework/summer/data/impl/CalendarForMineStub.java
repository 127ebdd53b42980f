/*
 * Relays baby and pregnancy calendar operations to a single handler that ProtocolInterpreter
 * resolves from a class-name string. Each method looks the handler up again, sends its own name
 * with a fixed int and its arguments, and casts any reply back to the declared type. When the
 * handler is missing, the call logs an error and returns null, false or nothing, and any callback
 * passed in is never invoked by this class. No state is kept between calls.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.util.Log;

import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

import java.util.Calendar;
import java.util.List;

import common.callback.Callback2;

public class CalendarForMineStub extends BaseImpl implements com.velmefen.seeyou.protocol.CalendarForMineStub {

    /**
     * The callback goes straight to the handler and this stub never calls it, so with no handler
     * the caller waits without receiving any Boolean result.
     */
    @Override
    public void createBaby(BabyModel model, Callback2<Boolean> callback) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            method.invokeNoResult("createBaby", 1974602611, model, callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void syncWhatever() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // Only the name and its int are sent because there are no arguments; a missing handler
            // leaves just the log entry.
            method.invokeNoResult("syncWhatever", -1710092899);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
    }

    /**
     * Same relay shape as createBaby: model and callback are forwarded in that order, and no
     * result is reported here.
     */
    @Override
    public void deleteBaby(BabyModel model, Callback2<Boolean> callback) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            method.invokeNoResult("deleteBaby", -806233118, model, callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
    }

    /**
     * A fire-and-forget relay with no arguments; whether any sync happens depends on the handler,
     * and this method cannot report it.
     */
    @Override
    public void syncBabyRecordAtOnce() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            method.invokeNoResult("syncBabyRecordAtOnce", -1425279562);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
    }

    @Override
    public BabyModel getOnCheckOrDefaultrBaby() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // The BabyModel is whatever the handler returns, so a null result cannot tell a
            // missing handler from a handler that replied null.
            return (BabyModel)method.invoke("getOnCheckOrDefaultrBaby", 592375133);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        // Reached only after a failed lookup, since the handler branch returns directly.
        return null;
    }

    @Override
    public boolean isInFamilyModel() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // The cast unboxes the reply, so a null from the handler throws NullPointerException
            // instead of yielding false.
            return (boolean)method.invoke("isInFamilyModel", -902175050);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        // False here means no handler was found, not that the family check was answered.
        return false;
    }

    @Override
    public void doNotificationCalendarChange(boolean adjust) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // The adjust flag is forwarded unchanged and is never read by this stub.
            method.invokeNoResult("doNotificationCalendarChange", 1493560008, adjust);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
    }

    /**
     * Nothing is built locally; the new BabyModel comes from the handler, or is null when the
     * handler is absent, so callers must check it before use.
     */
    @Override
    public BabyModel createModel() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            return (BabyModel)method.invoke("createModel", -510351475);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public Calendar getPregnancyStartTime() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // The returned Calendar is the handler's reply, cast without any conversion, or null
            // when no handler is found.
            return (Calendar)method.invoke("getPregnancyStartTime", -476127336);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public List<BabyModel> getBabyList() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // This overload and getBabyList(long) share a name but send different ints, so the
            // name alone does not tell them apart; the List cast is unchecked, so element types
            // are verified only when the elements are read.
            return (List<BabyModel>)method.invoke("getBabyList", -112063478);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void showLactationDialog(Activity activity, ConfirmDialog.ConfirmDialogListener listener) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // Activity and listener are relayed as they are; with no handler nothing is shown and
            // the listener is never notified.
            method.invokeNoResult("showLactationDialog", -1196237416, activity, listener);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
    }

    @Override
    public BabyModel getMiniBaby() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // Relays with no arguments; a null result may come from either the missing-handler
            // branch or the handler itself.
            return (BabyModel)method.invoke("getMiniBaby", 717543235);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public boolean selectMiniBabyExcept(long babyId) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // babyId is sent as a long, and the boolean reply is unboxed, so the handler must
            // return a non-null Boolean.
            return (boolean)method.invoke("selectMiniBabyExcept", 1079331966, babyId);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public PregnancyModel getPregnancyModelWithCalendar(Calendar calendar) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // Forwards the given Calendar and casts the reply to PregnancyModel; a reply of any
            // other type throws ClassCastException here.
            return (PregnancyModel)method.invoke("getPregnancyModelWithCalendar", 1518140460, calendar);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public List<BabyModel> getBabyList(long noId) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // noId is the only argument sent, and when no handler exists the result is null rather
            // than an empty list.
            return (List<BabyModel>)method.invoke("getBabyList", -1756102954, noId);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public boolean selectMinBaby() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // False comes back both when no handler exists and when the handler reports false, so
            // false alone does not prove that a selection was attempted.
            return (boolean)method.invoke("selectMinBaby", 1786820012);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public BabyModel getSelectBabyModelCache() {
        // No cache is kept in this stub; each call repeats the lookup and asks the handler.
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            return (BabyModel)method.invoke("getSelectBabyModelCache", 1925248993);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void closePregnancy(Calendar calendar, int closeType, Callback2<Boolean> callback) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // Arguments go out in the order calendar, closeType, callback, and closeType is passed
            // as a raw int with no range check here.
            method.invokeNoResult("closePregnancy", -1580414098, calendar, closeType, callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
    }

    @Override
    public Calendar getPregnancyEndCalendar(Calendar calendarStart, Calendar calendarEnd) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // Both Calendars are sent in start-then-end order; the result is the handler's
            // Calendar, or null when the lookup fails.
            return (Calendar)method.invoke("getPregnancyEndCalendar", 1565244290, calendarStart, calendarEnd);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void updateBaby(BabyModel model, Callback2<Boolean> callback) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // Same model-plus-callback relay as createBaby and deleteBaby; the callback fires only
            // if the handler calls it.
            method.invokeNoResult("updateBaby", 1794365056, model, callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void requestSwitch2BabyBorn(PregnancyModel model, Callback2<Boolean> callback) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // Takes a PregnancyModel rather than a BabyModel and reports back only through the
            // Callback2 that the handler receives.
            method.invokeNoResult("requestSwitch2BabyBorn", -1228207506, model, callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void requestSwitch2Pregnancy(PregnancyModel model, final callback.ResultCallback resultCallback) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // Unlike requestSwitch2BabyBorn, the outcome arrives on a callback.ResultCallback; the
            // final modifier does not change what is forwarded.
            method.invokeNoResult("requestSwitch2Pregnancy", -629833575, model, resultCallback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean selectBabyByVirtualBabyId(long virtualBabyId) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // The virtual id is sent as a long, and a false result can mean either no handler or a
            // selection the handler refused.
            return (boolean)method.invoke("selectBabyByVirtualBabyId", -1794674067, virtualBabyId);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public boolean isHadDeleteBaby() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarForMineShadow");
        if (method != null) {
            // Another unboxed boolean relay, where false is also the fallback when the lookup
            // fails.
            return (boolean)method.invoke("isHadDeleteBaby", 1511425282);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.CalendarForMineStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public String getValue() {
        return "CalendarForMineShadow";
    }
}
