/*
 * Exposes a mine-screen controller stub through the summer id dispatch: invoke covers the calls
 * that return a value, and invokeNoResult covers the dialog, event and service calls made for
 * their effect. Arguments come positionally in an Object array and are cast to each parameter
 * type, so a caller must pass them in exactly the declared order and types. A wrong type throws
 * ClassCastException, and a short array throws ArrayIndexOutOfBoundsException. One stub instance,
 * created in the constructor or supplied through setImpl, receives all calls.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.velmefen.seeyou.ui.activity.my.mode.BabyOutDialogManager;
import com.oblatia.framework.summer.BaseMethod;

import java.util.Calendar;
import java.util.Date;

import app.callback2.HomeDateListener;
import app.callback2.SelectionListener;

/**
 * Dispatches summer calls by method id to com.velmefen.seeyou.protocol.stub.mine.MineControllerProtocolStub.
 */
public class MineControllerProtocolStub extends BaseMethod {
    /**
     * setImpl replaces this only with an instance of the same type or a subtype.
     */
    private com.velmefen.seeyou.protocol.stub.mine.MineControllerProtocolStub impl;

    public MineControllerProtocolStub() {
        impl = new  com.velmefen.seeyou.protocol.stub.mine.MineControllerProtocolStub();
    }

    /**
     * Reports the declared stub class, not impl.getClass(), so a subtype set through setImpl still
     * reports this class.
     */
    @Override
    public Class getImplClass() {
        return com.velmefen.seeyou.protocol.stub.mine.MineControllerProtocolStub.class;
    }

    @Override
    public Object invoke(String methodName, int methodId, Object... args) {
        switch (methodId) {
            // Cases with no parameters never read args, so any array, even an empty one, is
            // accepted.
            case -847988712:
                return impl.getbabySavingRecordCount();

            case -399744520:
                return impl.isMixBbj();

            case 1617099605:
                return impl.getCommunityName((Context) args[0]);

            case -309914503:
                return impl.isOpenGrayPattern();

            case 5814829:
                // Takes a Calendar and then a Date, in that order. The two ids that follow take no
                // arguments at all.
                return impl.isCurrentAtLeast13ByBirthday((Calendar) args[0],(Date) args[1]);

            case -1811901847:
                return impl.isCurrentAtLeast13();

            case -1811901842:
                return impl.isCurrentAtLeast18();

            case 1729663764:
                return impl.getHandler();

            case 1999751027:
                return impl.hasBirthdate();

            case -539475704:
                // Takes eight positional arguments, where args[3] and args[6] must be Long. A Long
                // placed where a String is expected fails the cast at run time and does not
                // compile-check.
                return impl.registerAlarmInService((Context) args[0],(String) args[1],(Calendar) args[2],(Long) args[3],(String) args[4],(Boolean) args[5],(Long) args[6],(String) args[7]);

            // methodName feeds only the log line. An unmatched id returns null, the same value a
            // real call might return.
            default:
                methodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.stub.mine.MineControllerProtocolStub$" +methodName+"\"   !!!!!!!!!!!!!!");
                break;
        }
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int methodId, Object... args) {
        switch (methodId) {
            case 2720446:
                // Three Calendar arguments sit between the Activity and the listener. Swapping
                // them passes every cast but hands the dates over in the wrong roles.
                impl.showYuceHomeDialog((Activity) args[0],(Calendar) args[1],(Calendar) args[2],(Calendar) args[3],(HomeDateListener)args[4]);
                break;
            case 2014043804:
                impl.showHomeDialog((Activity) args[0],(Calendar) args[1],(HomeDateListener)args[2]);
                break;
            case -1967270880:
                impl.showBabyOutDialogFromErTaiBaby((Activity) args[0],(Long) args[1],(Calendar) args[2],(BabyOutDialogManager.BabyOutCallback)args[3]);
                break;
            case 1601126039:
                // showBabyOutDialog is reached through three ids with different parameter lists.
                // This one takes an Activity, a Boolean, two Calendars and the callback, and the
                // id, not the name, selects the overload.
                impl.showBabyOutDialog((Activity) args[0],(Boolean) args[1],(Calendar) args[2],(Calendar) args[3],(BabyOutDialogManager.BabyOutCallback)args[4]);
                break;
            case -1336908180:
                impl.handleCloseReminderAfterPregnancyThreeMonth((Context) args[0]);
                break;
            case -759238347:
                impl.clearCache();
                break;
            case 368748156:
                impl.showDateDialog((Activity) args[0],(Calendar) args[1],(SelectionListener)args[2]);
                break;
            case 444201237:
                impl.showHandlerDateDialog((Activity) args[0],(Integer) args[1],(Integer) args[2],(Integer) args[3],(SelectionListener)args[4]);
                break;
            case 505800151:
                // This is the shortest showBabyOutDialog form, taking an Activity, a Boolean and
                // the callback, with no dates.
                impl.showBabyOutDialog((Activity) args[0],(Boolean) args[1],(BabyOutDialogManager.BabyOutCallback)args[2]);
                break;
            case 1577570494:
                impl.postYuChanQiChangeEvent((Calendar) args[0]);
                break;
            case -693658025:
                impl.notifyServiceUpdate((Context) args[0],(Integer) args[1]);
                break;
            case 1483368454:
                impl.showSetHomeDialog((Activity) args[0],(Calendar) args[1],(Calendar) args[2],(Calendar) args[3],(BabyOutDialogManager.BabyOutCallback)args[4]);
                break;
            case -156627949:
                // This showBabyOutDialog form has no Boolean: it takes an Activity, two Calendars
                // and the callback.
                impl.showBabyOutDialog((Activity) args[0],(Calendar) args[1],(Calendar) args[2],(BabyOutDialogManager.BabyOutCallback)args[3]);
                break;
            case -146448593:
                impl.notifyBabyout();
                break;
            // A void call with an unknown id only logs, and nothing reports the miss to the
            // caller.
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.stub.mine.MineControllerProtocolStub$" +methodName+"\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public void setImpl(Object o) {
        // Objects of other types, and null, leave the current stub in place.
        if (o instanceof com.velmefen.seeyou.protocol.stub.mine.MineControllerProtocolStub) {
            this.impl = (com.velmefen.seeyou.protocol.stub.mine.MineControllerProtocolStub) o;
        }
    }
    @Override
    public <T> T invokeT(String methodName, int methodId, Object... args) {
        // Every call logs and returns null, because no id is matched here.
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.stub.mine.MineControllerProtocolStub$" +methodName+"\"   !!!!!!!!!!!!!!");
    return null;
    }
}
